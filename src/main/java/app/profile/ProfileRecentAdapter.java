/*
 * Shows recent profiles two per row, each with a name and a circular picture, and opens
 * ProfileActivity when a name is tapped. names and pictures are parallel lists: the same index
 * gives one profile's name and picture URL. onBindViewHolder sets the name for each slot with data
 * and loads its picture through Picasso. It then attaches listeners that pass the slot's name to
 * openProfile, which checks connectivity before starting the activity.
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
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfileRecentAdapter extends RecyclerView.Adapter<ProfileRecentAdapter.ProfileViewHolder> {

    public ArrayList<String> names;
    /**
     * Must hold at least as many entries as names. An index missing here throws inside the bind,
     * where it is caught, and the row is left partly filled.
     */
    public ArrayList<String> pictures;
    public Context context;
    /**
     * Snapshot of names.size() from the constructor, used for every bounds check while binding.
     * getItemCount reads the live size instead.
     */
    public int itemCount = -1;
    /**
     * Scratch index rewritten at the start of each bind.
     */
    public int cursor = -1;

    public ProfileRecentAdapter(Context context, ArrayList<String> names, ArrayList<String> pictures) {
        this.context = context;
        this.names = names;
        this.pictures = pictures;
        this.itemCount = names.size();
        setHasStableIds(true);
    }

    /**
     * A separate view type per position means a holder is only rebound to its own row. Slots that
     * binding sets VISIBLE are therefore never left over from another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ProfileRecentAdapter.ProfileViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ProfileRecentAdapter.ProfileViewHolder(v);
    }

    // Each row shows two profiles: row n holds entries 2n and 2n + 1.
    @Override
    public void onBindViewHolder(final ProfileRecentAdapter.ProfileViewHolder holder, final int position) {

        try {
            if (position == 0) {

                if (position >= itemCount) {
                    return;
                }
                cursor = position;

                // Row 0 stops here when the first name is empty. Neither slot is filled and no
                // listeners are attached, even if entry 1 has a name.
                if (position >= itemCount || names.get(position).toString().isEmpty() || names.get(cursor).toString().equals("")) {
                    return;
                }
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.leftText.setText(names.get(cursor).toString());
                // Empty picture strings never reach Picasso, so the slot keeps the image from its
                // layout. For a non-empty one, Picasso shows the placeholder while loading and
                // again if the load fails.
                if (!pictures.get(cursor).toString().isEmpty() && !pictures.get(cursor).toString().equals("")) {
                    Picasso.get().load(pictures.get(cursor).toString())
                            .placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(holder.leftImage);
                }

                cursor++;
                if (cursor < itemCount) {
                    if (!names.get(cursor).toString().isEmpty() && !names.get(cursor).toString().equals("")) {
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.rightText.setText(names.get(cursor).toString());
                    }
                    // The right picture is checked apart from the right name, so it still loads
                    // when that name is empty.
                    if (!pictures.get(cursor).toString().isEmpty() && !pictures.get(cursor).toString().equals("")) {
                        Picasso.get().load(pictures.get(cursor).toString())
                                .placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(holder.rightImage);
                    }
                }

                // Row 0 attaches the ProfileRecent listeners and later rows the Profile pair. Each
                // pair calls openProfile with its slot's text at tap time.
                holder.leftText.setOnClickListener(new ProfileRecentFirstClick(this, holder));
                holder.rightText.setOnClickListener(new ProfileRecentSecondClick(this, holder));
            } else {

                // Example: with 5 names, row 2 starts at entry 4 and shows only a left profile.
                // getItemCount gives no row 3.
                cursor = position + position;
                // Example: with 4 names, row 1 covers entries 2 and 3 and fills both slots. A row
                // whose first entry is at or past itemCount returns before touching the holder.
                if (cursor >= itemCount) {
                    return;
                }
                if (!names.get(cursor).toString().isEmpty() && !names.get(cursor).toString().equals("")) {
                    holder.leftLayout.setVisibility(View.VISIBLE);
                    holder.leftText.setText(names.get(cursor).toString());
                    if (!pictures.get(cursor).toString().isEmpty() && !pictures.get(cursor).toString().equals("")) {
                        Picasso.get().load(pictures.get(cursor).toString())
                                .placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(holder.leftImage);
                    }
                    cursor++;
                }

                if (cursor < itemCount) {
                    if (!names.get(cursor).toString().isEmpty() && !names.get(cursor).toString().equals("")) {
                        holder.rightLayout.setVisibility(View.VISIBLE);
                        holder.rightText.setText(names.get(cursor).toString());
                    }
                    if (!pictures.get(cursor).toString().isEmpty() && !pictures.get(cursor).toString().equals("")) {
                        Picasso.get().load(pictures.get(cursor).toString())
                                .placeholder(R.drawable.profile_image_placeholder).error(R.drawable.profile_image_placeholder).into(holder.rightImage);
                    }
                }
                holder.leftText.setOnClickListener(new ProfileFirstClick(this, holder));
                holder.rightText.setOnClickListener(new ProfileSecondClick(this, holder));
            }
        } catch (Exception e) {
            // Errors while binding are logged, and the rest of the row stays unbound.
            Log.e("HashTagSearchAdapter+++", "Error" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 4 names give 2 rows and 5 give 3. An empty or null list gives none.
        return (null != names ? (names.size() + 1) / 2 : 0);
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        public TextView leftText, rightText;
        public LinearLayout rightLayout, leftLayout;
        public CircleImageView leftImage, rightImage;

        public ProfileViewHolder(View itemView) {

            super(itemView);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_1);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_2);
            leftText = (TextView) itemView.findViewById(R.id.tv_user_profile1);
            rightText = (TextView) itemView.findViewById(R.id.tv_user_profile2);
            leftImage = (CircleImageView) itemView.findViewById(R.id.search_user_profile1);
            rightImage = (CircleImageView) itemView.findViewById(R.id.search_user_profile2);
        }
    }

    /**
     * Starts ProfileActivity with the tapped name as "Name" and 0 for both "Pic_No" and "ID";
     * offline it shows a toast instead. Failures from starting the activity are logged by the
     * inner catch, and anything else by the outer one.
     */
    public static void openProfile(ProfileRecentAdapter owner, String text) {
        try {
            if (Utils.isConnectingToInternet(owner.context)) {
                try {
                    Intent i = new Intent(owner.context, ProfileActivity.class);
                    i.putExtra("Pic_No", 0);
                    i.putExtra("Name", text);
                    i.putExtra("ID", 0);
                    owner.context.startActivity(i);
                } catch (Exception c) {
                    Log.e("ProfileRecentAdapter+++", "Error" + c.getMessage());
                }
            } else {
                Toast.makeText(owner.context, "Check connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception c) {
            Log.e("ProfileRecentAdapter+++", "Error" + c.getMessage());
        }
    }

}
