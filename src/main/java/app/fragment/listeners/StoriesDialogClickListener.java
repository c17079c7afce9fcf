package app.fragment.listeners;

import android.content.DialogInterface;

import com.jaltedor.toktik.fragment.HomeFragmentStories;

/**
 * Any button of the dialog calls requestStoragePermission(); the which argument is ignored.
 */
public class StoriesDialogClickListener implements DialogInterface.OnClickListener {

    public final HomeFragmentStories homeFragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeFragmentStories.requestStoragePermission(homeFragment);
    }

    public StoriesDialogClickListener(HomeFragmentStories stories) {
        homeFragment = stories;
    }

}
