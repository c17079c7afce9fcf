/*
 * Sends the right view's text, read when the tap happens, to HashTagSearchAdapter.startSearch; it
 * behaves the same as HashTagRecentSecondClick.
 */
package app.profile;

import android.view.View;

public class HashTagSearchSecondClick implements View.OnClickListener {

    public final HashTagSearchAdapter.HashTagViewHolder holder;
    public final HashTagSearchAdapter owner;

    public HashTagSearchSecondClick(HashTagSearchAdapter owner, HashTagSearchAdapter.HashTagViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HashTagSearchAdapter.startSearch(owner, holder.rightText.getText().toString());
    }

}
