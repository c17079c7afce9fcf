/*
 * Checks the ad page that the Home story feed inserts after its second batch of stories. Online,
 * the page shows the native ad with its test headline. Offline, it shows a static image and a
 * toast, and tapping the image opens the ad link only once the device is back online. Each test
 * registers the providers, clears the stored stories and starts the app through the splash.
 */
package app.fragment.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.dashboard.MainMenuActivity;
import com.jaltedor.toktik.fragment.HomeFragmentStories;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedAdsFragmentTest {
    private MainMenuActivity menu;

    @Before
    public void setUp() throws Exception {
        Host.boot();
        // Clearing the stories before startApp makes the splash load the feed afresh from the stub
        // server, instead of reusing stories that an earlier test left in AppState.
        Ui.forgetStories();
        menu = (MainMenuActivity) Host.startApp();
    }

    private HomeFragmentStories feed;

    /** Pages to the end of the first five stories, which loads the next five and an ad page after them. */
    private void loadNextStories() {
        feed = Ui.homeFeed(menu);
        // Index 4 is the fifth story, the last of the first batch; reaching it triggers the next
        // load. The page change skips the smooth scroll so it is immediate. The wait counts 11
        // entries: 5 + 5 stories plus one ad page.
        feed.view_pager_stories.setCurrentItem(4, false);
        Host.waitFor("the next stories", () -> feed.llData.size() == 11);
    }

    /** Pages on to the first ad page (page 11). */
    private View firstAdPage() {
        // Index 10 is the eleventh entry, the ad page; the class check fails early if the feed's
        // order changes.
        Fragment page = Ui.feedPage(menu, feed, 10);
        assertEquals(FeedAdsFragment.class, page.getClass());
        return page.getView();
    }

    @Test
    public void adPageShowsTheNativeAd() {
        loadNextStories();
        View page = firstAdPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pbLoadAds).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_static_image).getVisibility());
        TextView headline = page.findViewById(R.id.ad_headline);
        // The expected headline joins the stub's text with the native_add_id string resource, so
        // it follows any change to that resource.
        assertEquals("Test ad " + menu.getString(R.string.native_add_id), headline.getText().toString());
    }

    @Test
    public void offlineAdPageShowsTheStaticImageWhoseTapOpensTheAdLink() {
        loadNextStories();
        // Going offline before paging to the ad sends the page down the static-image path, with
        // the no_internet toast.
        Host.setOnline(false);
        View page = firstAdPage();
        View image = page.findViewById(R.id.iv_static_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.native_ad_container).getVisibility());
        assertTrue(ShadowToast.showedToast(menu.getString(R.string.no_internet)));

        image.performClick();
        // getNextStartedActivity also removes the intent from the queue, so null here means the
        // offline tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Once back online, the same tap must open the server's fullscreen image address.
        Host.setOnline(true);
        image.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(Host.SERVER.baseUrl() + "/img/fullscreen1.png"), open.getData());
    }
}
