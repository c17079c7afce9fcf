/*
 * Shows the app info screen. It inflates fragment_info, binds four action rows and a version
 * label, loads a native ad when allowed, and gives each row a listener that calls back into this
 * fragment. Share and privacy are static helpers that take the fragment as an argument, so the
 * separate listener classes can start activities through it. Views are bound only in
 * onViewCreated, so these fields are null before that point.
 */
package app.fragment.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.NativeAdHelper;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.utils.Utils;

public class InfoFragment extends Fragment {

    public TokTikApp tokTikApp;

    public LinearLayout
            rateAppLayout, shareAppLayout, moreAppsLayout, privacyLayout;

    public TextView
            versionText;

    public LinearLayout nativeAdLayout;
    public FrameLayout nativeAdContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rateAppLayout = (LinearLayout) view.findViewById(R.id.ll_rate_app);
        shareAppLayout = (LinearLayout) view.findViewById(R.id.ll_share_app);
        moreAppsLayout = (LinearLayout) view.findViewById(R.id.ll_more_app);
        privacyLayout = (LinearLayout) view.findViewById(R.id.ll_privacy);
        versionText = (TextView) view.findViewById(R.id.tv_version);

        nativeAdLayout = (LinearLayout) view.findViewById(R.id.llNative_ad_container);
        nativeAdContainer = (FrameLayout) view.findViewById(R.id.native_ad_container);

        versionText.setText("1.0.8.3");
        // The cast requires the application class to be TokTikApp, because the ad check below
        // reads its toktikDB.
        tokTikApp = (TokTikApp) getActivity().getApplication();
        // The native ad loads only when online and toktikDB.nativeEnabled is set. Otherwise the
        // container stays as inflated.
        if (Utils.isConnectingToInternet(getActivity())) {
            if (tokTikApp.toktikDB.nativeEnabled) {
                NativeAdHelper.loadNativeAd(getActivity(), nativeAdContainer);
            }
        }
        // Each listener holds this fragment and calls startActivity through it when its row is
        // tapped.
        rateAppLayout.setOnClickListener(new RateAppClickListener(this));
        shareAppLayout.setOnClickListener(new ShareClickListener(this));
        moreAppsLayout.setOnClickListener(new MoreAppsClickListener(this));
        privacyLayout.setOnClickListener(new PrivacyClickListener(this));

    }

    /**
     * Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user picks the
     * target app on every share.
     */
    public static void shareApp(InfoFragment infoFragment) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the share target as its own entry in the recents list.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, Utils.SHARE_TEXT);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.toktik");
        infoFragment.startActivity(Intent.createChooser(shareIntent, "Share link!"));
    }

    public static void openPrivacyPolicy(InfoFragment infoFragment) {
        // Without a connection the method shows a toast and starts no viewer.
        if (!Utils.isConnectingToInternet(infoFragment.getActivity())) {
            Toast.makeText(infoFragment.getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        } else {
            Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.PRIVACY_POLICY));
            infoFragment.startActivity(privacy);
        }
    }

}
