/*
 * Binds a list of hashtag videos into a grid of cards, one row per list element with no ad rows.
 * Each card shows the cover image loaded by Picasso and the play count. A click is handed to
 * HashTagClickListener along with this adapter, the item and its position.
 */
package com.jaltedor.toktik.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.model.pCollector;

import app.prefs.PrefManager;
import app.profile.HashTagClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HashTagAdapter extends RecyclerView.Adapter {

    public Context ctx;
    public ArrayList<pCollector> profileVideos;
    public ProgressDialog progress;
    public SharedPreferences sharedpreferences;
    public PrefManager prefManager;


    public HashTagAdapter(Context ctx, ArrayList<pCollector> profileVideos) {
        this.ctx = ctx;
        this.profileVideos = profileVideos;
        // PrefManager is built once here from the same context that inflates the rows.
        this.prefManager = new PrefManager(ctx);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.item_profile_videos, parent, false);
        return new HashTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        HashTagViewHolder holder = (HashTagViewHolder) viewHolder;

        // The position maps straight to the list index, because this adapter inserts nothing
        // between items.
        final pCollector mItem = profileVideos.get(position);

        // A null item or a failed load is logged, and the card keeps whatever its recycled view
        // last showed.
        try {
            if (mItem != null) {
                Picasso.get().load(mItem.cover).into(holder.thumbnail);
                holder.likeCountText.setText(String.valueOf(mItem.playCount));
            }
        } catch (Exception e) {
            Log.e("HashTagAdapter+++", "Error : " + e.getMessage());
        } finally {
            // Set in finally so that every card gets a listener even when binding threw; the
            // listener can receive a null item.
            holder.cardView.setOnClickListener(new HashTagClickListener(this, mItem, position));
        }
    }


    //displaying profile videos
    public class HashTagViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView likeCountText;
        public ImageView thumbnail;

        public HashTagViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cv_profile_video);
            likeCountText = view.findViewById(R.id.tv_like_count);
            thumbnail = view.findViewById(R.id.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return (null != profileVideos && profileVideos.size() > 0 ? profileVideos.size() : 0);
    }
}
