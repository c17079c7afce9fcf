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

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.dashboard.ProfileActivity;
import com.jaltedor.toktik.dashboard.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    /** Selects the Discover tab as a user would and returns its fragment. */
    private static DiscoverFragment openDiscover(MainMenuActivity main) {
        MainMenuFragment.tabLayout.getTabAt(1).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DiscoverFragment) main.mainMenuFragment.adapter.fragments.get(1);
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
    public void searchListsTheServersUsersAndATapOpensTheProfile() throws Exception {
        DiscoverFragment discover = openDiscover((MainMenuActivity) Host.startApp());
        discover.searchView.setQuery("car", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("carol", shown(discover.recyclerView));
        assertEquals(View.GONE, discover.llNative_ad_container.getVisibility());

        discover.recyclerView.getChildAt(0).performClick();
        Intent started = nextStarted();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("carol", started.getStringExtra("Name"));
    }

    @Test
    public void searchSignsInFirstWhenSignedOut() throws Exception {
        DiscoverFragment discover = openDiscover((MainMenuActivity) Host.startApp());
        FirebaseAuth.getInstance().signOut();
        discover.searchView.setQuery("bob", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("bob", shown(discover.recyclerView));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void submittingTheQueryOpensThatProfile() throws Exception {
        DiscoverFragment discover = openDiscover((MainMenuActivity) Host.startApp());
        discover.searchView.setQuery("dave", true);
        Intent started = nextStarted();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dave", started.getStringExtra("Name"));
        assertEquals(View.GONE, discover.recyclerView.getVisibility());
    }

    @Test
    public void fewerThanThreeCharactersListNothing() throws Exception {
        DiscoverFragment discover = openDiscover((MainMenuActivity) Host.startApp());
        discover.searchView.setQuery("bob", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);

        discover.searchView.setQuery("bo", false);
        assertFalse("no search starts", discover.isSearch);
        assertEquals(View.GONE, discover.recyclerView.getVisibility());
        assertEquals(0, discover.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, discover.llNative_ad_container.getVisibility());
    }

    @Test
    public void anEmptyAnswerHidesTheList() throws Exception {
        DiscoverFragment discover = openDiscover((MainMenuActivity) Host.startApp());
        discover.searchView.setQuery("ali", false);
        Host.waitFor("the results", () -> discover.recyclerView.getVisibility() == View.VISIBLE);

        discover.searchView.setQuery("zzz", false);
        Host.waitFor("the answer", () -> !discover.isSearch);
        assertEquals(View.GONE, discover.recyclerView.getVisibility());
        assertEquals(0, discover.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, discover.llNative_ad_container.getVisibility());
    }

    @Test
    public void viewedProfilesShowAsRecentsTwoARowAndATapOpensOne() throws Exception {
        ActivityController<MainMenuActivity> menu = startMenu();
        DiscoverFragment discover = openDiscover(menu.get());
        assertEquals(View.GONE, discover.recentLayout.getVisibility());
        for (String name : new String[] {"alice", "bob"}) {
            discover.searchView.setQuery(name, true);
            menu.pause().stop();
            ProfileActivity profile = (ProfileActivity) Host.startNext();
            Host.waitFor(name + "'s profile", () -> name.equals(profile.profileUserName.getText().toString()));
            profile.onBackPressed();
            menu.restart().resume();
        }

        assertEquals(View.VISIBLE, discover.recentLayout.getVisibility());
        assertEquals("bob,alice", shown(discover.new_recyclerView));
        discover.new_recyclerView.getChildAt(0).findViewById(R.id.tv_user_profile2).performClick();
        Intent started = nextStarted();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("alice", started.getStringExtra("Name"));
    }
}
