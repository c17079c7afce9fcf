/*
 * Passes the text of the holder's right view, read at tap time, to
 * ProfileRecentAdapter.openProfile, which starts ProfileActivity for that name when online.
 */
package app.profile;

import android.view.View;

public class ProfileSecondClick implements View.OnClickListener {

    public final ProfileRecentAdapter.ProfileViewHolder holder;
    public final ProfileRecentAdapter owner;

    public ProfileSecondClick(ProfileRecentAdapter owner, ProfileRecentAdapter.ProfileViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ProfileRecentAdapter.openProfile(owner, holder.rightText.getText().toString());
    }

}
