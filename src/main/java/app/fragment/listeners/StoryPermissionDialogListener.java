/*
 * Asks StoryViewFragment to request its permission when any dialog button is pressed. The button
 * index i is not checked, so every button acts the same way.
 */
package app.fragment.listeners;

import android.content.DialogInterface;

import com.jaltedor.toktik.fragment.StoryViewFragment;

public class StoryPermissionDialogListener implements DialogInterface.OnClickListener {

    public final StoryViewFragment storyFragment;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        storyFragment.requestPermission();
    }

    public StoryPermissionDialogListener(StoryViewFragment fragment) {
        storyFragment = fragment;
    }

}
