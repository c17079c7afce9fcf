/*
 * Feeds a ViewPager2 with one fragment per JSON entry, choosing an ad fragment for entries without
 * a play URL and a story viewer fragment for the rest.
 */
package com.jaltedor.toktik.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.fragment.listeners.FeedAdsFragment;

import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.fragment.StoryViewFragment;

import java.util.LinkedList;

import org.json.JSONObject;

public class StoriesPagerAdsAdapter extends FragmentStateAdapter {
    /**
     * The constructor replaces this empty list with the caller's own list.
     */
    public LinkedList<JSONObject> llDataStory = new LinkedList<>();
    public FragmentActivity fragmentActivity;


    public StoriesPagerAdsAdapter(FragmentActivity fragmentActivity, LinkedList<JSONObject> llDataStory) {
        super(fragmentActivity);
        this.llDataStory = llDataStory;
        this.fragmentActivity = fragmentActivity;
        TokTikApp app = (TokTikApp) fragmentActivity.getApplication();
        new LinkedList<>();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // optString returns "" when playUrl is absent, so entries with no key and entries with an
        // empty value both become ad pages.
        if (llDataStory.get(position).optString("playUrl").equalsIgnoreCase("")) {
            Fragment fragment = FeedAdsFragment.newInstance(llDataStory.get(position));
            return fragment;
        } else {
            Fragment fragment = StoryViewFragment.getInstance(llDataStory.get(position));
            return fragment;
        }
    }

    @Override
    public int getItemCount() {
        // Ads count as pages because ad entries sit in the same list as stories.
        return llDataStory.size();
    }
}
