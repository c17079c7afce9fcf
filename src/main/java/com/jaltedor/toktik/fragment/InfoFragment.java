/*
 * Shows an info screen whose four rows open the store listing for rating, a share sheet with the
 * store link, a page of more apps, and the privacy policy. onViewCreated binds the rows and a
 * fixed version label, and listneres attaches one click handler per row. Each handler passes an
 * Intent to the system; only the privacy row checks the connection first.
 */
package com.jaltedor.toktik.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltedor.toktik.R;
import com.jaltedor.toktik.utils.Utils;

public class InfoFragment extends RootFragment  {

    LinearLayout rateView, shareView, moreView, privacyView;
    TextView versionText;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rateView = view.findViewById(R.id.ll_rate_app);
        shareView = view.findViewById(R.id.ll_share_app);
        moreView = view.findViewById(R.id.ll_more_app);
        privacyView = view.findViewById(R.id.ll_privacy);
        versionText = view.findViewById(R.id.tv_version);

        // The version label is a fixed string, not read from the installed package.
        versionText.setText("version : 1.0.3");

        listneres();
    }

    private void listneres(){

        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateAnApp();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAnApp();
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreAnApp();
            }
        });

        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPolicyActivity();
            }
        });
    }

    /**
     * Builds a plain-text send intent with the shared subject and the store listing link, offered
     * through a chooser titled "Share link!".
     */
    private void shareAnApp(){
        {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // Opens the chosen target as its own document task in recents.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, Utils.SHARE_TEXT);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.jaltedor.toktik");
            startActivity(Intent.createChooser(sendIntent, "Share link!"));
        }

    }

    public void rateAnApp() {
        // Any exception is ignored, including having no app that can open the store page, so the
        // tap then does nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.jaltedor.toktik")));
        } catch (Exception e) {
        }
    }

    public void moreAnApp(){
        // Only ActivityNotFoundException is caught here.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.MORE_APPS_URL)));
        }catch (ActivityNotFoundException e){

        }
    }

    private void openPolicyActivity(){
        // When offline, shows a toast and opens nothing.
        if (!Utils.isConnectingToInternet(getActivity())) {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.PRIVACY_POLICY)));
    }

}
