/*
 * Tests the HashFragment and DiscoverNewFragment search screens, each hosted in a bare
 * FragmentActivity, and ContactsAdapter's filtering. host() adds the fragment, signs in and
 * settles the looper before returning it. Searches are typed into the fragment's searchView with
 * submit set to false, and results are read with Ui.shown once the list becomes visible.
 */
package com.jaltedor.toktik.fragment;

import static com.jaltedor.toktik.Ui.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Filter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltedor.toktik.Host;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.Ui;
import com.jaltedor.toktik.adapter.ContactsAdapter;
import com.jaltedor.toktik.model.SearchModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search screens of the other version, which no tab opens: hosted here in a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionSearchTest {
    @Before
    public void setUp() throws Exception {
        Host.boot();
        // Online is set here because one test turns the network off and back on.
        Host.setOnline(true);
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // commitNow adds the fragment synchronously, so getView() is not null right after host().
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Ui.signIn();
        Ui.settle();
        return fragment;
    }

    @Test
    public void editingTheHashtagQueryEmptiesTheShownResults() {
        HashFragment hash = host(new HashFragment());
        RecyclerView list = hash.getView().findViewById(R.id.recycler_view);
        hash.searchView.setQuery("fit", false);
        Host.waitFor("the results", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("fitness", shown(list));
        // The next check runs with no wait: editing the query clears the shown results at once,
        // before any new search returns.
        hash.searchView.setQuery("fitn", false);
        assertEquals("", shown(list));
    }

    @Test
    public void aProfileSearchTypedOfflineLetsALaterOneRun() {
        DiscoverNewFragment discover = host(new DiscoverNewFragment());
        RecyclerView list = discover.getView().findViewById(R.id.recycler_view);
        // The search for "car" is typed while offline. A failed search must not stop the later
        // "caro" from running and showing its result.
        Host.setOnline(false);
        discover.searchView.setQuery("car", false);
        Host.setOnline(true);
        discover.searchView.setQuery("caro", false);
        Host.waitFor("the results", () -> list.getVisibility() == View.VISIBLE);
        assertEquals("carol", shown(list));
    }

    @Test
    public void contactFilteringChangesTheRowsOnlyWhenItsResultIsPublished() throws Exception {
        List<SearchModel> users = new ArrayList<>();
        for (String name : new String[] {"alice", "bob", "carol", "dave"}) {
            SearchModel user = new SearchModel();
            user.name = name;
            users.add(user);
        }
        // The click listener does nothing, because only filtering is tested here.
        ContactsAdapter adapter = new ContactsAdapter(RuntimeEnvironment.getApplication(), users, contact -> { });
        Filter filter = adapter.getFilter();
        // Android runs performFiltering on its own worker thread.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        Thread worker = new Thread(() -> {
            try {
                perform.invoke(filter, "ali");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        worker.join();
        // Filtering by itself does not change the rows. All four are still there.
        assertEquals(4, adapter.getItemCount());

        // filter() filters off the main thread and publishes on the main looper. Idling the looper
        // runs the publish, after which only the "ali" match is left.
        filter.filter("ali");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
    }
}
