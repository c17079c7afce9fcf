package com.jaltedor.toktik.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base type for MainMenuFragment and the other version's screens; it adds only onBackPressed.
 */
public class RootFragment extends Fragment {

    /**
     * Back button of the other version's search screens (HashFragment, DiscoverNewFragment): pops
     * the top entry of the fragment manager's back stack, or closes the activity when it is empty.
     */
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
