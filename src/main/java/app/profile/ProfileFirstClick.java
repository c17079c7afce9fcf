/*
 * Passes the text of the holder's left view, read at tap time, to
 * ProfileRecentAdapter.openProfile, which starts ProfileActivity for that name when online.
 */
package app.profile;

import android.view.View;

public class ProfileFirstClick implements View.OnClickListener {

    public final ProfileRecentAdapter.ProfileViewHolder holder;
    public final ProfileRecentAdapter owner;

    public ProfileFirstClick(ProfileRecentAdapter owner, ProfileRecentAdapter.ProfileViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ProfileRecentAdapter.openProfile(owner, holder.leftText.getText().toString());
    }

}
