/*
 * Forwards a tap to HashTagSearchAdapter.startSearch with the text the holder's left view shows at
 * click time, so it searches whatever tag was last bound there.
 */
package app.profile;

import android.view.View;

public class HashTagRecentFirstClick implements View.OnClickListener {

    public final HashTagSearchAdapter.HashTagViewHolder holder;
    public final HashTagSearchAdapter owner;

    public HashTagRecentFirstClick(HashTagSearchAdapter owner, HashTagSearchAdapter.HashTagViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HashTagSearchAdapter.startSearch(owner, holder.leftText.getText().toString());
    }

}
