/*
 * Lists hashtag search results and reports a tapped row to a ContactsAdapterListener. Rows are
 * drawn from contactListFiltered, and the click handler reads from that same list. After
 * construction and after replaceData, both list fields refer to the same list, so the whole list
 * is always shown.
 */
package com.jaltedor.toktik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.fragment.DiscoverNewFragment;
import com.jaltedor.toktik.model.SearchHashTagModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHashTagAdapter extends RecyclerView.Adapter<SearchHashTagAdapter.MyViewHolder> {

    private Context context;
    private List<SearchHashTagModel> contactList, contactListFiltered;
    private ContactsAdapterListener listener;
    DiscoverNewFragment fragment;
    boolean isToast = false;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            // The listener is attached once per holder and resolves the row at tap time through
            // getAdapterPosition, so recycled holders report their current item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                    } catch (Exception e) {

                    }
                }
            });
        }
    }


    public SearchHashTagAdapter(Context context, List<SearchHashTagModel> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    /**
     * Both fields are set to the new list and every row is redrawn.
     */
    public void replaceData(ArrayList<SearchHashTagModel> contactListFiltered) {
        this.contactListFiltered = contactListFiltered;
        this.contactList = contactListFiltered;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final SearchHashTagModel model = contactListFiltered.get(position);
            // Only the name is filled; the thumbnail keeps whatever the layout defines.
            holder.name.setText(model.getName());
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        if (contactListFiltered != null && contactListFiltered.size() > 0) {
            return contactListFiltered.size();
        } else {
            return 0;
        }
    }


    public interface ContactsAdapterListener {
        void onContactSelected(SearchHashTagModel contact);
    }
}
