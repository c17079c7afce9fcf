/*
 * Hosts a four-page pager tied to a TabLayout whose tabs carry custom icon-and-label views.
 * onCreateView inflates the layout, wires the pager to MainPagerAdapter and to the tab row, then
 * calls setupTabIcons to give each tab its view and swap icon drawables as tabs are selected or
 * unselected. Every selection first calls OnHome_Click to reset all four tabs, then sets the
 * chosen tab's icon. Taps reach the tabs through click listeners on the custom views, which set
 * the icons and then select the tab by index. The adapter keeps a position-to-fragment map of the
 * pages that are currently instantiated.
 */
package com.jaltedor.toktik.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.custom.CustomViewPager;

import app.fragment.listeners.InfoFragment;
import app.fragment.listeners.MainMenuPageListener;

import java.util.ArrayList;

/**
 * Owns the tab row, pager and adapter that onCreateView creates, all as public fields so other
 * classes can reach them.
 */
public class MainMenuFragment extends RootFragment implements View.OnClickListener {

    public TabLayout tabLayout;
    public View view;
    public CustomViewPager pager;
    /**
     * Assigned in onCreateView only when pager is non-null; its fragments map gives other code the
     * live page fragment for a position.
     */
    public MainPagerAdapter adapter;
    public int currentSelectedPage;
    /**
     * Taken from getActivity in onCreateView; OnHome_Click and setupTabIcons inflate views and
     * resolve colors through it, so they need onCreateView to have run first.
     */
    public Context context;

    // Puts every tab back to its unselected icon and white label.
    public void OnHome_Click() {
        try {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            // Each tab must already have
            // a custom view from setupTabIcons; otherwise the lookup fails and the catch below
            // skips the remaining tabs.
            View v = tab.getCustomView();
            ((ImageView) v.findViewById(R.id.image)).setImageDrawable(context.getResources().getDrawable(2131165377));
            ((TextView) v.findViewById(R.id.text)).setTextColor(context.getResources().getColor(R.color.colorWhite));
            tab.setCustomView(v);

            TabLayout.Tab tab1 = tabLayout.getTabAt(1);
            View v1 = tab1.getCustomView();
            ((ImageView) v1.findViewById(R.id.image)).setImageDrawable(context.getResources().getDrawable(2131165369));
            ((TextView) v1.findViewById(R.id.text)).setTextColor(context.getResources().getColor(R.color.colorWhite));
            tab1.setCustomView(v1);

            TabLayout.Tab tab2 = tabLayout.getTabAt(2);
            View v2 = tab2.getCustomView();
            ((ImageView) v2.findViewById(R.id.image)).setImageDrawable(context.getResources().getDrawable(2131165373));
            ((TextView) v2.findViewById(R.id.text)).setTextColor(context.getResources().getColor(R.color.colorWhite));
            tab2.setCustomView(v2);

            TabLayout.Tab tab3 = tabLayout.getTabAt(3);
            View v3 = tab3.getCustomView();
            ((ImageView) v3.findViewById(R.id.image)).setImageDrawable(context.getResources().getDrawable(2131165380));
            ((TextView) v3.findViewById(R.id.text)).setTextColor(context.getResources().getColor(R.color.colorWhite));
            tab3.setCustomView(v3);
            // Reapplied on every call, so each tab selection also sets the tab row's background to
            // round_shape again.
            tabLayout.setBackground(getResources().getDrawable(R.drawable.round_shape));

        } catch (Exception e) {
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager attaches the view
        // that this method returns.
        view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.viewpager);
        context = getActivity();
        // With 4 pages and a limit of 4, every other page (at most 3 away) stays within the limit,
        // so all four page fragments are kept alive instead of being destroyed when the user moves
        // away from them.
        pager.setOffscreenPageLimit(4);
        pager.setPagingEnabled(false);
        // Makes the root view clickable, so taps on its empty areas are consumed here instead of
        // reaching views behind it.
        view.setOnClickListener(this);
        // Register the page change listener on the pager
        MainMenuPageListener pageListener = new MainMenuPageListener(MainMenuFragment.this);
        pager.addOnPageChangeListener(pageListener);

        try {
            if (pager != null) {
                adapter = new MainPagerAdapter(getChildFragmentManager());
                pager.setAdapter(adapter);
                // Creates one tab per adapter page (4) and selects the pager's current item, tab
                // 0; the tabs must exist before setupTabIcons calls getTabAt(0..3).
                tabLayout.setupWithViewPager(pager);
                setupTabIcons();
            }
        } catch (Exception e) {
        }
        return view;
    }

