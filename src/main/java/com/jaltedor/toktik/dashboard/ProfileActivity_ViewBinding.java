/*
 * Binds views from an inflated layout into fields of a ProfileActivity and attaches two click
 * handlers, then undoes this in unbind(). The constructor must run once the layout exists, and
 * unbind() must run at most once, since a second call finds target null and throws. Clicking the
 * ad container opens the URL of the banner picked by target.randomBannerInt, gated by
 * target.isExecuting, which the click sets before it schedules a ProfileResetTask one second
 * later. Clicking back sets Utils.osBack and finishes the activity.
 */
package com.jaltedor.toktik.dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.jaltedor.toktik.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callbacks.ProfileResetTask;
import app.model.banner.BannerItem;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); a null value here is how unbind() detects that bindings
   * were already cleared.
   */
  public ProfileActivity target;

  /**
   * Kept separately from the activity's field so unbind() can detach the listener from the same
   * view it was set on.
   */
  public View adContainerView;

  public View backView;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text only names the field in that error.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerView'", AdView.class);
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'profilePic'", CircleImageView.class);
    target.profileUserName = Utils.findRequiredViewAsType(source, R.id.tv_useraProfile_name, "field 'profileUserName'", TextView.class);
    target.videosCount = Utils.findRequiredViewAsType(source, R.id.tv_videosCount, "field 'videosCount'", TextView.class);
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.tv_followers_count, "field 'followersCount'", TextView.class);
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.tv_likes_count, "field 'likesCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.tv_following_count, "field 'followingCount'", TextView.class);
    target.videosRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_profile_videos, "field 'videosRecyclerView'", RecyclerView.class);
    target.adapterClick = Utils.findRequiredViewAsType(source, R.id.rl_progress_click, "field 'adapterClick'", RelativeLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.ll_nodataView, "field 'noData'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.progressBarMore = Utils.findRequiredViewAsType(source, R.id.progress_more, "field 'progressBarMore'", ProgressBar.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topView'", LinearLayout.class);
    // One lookup serves both the field cast below and the click listener, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.ad_container, "field 'adContainer' and method 'onClickBannerStaticView'");
    target.adContainer = Utils.castView(view, R.id.ad_container, "field 'adContainer'", ImageView.class);
    adContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // canOpen is true only for a click that finds isExecuting false; that click also sets the
        // flag, so later clicks are dropped until something clears it.
        boolean canOpen;
        // ignore clicks while a previous one is still being handled
        if (target.isExecuting) {
          canOpen = false;
        } else {
          canOpen = true;
          target.isExecuting = true;
          // new Handler() uses the looper of the calling thread, here the main thread, so the task
          // runs there after 1000 ms.
          new Handler().postDelayed(new ProfileResetTask(target), 1000L);
        }
        if (canOpen) {
          // Nothing opens when the list holds null at randomBannerInt; otherwise bannerUrl is
          // parsed and handed to ACTION_VIEW, letting the system choose an app for it.
          if ((BannerItem) target.bannerStaticAdView.get(target.randomBannerInt) != null) {
            target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.bannerStaticAdView.get(target.randomBannerInt).bannerUrl)));
          }
        }
      }
    });
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottomView, "field 'bottomView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // osBack is set before finish() so it already holds TRUE when the activity begins to
        // close.
        com.jaltedor.toktik.utils.Utils.osBack = Boolean.TRUE;
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Clearing target first makes a repeated unbind() fail here instead of running the clean-up
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.profilePic = null;
    target.profileUserName = null;
    target.videosCount = null;
    target.followersCount = null;
    target.likesCount = null;
    target.followingCount = null;
    target.videosRecyclerView = null;
    target.noData = null;
    target.progressBar = null;
    target.progressBarMore = null;
    target.swiperefresh = null;
    target.adContainer = null;
    target.bottomView = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    adContainerView.setOnClickListener(null);
    adContainerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
