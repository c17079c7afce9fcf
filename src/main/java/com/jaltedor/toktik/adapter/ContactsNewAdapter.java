/*
 * Shows SearchModel rows as name-only items in a RecyclerView without any filtering, so the shown
 * list changes only through replaceData. Both list fields always point at the same list, and
 * binding, counting and taps read it by position, with a tap passing that row's SearchModel to the
 * listener.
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
import com.jaltedor.toktik.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsNewAdapter extends RecyclerView.Adapter<ContactsNewAdapter.MyViewHolder> {

    boolean isToast = false;
    DiscoverNewFragment fragment;
    private Context context;
    private List<SearchModel> contactList;
    private List<SearchModel> contactListFiltered;
    private ContactsAdapterListener listener;

    public ContactsNewAdapter(Context context, List<SearchModel> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    // Replace the shown list and refresh the recycler
    public void replaceData(List<SearchModel> contactList) {
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        notifyDataSetChanged();
    }

    /**
     * Java picks this overload for an ArrayList argument because it is the more specific type; it
     * does the same as the List version.
     */
    public void replaceData(ArrayList<SearchModel> searchModels) {
        this.contactListFiltered = searchModels;
        this.contactList = searchModels;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Any exception, such as a position past the end, is swallowed, and the recycled row
            // keeps its old text.
            SearchModel contact = contactListFiltered.get(position);
            holder.name.setText(contact.getName());
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the recycler never calls get on it.
        if (contactListFiltered == null || contactListFiltered.size() <= 0) {
            return 0;
        }
        return contactListFiltered.size();
    }

    public interface ContactsAdapterListener {
        void onContactSelected(SearchModel contact);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            thumbnail = view.findViewById(R.id.thumbnail);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected contact in callback
                    try {
                        // A tap during a data change gets position -1; get(-1) throws and the
                        // catch drops the tap.
                        listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
