package com.jaltedor.toktik.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base type for MainMenuFragment; as shown, it adds nothing to Fragment.
 */
public class RootFragment extends Fragment {
}
