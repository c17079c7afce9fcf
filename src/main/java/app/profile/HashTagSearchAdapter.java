/*
 * Lays out hashtag strings two per row in a RecyclerView and opens HashTagActivity for a tag when
 * its text is tapped. onBindViewHolder maps each row to a pair of tags and fills the left and
 * right slots whose text is non-empty. It then attaches click listeners that pass the slot's
 * current text to startSearch. startSearch checks connectivity first and shows a toast when
 * offline.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.utils.Utils;

import java.util.ArrayList;

public class HashTagSearchAdapter extends RecyclerView.Adapter<HashTagSearchAdapter.HashTagViewHolder> {

    public ArrayList<String> tags;
    public Context context;
    /**
     * Snapshot of tags.size() taken in the constructor. The bounds checks during binding use it,
     * while getItemCount reads the list size on each call.
     */
    public int itemCount = -1;
    /**
     * Scratch index into tags, rewritten at the start of every bind; it carries nothing from one
     * bind to the next.
     */
    public int cursor = -1;

    public HashTagSearchAdapter(Context context, ArrayList<String> tags) {
        this.context = context;
        this.tags = tags;
        this.itemCount = tags.size();
        setHasStableIds(true);
    }

    /**
     * Each position is its own view type, so RecyclerView only hands a holder back to the row it
     * was made for. Binding only sets slots VISIBLE, so it never meets a holder left over from
     * another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public HashTagSearchAdapter.HashTagViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new HashTagSearchAdapter.HashTagViewHolder(v);
    }

    // Each row shows two tags: row n holds tags 2n and 2n + 1.
    @Override
    public void onBindViewHolder(final HashTagSearchAdapter.HashTagViewHolder holder, final int position) {

        try {
            // Row 0 returns early when the first tag is empty, leaving both slots unfilled and no
            // listeners attached.
            if (position == 0) {

                if (position >= itemCount) {
                    return;
                }
                cursor = position;

                if (position >= itemCount || tags.get(position).toString().isEmpty() || tags.get(cursor).toString().equals("")) {
                    return;
                }
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftText.setText(tags.get(cursor).toString());

                cursor++;
                if (cursor < itemCount) {
                    if (!tags.get(cursor).toString().isEmpty() && !tags.get(cursor).toString().equals("")) {
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.rightText.setText(tags.get(cursor).toString());
                    }
                }

                // Row 0 uses the Search listener pair and later rows the Recent pair. Both pairs
                // call startSearch with the slot's text at tap time.
                holder.leftText.setOnClickListener(new HashTagSearchFirstClick(this, holder));
                holder.rightText.setOnClickListener(new HashTagSearchSecondClick(this, holder));
            } else {

                // Example: with 7 tags, row 3 starts at tag 6 and shows only a left tag, and
                // getItemCount gives no row 4.
                cursor = position + position;
                if (cursor >= itemCount) {
                    return;
                }
                if (!tags.get(cursor).toString().isEmpty() && !tags.get(cursor).toString().equals("")) {
                    holder.leftLayout.setVisibility(View.VISIBLE);
                    holder.leftText.setText(tags.get(cursor).toString());
                    cursor++;
                }

                if (cursor < itemCount) {
                    if (!tags.get(cursor).toString().isEmpty() && !tags.get(cursor).toString().equals("")) {
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.rightText.setText(tags.get(cursor).toString());
                    }
                }
                holder.leftText.setOnClickListener(new HashTagRecentFirstClick(this, holder));
                holder.rightText.setOnClickListener(new HashTagRecentSecondClick(this, holder));
            }
        } catch (Exception e) {
            // Any exception while binding, such as an index past the list, is logged, and the row
            // stays partly filled.
            Log.e("HashTagSearchAdapter+++", "Error" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up to whole rows: 6 tags give (6 + 1) / 2 = 3 rows and 1 tag gives 1. An empty or
        // null list gives 0.
        return (null != tags ? (tags.size() + 1) / 2 : 0);
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder {

        public TextView leftText, rightText;
        public LinearLayout rightLayout, leftLayout;

        public HashTagViewHolder(View itemView) {

            super(itemView);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_1);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_2);
            leftText = (TextView) itemView.findViewById(R.id.tv_user_profile1);
            rightText = (TextView) itemView.findViewById(R.id.tv_user_profile2);
        }
    }

    /**
     * Opens HashTagActivity with the tapped text in the "Name" extra when a connection is
     * available, and otherwise shows a toast. Any exception thrown here is swallowed.
     */
    public static void startSearch(HashTagSearchAdapter owner, String text) {
        try {
            if (Utils.isConnectingToInternet(owner.context)) {
                Intent i = new Intent(owner.context, HashTagActivity.class);
                i.putExtra("Name", text);
                owner.context.startActivity(i);
            } else {
                Toast.makeText(owner.context, "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

}
