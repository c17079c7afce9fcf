package com.jaltedor.toktik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.dashboard.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HashTagFragmentTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    /** Selects the Hashtag tab as a user would and returns its fragment. */
    private static HashTagFragment openHashtags(MainMenuActivity main) {
        MainMenuFragment.tabLayout.getTabAt(2).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (HashTagFragment) main.mainMenuFragment.adapter.fragments.get(2);
    }

    /** Host.startApp, keeping the main menu's controller so the test can leave it and come back. */
    private static ActivityController<MainMenuActivity> startMenu() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.waitFor("the splash to hand over", splash::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup();
    }

    /** The texts a list shows, after a layout pass. */
    private static String shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.name, R.id.tv_user_profile1, R.id.tv_user_profile2}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null && ((View) text.getParent()).getVisibility() == View.VISIBLE && text.length() > 0) {
                    out.append(out.length() == 0 ? "" : ",").append(text.getText());
                }
            }
        }
        return out.toString();
    }

    private static Intent nextStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void searchListsTheServersHashtagsAndATapOpensTheHashtag() throws Exception {
        HashTagFragment hashtags = openHashtags((MainMenuActivity) Host.startApp());
        hashtags.searchView.setQuery("fit", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("fitness", shown(hashtags.recyclerView));
        assertEquals(View.GONE, hashtags.llNative_ad_container.getVisibility());

        hashtags.recyclerView.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(HashTagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fitness", started.getStringExtra("Name"));
    }

    @Test
    public void submittingTheQueryOpensThatHashtag() throws Exception {
        HashTagFragment hashtags = openHashtags((MainMenuActivity) Host.startApp());
        hashtags.searchView.setQuery("dance", true);
        Intent started = nextStarted();
        assertEquals(HashTagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dance", started.getStringExtra("Name"));
        assertEquals(View.GONE, hashtags.recyclerView.getVisibility());
    }

    @Test
    public void anEmptyAnswerOrFewerThanThreeCharactersListNothing() throws Exception {
        HashTagFragment hashtags = openHashtags((MainMenuActivity) Host.startApp());
        hashtags.searchView.setQuery("tra", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE);

        hashtags.searchView.setQuery("zzz", false);
        Host.waitFor("the answer", () -> !hashtags.isSearch);
        assertEquals(View.GONE, hashtags.recyclerView.getVisibility());
        assertEquals(0, hashtags.mAdapter.getItemCount());

        hashtags.searchView.setQuery("art", false);
        Host.waitFor("the results", () -> hashtags.recyclerView.getVisibility() == View.VISIBLE);
        hashtags.searchView.setQuery("ar", false);
        assertFalse("no search starts", hashtags.isSearch);
        assertEquals(View.GONE, hashtags.recyclerView.getVisibility());
        assertEquals(0, hashtags.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, hashtags.llNative_ad_container.getVisibility());
    }

    @Test
    public void openedHashtagsShowAsRecentsTwoARowAndATapOpensOne() throws Exception {
        ActivityController<MainMenuActivity> menu = startMenu();
        HashTagFragment hashtags = openHashtags(menu.get());
        assertEquals(View.GONE, hashtags.recentLayout.getVisibility());
        for (String tag : new String[] {"travel", "art"}) {
            hashtags.searchView.setQuery(tag, true);
            menu.pause().stop();
            HashTagActivity screen = (HashTagActivity) Host.startNext();
            assertEquals("# " + tag, screen.hashTagName.getText().toString());
            screen.onBackPressed();
            menu.restart().resume();
        }

        assertEquals(View.VISIBLE, hashtags.recentLayout.getVisibility());
        assertEquals("art,travel", shown(hashtags.new_recyclerView));
        hashtags.new_recyclerView.getChildAt(0).findViewById(R.id.tv_user_profile2).performClick();
        Intent started = nextStarted();
        assertEquals(HashTagActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("travel", started.getStringExtra("Name"));
    }
}
