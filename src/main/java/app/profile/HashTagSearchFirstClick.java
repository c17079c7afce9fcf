/*
 * Sends the left view's text, read when the tap happens, to HashTagSearchAdapter.startSearch; it
 * behaves the same as HashTagRecentFirstClick.
 */
package app.profile;

import android.view.View;

public class HashTagSearchFirstClick implements View.OnClickListener {

    public final HashTagSearchAdapter.HashTagViewHolder holder;
    public final HashTagSearchAdapter owner;

    public HashTagSearchFirstClick(HashTagSearchAdapter owner, HashTagSearchAdapter.HashTagViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HashTagSearchAdapter.startSearch(owner, holder.leftText.getText().toString());
    }

}
