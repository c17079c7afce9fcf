/*
 * Binds a list of profile video items to RecyclerView rows, one row per item, each showing a cover
 * image loaded through Picasso and the item's play count. A tap on a row's card is handled by a
 * ProfileVideoClickListener built from this adapter, the item and its position.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefManager;
import app.profile.ProfileVideoClickListener;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.model.pCollector;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProfilesAdapter extends RecyclerView.Adapter {

    public ArrayList<pCollector> profileVideos;
    public Context ctx;
    public PrefManager prefManager;
    public ProgressDialog progress;
    public SharedPreferences sharedpreferences;
    /**
     * Stores the caller's list itself, not a copy, so items added to it later show up once the
     * adapter is notified.
     */
    public ProfilesAdapter(Context ctx, ArrayList<pCollector> profileVideos) {
        this.ctx = ctx;
        this.profileVideos = profileVideos;
        prefManager = new PrefManager(ctx);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_profile_videos, parent, false);
        return new ProfileVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        ProfileVideoViewHolder holder = (ProfileVideoViewHolder) viewHolder;
        // The position is used directly as the list index, since this adapter adds no extra rows.
        final pCollector item = profileVideos.get(position);
        // Any exception from loading the cover or setting the text is logged, so binding still
        // goes on to attach the click listener below.
        try {
            Picasso.get().load(item.cover).into(holder.thumbnail);
            // The label shows the item's play count as text.
            holder.likeCountView.setText(String.valueOf(item.playCount));
        } catch (Exception e) {
            Log.e("ProfilesAdapter+++", "Error : " + e);
        }

        // The listener receives the adapter position, which here equals the list index.
        holder.cardView.setOnClickListener(new ProfileVideoClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null list counts as empty, so the RecyclerView shows no rows and size() is never
        // called on null.
        if (profileVideos == null || profileVideos.size() <= 0) {
            count = 0;
        } else {
            count = profileVideos.size();
        }
        return count;
    }

    public class ProfileVideoViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView thumbnail;
        public TextView likeCountView;


        public ProfileVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_profile_video);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            thumbnail = itemView.findViewById(R.id.imageView);

        }
    }

}
