/*
 * Lists tag search results by name in a RecyclerView and hands a tapped row's TagSearchResult to
 * the TagSearchSelectedListener given at construction. setResults replaces the list and redraws
 * all rows.
 */
package app.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.R;

import java.util.ArrayList;
import java.util.List;

import app.model.banner.TagSearchResult;

public class TagSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TagSearchResult> results;
    public TagSearchSelectedListener listener;

    public TagSearchAdapter(Context context, List<TagSearchResult> results, TagSearchSelectedListener listener) {

        this.listener = listener;
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_row,parent,false);
        return new TagSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns only TagSearchViewHolder instances.
        TagSearchViewHolder searchViewHolder = (TagSearchViewHolder) holder;
        // Any exception while setting the name, such as a position past the list, is swallowed and
        // the row's text is left as it was.
        try {
            TextView name_txt=searchViewHolder.nameView;
            name_txt.setText(results.get(position).name);
        } catch (Exception ignored){}
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return (null != results ? results.size() : 0);
    }

    public void setResults(ArrayList<TagSearchResult> results) {
        this.results=results;
        // The whole list changes at once, so all rows are rebound instead of sending per-item
        // change events.
        notifyDataSetChanged();
    }

    public interface TagSearchSelectedListener {

        void onSearchSelected(TagSearchResult viewModel);
    }

    public class TagSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView thumbnailView;

        public TagSearchViewHolder(View itemView) {

            super(itemView);
            nameView=(TextView) itemView.findViewById(R.id.name);
            thumbnailView=(ImageView) itemView.findViewById(R.id.thumbnail);

            // The position is looked up when the tap happens. A holder without one gives -1, so
            // get throws and the empty catch ignores the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        listener.onSearchSelected(results.get(getAdapterPosition()));
                    } catch (Exception ignored){}
                }
            });
        }
    }
}
