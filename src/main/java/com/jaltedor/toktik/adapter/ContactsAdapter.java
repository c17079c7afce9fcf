/*
 * Shows a list of SearchModel rows as name-only items in a RecyclerView and lets the user narrow
 * it with a text query. The constructor points the source list and the shown list at the same
 * caller-owned list; the Filter builds a new shown list from the source and leaves the source as
 * it is. Binding, counting and clicks all read the shown list, so a position always refers to the
 * filtered view, and a tap passes that row's SearchModel to the listener.
 */
package com.jaltedor.toktik.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> implements Filterable {

    /**
     * Set while the "no data" toast is up and cleared 1500 ms later, so repeated empty results
     * inside that window show only one toast.
     */
    boolean isToast = false;
    private Context context;
    private List<SearchModel> contactList;
    private List<SearchModel> contactListFiltered;
    private ContactsAdapterListener listener;

    public ContactsAdapter(Context context, List<SearchModel> contactList, ContactsAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        // Same reference, not a copy: until a filter runs, the shown list is the caller's list
        // itself.
        this.contactListFiltered = contactList;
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
            // Any exception here, such as a position past the end, is swallowed, and the recycled
            // row keeps whatever text it last held.
            SearchModel contact = contactListFiltered.get(position);
            holder.name.setText(contact.getName());
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        if (contactListFiltered == null || contactListFiltered.size() <= 0) {
            return 0;
        }
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filtering runs on a worker thread, so it fills a local list; publishResults sets
                // the field on the main thread, just before the adapter is notified.
                List<SearchModel> filtered = contactListFiltered;
                try {
                    // A null query makes toString throw; the catch then keeps the current shown
                    // list as the result.
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        filtered = contactList;
                    } else {
                        List<SearchModel> filteredList = new ArrayList<>();
                        for (SearchModel row : contactList) {
                            // case-insensitive name match
                            if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        filtered = filteredList;
                    }
                } catch (Exception e) {
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    contactListFiltered = (ArrayList<SearchModel>) filterResults.values;
                    notifyDataSetChanged();
                    if (contactListFiltered.size() == 0 && !isToast) {
                        Toast.makeText(context, "no data found !!!", Toast.LENGTH_SHORT).show();
                        isToast = true;
                        // The no-argument Handler posts to the current thread's looper, here the
                        // main thread, and clears the flag after 1500 ms so a later empty result
                        // can show the toast again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isToast = false;
                            }
                        }, 1500);
                    }
                } catch (Exception e) {
                }
            }
        };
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
            // The listener reads the position at tap time rather than capturing it, so it stays
            // correct after the holder is recycled for another row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected contact in callback
                    try {
                        // getAdapterPosition returns -1 while the data is changing; get(-1) then
                        // throws and the catch drops the tap.
                        listener.onContactSelected(contactListFiltered.get(getAdapterPosition()));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
