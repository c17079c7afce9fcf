/*
 * Helpers that act on the app's screens through views and fragments, as a user would, and then
 * read the results back. Some reach private fields by reflection, such as SwipeRefreshLayout's
 * listener and ButterKnife's debounce flag. Others reset static state that lives for the whole
 * process, such as AppState, AppLists and the FirebaseAuth user. A test that needs a fresh start
 * calls these before the app comes up.
 */
package com.jaltedor.toktik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.AppLists;
import app.prefs.AppState;

import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.auth.FirebaseAuth;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.dashboard.SplashScreen;
import com.jaltedor.toktik.fragment.HomeFragmentStories;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** What the tests do on the app's screens as a user would, and what they read back from them. */
public final class Ui {
    private Ui() {
    }

    /** Host.startApp, keeping the main menu's controller so the test can leave it and come back. */
    public static ActivityController<MainMenuActivity> startMenu() {
        // Repeats Host.startApp's steps but returns the controller, so the test can pause, stop or
        // resume the menu later.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.waitFor("the splash to hand over", splash::isFinishing);
        // The splash's last queued intent becomes the menu's intent, along with any extras it set.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup();
    }

    /** Sets the app's story list, static ads and loaded flag back as a new process has them. */
    public static void forgetStories() {
        // These are static and survive between tests in one process; without this reset, a later
        // test would see stories loaded earlier.
        AppState.instance.stories.clear();
        AppState.instance.loaded = false;
        AppLists.adItems.clear();
    }

    /** Signs in as the splash does, unless signed in already: a page opens after the splash has signed in. */
    public static void signIn() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            // Anonymous sign-in completes asynchronously; waitFor pumps the looper until a user
            // exists.
            FirebaseAuth.getInstance().signInAnonymously();
            Host.waitFor("the sign-in", () -> FirebaseAuth.getInstance().getCurrentUser() != null);
        }
    }

    /** ButterKnife's click debounce is static; a test that ended before re-enabling it leaves it off. */
    public static void enableClicks() {
        // ButterKnife's DebouncingOnClickListener drops clicks while enabled is false and sets it
        // back with a post to the main thread. Forcing it to true lets the next click through.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Selects the main menu's tab at this position as a user would and returns its fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTab(MainMenuActivity main, int position) {
        // Clicks the tab's custom view, the path a real tap takes, then idles so the fragment
        // transaction runs before the adapter is read.
        main.mainMenuFragment.tabLayout.getTabAt(position).getCustomView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.mainMenuFragment.adapter.fragments.get(position);
    }

    /** The Home tab's story feed. */
    public static HomeFragmentStories homeFeed(MainMenuActivity main) {
        HomeFragmentStories home = null;
        // Keeps the last HomeFragmentStories among the child fragments; returns null when the Home
        // tab was never created.
        for (Fragment tab : main.mainMenuFragment.getChildFragmentManager().getFragments()) {
            home = tab instanceof HomeFragmentStories ? (HomeFragmentStories) tab : home;
        }
        return home;
    }

    /** Pages the feed to this position and returns the page fragment there (null if none). */
    public static Fragment feedPage(MainMenuActivity main, HomeFragmentStories home, int position) {
        home.view_pager_stories.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The page is looked up in the activity's fragment manager by the tag "f" plus its
        // position. A page that has not been created gives null.
        return main.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Lets half a second of the main looper pass, for layout, scrolling and image loads. */
    public static void settle() {
        // idleFor advances Robolectric's paused clock by 500 ms and runs every task that falls
        // due, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Drags the grid to its end and lets go, as a user does; the list comes to rest there. */
    public static void dragToEnd(RecyclerView grid) {
        // Scrolling to the last item first lays out the tail. The touch drag that follows makes
        // scroll listeners see a real drag and settle, which a programmatic scroll alone does not
        // give.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() / 2f;
        // Down, a move 100 px up half a second later, and up at the same point form a 100 px drag
        // toward the end, starting from the centre (x=540, y=960 on a 1080x1920 grid).
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 100, 0));
        settle();
    }

    /** Pulls the page down to refresh: the layout shows its spinner and calls its listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        // Calls the layout's private mListener directly instead of simulating a gesture; it throws
        // NullPointerException if no listener was set.
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Scrolls the grid to this position and returns the cell shown there. */
    public static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        settle();
        // findViewHolderForAdapterPosition returns null for an item that is still not laid out, so
        // this line throws for such a position.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The count a video cell shows. */
    public static String count(View cell) {
        return ((TextView) cell.findViewById(R.id.tv_like_count)).getText().toString();
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** All texts in the view and its children, one per line, shown or not. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Unlike AppStart.texts, this includes hidden views and empty texts, each ending with
            // its own newline.
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The texts a list of search results or recents shows, after a layout pass. */
    public static String shown(RecyclerView list) {
        // An exact 1080 width and up to 1920 height measure the list like a phone screen. Without
        // measure and layout, the RecyclerView would have no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.name, R.id.tv_user_profile1, R.id.tv_user_profile2}) {
                TextView text = list.getChildAt(i).findViewById(id);
                // A row's text counts only if its parent is visible and it is not empty. The texts
                // are comma-joined in row order, e.g. "a,b" for two rows.
                if (text != null && ((View) text.getParent()).getVisibility() == View.VISIBLE && text.length() > 0) {
                    out.append(out.length() == 0 ? "" : ",").append(text.getText());
                }
            }
        }
        return out.toString();
    }

    /** The shared stream is a content URI that the receiving app can read: the file's own size. */
    public static void assertSharesTheFile(Activity activity, Intent share, File file) {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying SIZE through the app's resolver goes through the FileProvider itself; the size
        // it reports must equal the file's length in bytes.
        try (Cursor cursor = activity.getContentResolver().query(stream, new String[] {OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.length(), cursor.getLong(0));
        }
    }

    /** The activity that the app started last; fails if it started none. */
    public static Intent nextStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }
}