    public final void setupTabIcons() {
        try {
            // Inflated with a null parent, so it is attached only when setCustomView hands it to
            // the tab.
            final View tabView = LayoutInflater.from(context).inflate(R.layout.item_tablayout, null);
            final ImageView icon = (ImageView) tabView.findViewById(R.id.image);
            final TextView tv = (TextView) tabView.findViewById(R.id.text);
            // Tab 0 starts with the drawable that onTabSelected sets for position 0, and tabs 1 to
            // 3 start with the drawables that onTabUnselected sets for them, so the row opens
            // showing tab 0 as chosen.
            icon.setImageDrawable(getResources().getDrawable(2131165378));
            tv.setText("Home");
            tv.setTextColor(context.getResources().getColor(R.color.colorWhite));
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.setCustomView(tabView);

            final View tabView1 = LayoutInflater.from(context).inflate(R.layout.item_tablayout, null);
            final ImageView icon1 = (ImageView) tabView1.findViewById(R.id.image);
            final TextView tv1 = (TextView) tabView1.findViewById(R.id.text);
            icon1.setImageDrawable(getResources().getDrawable(2131165369));
            tv1.setText("Discover");
            tv1.setTextColor(context.getResources().getColor(R.color.colorWhite));
            TabLayout.Tab tab1 = tabLayout.getTabAt(1);
            tab1.setCustomView(tabView1);

            final View tabView2 = LayoutInflater.from(context).inflate(R.layout.item_tablayout, null);
            final ImageView icon2 = (ImageView) tabView2.findViewById(R.id.image);
            final TextView tv2 = (TextView) tabView2.findViewById(R.id.text);
            icon2.setImageDrawable(getResources().getDrawable(2131165373));
            tv2.setText("Hashtag");
            tv2.setTextColor(context.getResources().getColor(R.color.colorWhite));
            TabLayout.Tab tab2 = tabLayout.getTabAt(2);
            tab2.setCustomView(tabView2);

            final View tabView3 = LayoutInflater.from(context).inflate(R.layout.item_tablayout, null);
            final ImageView icon3 = (ImageView) tabView3.findViewById(R.id.image);
            final TextView tv3 = (TextView) tabView3.findViewById(R.id.text);
            icon3.setImageDrawable(getResources().getDrawable(2131165380));
            tv3.setText("Info");
            tv3.setTextColor(context.getResources().getColor(R.color.colorWhite));
            TabLayout.Tab tab3 = tabLayout.getTabAt(3);
            tab3.setCustomView(tabView3);


            // Added only after the initial selection from setupWithViewPager, which is why the
            // starting icons above are set by hand rather than by this listener.
            TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // OnHome_Click has to run before the position-specific drawable is set; in the
                    // reverse order the reset would overwrite the selected icon.
                    View view = tab.getCustomView();
                    final ImageView icon = (ImageView) view.findViewById(R.id.image);
                    switch (tab.getPosition()) {
                        case 0:
                            OnHome_Click();
                            icon.setImageDrawable(getResources().getDrawable(2131165378));
                            break;
                        case 1:
                            OnHome_Click();
                            icon.setImageDrawable(getResources().getDrawable(2131165370));
                            break;
                        case 2:
                            OnHome_Click();
                            icon.setImageDrawable(getResources().getDrawable(2131165374));
                            break;
                        case 3:
                            OnHome_Click();
                            icon.setImageDrawable(getResources().getDrawable(2131165379));
                            break;
                    }
                    tab.setCustomView(view);

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Restores the tab's drawable for its position; these are the same drawables
                    // OnHome_Click applies, so for tab 0 this differs from the drawable it started
                    // with.
                    View view = tab.getCustomView();
                    final ImageView icon = (ImageView) view.findViewById(R.id.image);
                    switch (tab.getPosition()) {
                        case 0:
                            icon.setImageDrawable(getResources().getDrawable(2131165377));
                            break;
                        case 1:
                            icon.setImageDrawable(getResources().getDrawable(2131165369));
                            break;
                        case 2:
                            icon.setImageDrawable(getResources().getDrawable(2131165373));
                            break;
                        case 3:
                            icon.setImageDrawable(getResources().getDrawable(2131165380));
                            break;
                    }
                    tab.setCustomView(view);
                }
            };
            // Registered after every custom view is set, because both handlers call getCustomView
            // and findViewById on it.
            tabLayout.addOnTabSelectedListener(tabListener);
            // TabLayout's first child is the strip that holds one view per tab, so child i of ll
            // is the view of tab i.
            LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
            ll.setEnabled(false);
            // The same handler goes on both the tab view and its icon, because an ImageView with a
            // click listener becomes clickable and consumes taps that would otherwise reach
            // tabView.
            tabView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icons are set directly because select() on an already selected tab only
                    // reaches onTabReselected, which does nothing. Example: tapping while tab 2 is
                    // selected sets the icons here, then select(0) fires onTabUnselected for tab 2
                    // and onTabSelected for tab 0, which resets the row and sets tab 0's selected
                    // drawable again.
                    icon.setImageDrawable(getResources().getDrawable(2131165378));
                    icon1.setImageDrawable(getResources().getDrawable(2131165369));
                    icon2.setImageDrawable(getResources().getDrawable(2131165373));
                    icon3.setImageDrawable(getResources().getDrawable(2131165380));
                    tabLayout.getTabAt(0).select();
                }
            }));
            icon.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setImageDrawable(getResources().getDrawable(2131165378));
                    icon1.setImageDrawable(getResources().getDrawable(2131165369));
                    icon2.setImageDrawable(getResources().getDrawable(2131165373));
                    icon3.setImageDrawable(getResources().getDrawable(2131165380));
                    tabLayout.getTabAt(0).select();
                }
            }));
            // Tab views 1, 2 and 3 stop handling clicks themselves, so taps on them go only to the
            // custom view listeners that follow.
            ll.getChildAt(1).setClickable(false);
            tabView1.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setImageDrawable(getResources().getDrawable(2131165377));
                    icon1.setImageDrawable(getResources().getDrawable(2131165370));
                    icon2.setImageDrawable(getResources().getDrawable(2131165373));
                    icon3.setImageDrawable(getResources().getDrawable(2131165380));
                    tabLayout.getTabAt(1).select();
                }
            }));
            icon1.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setImageDrawable(getResources().getDrawable(2131165377));
                    icon1.setImageDrawable(getResources().getDrawable(2131165370));
                    icon2.setImageDrawable(getResources().getDrawable(2131165373));
                    icon3.setImageDrawable(getResources().getDrawable(2131165380));
                    tabLayout.getTabAt(1).select();
                }
            }));
            ll.getChildAt(2).setClickable(false);
            tabView2.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setImageDrawable(getResources().getDrawable(2131165377));
                    icon1.setImageDrawable(getResources().getDrawable(2131165369));
                    // Only icon2 gets its selected drawable; the other three keep the drawables
                    // OnHome_Click uses.
                    icon2.setImageDrawable(getResources().getDrawable(2131165374));
                    icon3.setImageDrawable(getResources().getDrawable(2131165380));
                    tabLayout.getTabAt(2).select();
                }
            }));
            icon2.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setImageDrawable(getResources().getDrawable(2131165377));
                    icon1.setImageDrawable(getResources().getDrawable(2131165369));
                    icon2.setImageDrawable(getResources().getDrawable(2131165374));
                    icon3.setImageDrawable(getResources().getDrawable(2131165380));
                    tabLayout.getTabAt(2).select();
                }
            }));

            ll.getChildAt(3).setClickable(false);
            tabView3.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setImageDrawable(getResources().getDrawable(2131165377));
                    icon1.setImageDrawable(getResources().getDrawable(2131165369));
                    icon2.setImageDrawable(getResources().getDrawable(2131165373));
                    // Mirrors the tab 3 case of onTabSelected, so icon3 looks the same whether the
                    // tab is chosen by a tap or by selection.
                    icon3.setImageDrawable(getResources().getDrawable(2131165379));
                    tabLayout.getTabAt(3).select();
                }
            }));
            icon3.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.setImageDrawable(getResources().getDrawable(2131165377));
                    icon1.setImageDrawable(getResources().getDrawable(2131165369));
                    icon2.setImageDrawable(getResources().getDrawable(2131165373));
                    icon3.setImageDrawable(getResources().getDrawable(2131165379));
                    tabLayout.getTabAt(3).select();
                }
            }));

        } catch (Exception e) {
        }


    }

    /**
     * Receives clicks on the root view registered in onCreateView; it reads the view id and
     * changes nothing.
     */
    @Override
    public void onClick(View v) {
        v.getId();


    }


    /**
     * Supplies the four page fragments and records which one is live at each position.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by page position; it holds an entry only between instantiateItem and destroyItem
         * for that position.
         */
        public SparseArray<Fragment> fragments = new SparseArray<Fragment>();


        public MainPagerAdapter(final FragmentManager fm) {
            super(fm);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the entry before the superclass detaches the fragment, so the map never
            // points to a page the pager has let go.
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the manager already holds for this position, or
            // creates one through getItem, so the map stores whichever fragment is actually in
            // use.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page per tab in setupTabIcons.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 to 3 would return null, but getCount keeps the pager's
            // positions within 0 to 3.
            Fragment fragment = null;

            switch (position) {

                case 0:
                    fragment = new HomeFragmentStories(true);
                    break;
                case 1:
                    fragment = new DiscoverFragment();
                    break;
                case 2:
                    fragment = new HashTagFragment();
                    break;
                case 3:
                    fragment = new InfoFragment();
                    break;
            }

            return fragment;
        }
    }
}
