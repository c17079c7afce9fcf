/*
 * Passes the share row tap to InfoFragment.shareApp, which builds and starts the share chooser.
 */
package app.fragment.listeners;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    public final InfoFragment infoFragment;

    @Override
    public void onClick(View view) {
        InfoFragment.shareApp(infoFragment);
    }

    public ShareClickListener(InfoFragment s1) {
        this.infoFragment = s1;
    }

}
