package app.fragment.listeners;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Hides the fragment's progress bar whether the banner image loads, in onSuccess(), or fails, in onError().
 */
public class AdImageCallback implements Callback {
    public final FeedAdsFragment feedAdsFragment;

    public AdImageCallback(FeedAdsFragment feedAdsFragment) {
        this.feedAdsFragment = feedAdsFragment;
    }

    @Override
    public void onError(Exception e) {
        feedAdsFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        feedAdsFragment.progressBar.setVisibility(View.GONE);
    }
}
