/*
 * Opens this app's store page in a viewer when its view is tapped. It starts an ACTION_VIEW intent
 * through the InfoFragment passed to the constructor, so that fragment must be attached when the
 * click arrives.
 */
package app.fragment.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click handler that opens the app's store page for rating.
 */
public class RateAppClickListener implements View.OnClickListener {

    public final InfoFragment infoFragment;

    @Override
    public void onClick(View view) {
        // Any failure, such as no app able to view the link, is ignored.
        try {
            infoFragment.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.toktik")));
        } catch (Exception e) {
        }
    }

    public RateAppClickListener(InfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

}
