/*
 * Passes the privacy row tap to InfoFragment.openPrivacyPolicy, which checks connectivity before
 * opening the policy URL.
 */
package app.fragment.listeners;

import android.view.View;

public class PrivacyClickListener implements View.OnClickListener {

    public final InfoFragment infoFragment;

    @Override
    public void onClick(View view) {
        InfoFragment.openPrivacyPolicy(infoFragment);
    }

    public PrivacyClickListener(InfoFragment s1) {
        this.infoFragment = s1;
    }

}
