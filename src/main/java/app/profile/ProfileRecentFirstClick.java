/*
 * Passes the text of the holder's left view, read at tap time, to
 * ProfileRecentAdapter.openProfile; it acts the same as ProfileFirstClick.
 */
package app.profile;

import android.view.View;

public class ProfileRecentFirstClick implements View.OnClickListener {

    public final ProfileRecentAdapter.ProfileViewHolder holder;
    public final ProfileRecentAdapter owner;

    public ProfileRecentFirstClick(ProfileRecentAdapter owner, ProfileRecentAdapter.ProfileViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ProfileRecentAdapter.openProfile(owner, holder.leftText.getText().toString());
    }

}
