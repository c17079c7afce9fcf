/*
 * Opens Utils.MORE_APPS_URL with an ACTION_VIEW intent when its row is tapped. If no installed app
 * can handle the link, the ActivityNotFoundException is caught and the tap does nothing.
 */
package app.fragment.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaltedor.toktik.utils.Utils;

public class MoreAppsClickListener implements View.OnClickListener {

    public final InfoFragment infoFragment;

    @Override
    public void onClick(View view) {
        try {
            infoFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.MORE_APPS_URL)));
        } catch (ActivityNotFoundException e) {
        }
    }

    public MoreAppsClickListener(InfoFragment s1) {
        this.infoFragment = s1;
    }

}
