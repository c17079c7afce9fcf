/*
 * Binding for HashTagActivity: it looks up the activity's views inside a source view, assigns them
 * to the activity's fields and wires two click handlers, one on the ad image and one on the back
 * button. The ad click opens the current static banner's URL in an ACTION_VIEW intent. It is
 * guarded by the activity's isExecuting flag, which is set before a HashTagResetTask is posted to
 * run 1000 ms later. unbind clears the fields and detaches both listeners, and it may run only
 * once per binding.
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

import app.callbacks.HashTagResetTask;

public class HashTagActivity_ViewBinding implements Unbinder {
    public HashTagActivity target;

    public View adContainerView;
    public View backButton;

    public HashTagActivity_ViewBinding(final HashTagActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change shows up at bind time rather than later.
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.av_banner, "field 'bannerView'", AdView.class);

        View adContainerView = Utils.findRequiredView(source, R.id.ad_container, "field 'adContainer' and method 'onClickBannerStaticView'");

        target.adContainer = Utils.castView(adContainerView, R.id.ad_container, "field 'adContainer'", ImageView.class);

        // The two listener-bearing views are kept on the binding only so that unbind can detach
        // their listeners.
        this.adContainerView = adContainerView;
        adContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Ignore clicks while a previous click is still being handled
                boolean canClick;
                if (target.isExecuting) {
                    canClick = false;
                } else {
                    canClick = true;
                    target.isExecuting = true;
                    // The flag is set before posting the reset task, so any click arriving before
                    // something clears isExecuting is dropped.
                    new Handler().postDelayed(new HashTagResetTask(target), 1000L);
                }
                if (canClick) {
                    ImageView adImage = (ImageView) target.findViewById(R.id.ad_container);
                    // The banner URL is opened only when bannerStaticAdView has an entry for the
                    // current randomBannerInt; otherwise the click does nothing.
                    if (target.bannerStaticAdView.get(target.randomBannerInt) != null) {
                        target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.bannerStaticAdView.get(target.randomBannerInt).bannerUrl)));
                    }
                }
            }
        });

        target.hashTagName = Utils.findRequiredViewAsType(source, R.id.tv_hashtag_name, "field 'hashTagName'", TextView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.ll_nodataView, "field 'noData'", LinearLayout.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topView'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.progressBarMore = Utils.findRequiredViewAsType(source, R.id.progress_more, "field 'progressBarMore'", ProgressBar.class);
        target.viewsCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'viewsCount'", TextView.class);
        target.hashtagVideosRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_hashtag_videos, "field 'hashtagVideosRecyclerView'", RecyclerView.class);
        target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottomView, "field 'bottomView'", RelativeLayout.class);

        View backButton = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");

        this.backButton = backButton;
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        HashTagActivity target = this.target;

        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields so a repeated unbind hits the check above.
        this.target = null;

        target.bannerView = null;
        target.adContainer = null;
        target.hashTagName = null;
        target.noData = null;
        target.progressBar = null;
        target.progressBarMore = null;
        target.viewsCount = null;
        target.hashtagVideosRecyclerView = null;
        target.swiperefresh = null;
        target.bottomView = null;

        // Detaching the listeners drops the anonymous classes, which hold a reference to the
        // activity through target.
        adContainerView.setOnClickListener(null);
        adContainerView = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
