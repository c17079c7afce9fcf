package app.fragment.listeners;

import android.view.View;

import g.f.b.e_2;

/**
 * Hides the fragment's progress bar whether the banner image loads, in b(), or fails, in a().
 */
public class AdImageCallback implements e_2 {
    public final FeedAdsFragment feedAdsFragment;

    public AdImageCallback(FeedAdsFragment feedAdsFragment) {
        this.feedAdsFragment = feedAdsFragment;
    }

    @Override
    public void a(Exception e) {
        feedAdsFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b() {
        feedAdsFragment.progressBar.setVisibility(View.GONE);
    }
}
