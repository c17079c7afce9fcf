package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltedor.toktik.R;

import g.d.b.c.a.e_2;
import g.d.b.c.a.t;
import g.d.b.c.a.x.c_2;
import g.d.b.c.a.x.k_2;
import g.d.b.c.f.t.g_2;
import g.d.b.c.i.a.ao2;
import g.d.b.c.i.a.jb;
import g.d.b.c.i.a.lo2;
import g.d.b.c.i.a.m5;
import g.d.b.c.i.a.mn2;
import g.d.b.c.i.a.tm2;
import g.d.b.c.i.a.v5;
import g.d.b.c.i.a.wn2;
import g.d.b.d.h0.h_2;

import java.util.List;

/**
 * Three load paths share the static nativeAd, retryCount and handler, so overlapping loads change
 * one another's counter.
 */
public class NativeAdHelper {
    public static k_2 nativeAd;
    /**
     * Cycles 1, 2, 0, 1 on each failure and goes back to 1 on x; it is logged but does not limit
     * retries.
     */
    public static int retryCount = 1;
    public static String TAG = "AdmobNativeAdvanceHelper";
    /**
     * Created when the class loads, so it posts to the Looper of the thread that first uses
     * NativeAdHelper.
     */
    public static Handler handler = new Handler();

    /**
     * context must be an Activity and nativeAd an m5 instance, or the casts throw
     * ClassCastException.
     */
    public static void populateNativeAd(Context context, FrameLayout layout, k_2 nativeAd) {
        // The previous ad gets a() before the static reference moves to the new one.
        if (NativeAdHelper.nativeAd != null) {
            NativeAdHelper.nativeAd.a();
        }

        NativeAdHelper.nativeAd = nativeAd;

        // Inflated with a null root, so the root's layout_ attributes are dropped and the
        // FrameLayout applies its default params on addView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                .inflate(R.layout.layout_exit_nativead, null);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        t vc = nativeAd.e();

        // Updates the UI to say whether or not this ad has a video asset.
        vc.b(new BlankVideoCallback());
        // vc.a() picks the branch: the media view when true, otherwise the first image.
        if (vc.a()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);

        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            List<c_2.b> images = ((m5) nativeAd).b;
            // An empty image list leaves the image view visible but without a drawable.
            if (images.size() != 0) {
                imageView.setImageDrawable(images.get(0).a());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        ((Button) adView.getCallToActionView()).setText(nativeAd.c());

        m5 unifiedAd = (m5) nativeAd;
        // With no c the icon is hidden rather than shown empty.
        if (unifiedAd.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedAd.c.b_3);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        //setting the nativ ad to the native ad view
        adView.setNativeAd(nativeAd);

        //clears the back ground
        layout.removeAllViews();
        //adding the ad view to the frame layout
        layout.addView(adView);

    }

    /**
     * Each call builds a fresh loader; on failure it calls itself at once, with no delay between
     * attempts.
     */
    public static void loadNativeAd(Context context, FrameLayout layout) {
        final String id = context.getString(R.string.native_add_id);

        // Rejects a null context with this message before any loader is built.
        d.y.t.q(context, "context cannot be null");
        mn2 clientFactory = ao2.j.b;
        jb creator = new jb();
        // The result of b must be an lo2 or the cast throws.
        lo2 loaderBuilder = (lo2) new wn2(clientFactory, context, id, creator).b(context, false);


        // Same replace-then-show steps as populateNativeAd, but with layout_nativead and a body
        // text.
        k_2.a listener = ad -> {
            if (nativeAd != null) {
                nativeAd.a();
            }
            nativeAd = ad;
            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.layout_nativead, null);

            //binding the nativdead to the view to display
            bindNativeAd(nativeAd, adView);
            //clears the back ground
            layout.removeAllViews();
            //adding the ad view to the frame layout
            layout.addView(adView);
        };
        try {
            loaderBuilder.W4(new v5(listener));

        } catch (RemoteException e) {
            g_2.Q3("Failed to add google native ad listener", e);
        }

        g.d.b.c.a.c_2 listen = new g.d.b.c.a.c_2() {

            @Override
            public void k(int errorCode) {
                // log the failure, step the retry counter and load again
                Log.i(TAG, "on Native AdFailedToLoad:AdmobNativeAd " + retryCount + "  errorCode: " + errorCode);

                // Worked example: failures starting from 1 give 2, 0, 1, 2; any value other than 1
                // or 2 becomes 1.
                if (retryCount == 1) {
                    retryCount = retryCount + 1;
                } else if (retryCount == 2) {
                    retryCount = 0;
                } else {
                    retryCount = 1;
                }
                loadNativeAd(context, layout);
            }

            @Override
            public void x() {
                Log.i(TAG, "on Native AdLoaded:AdmobNativeAd: " + retryCount);
                retryCount = 1;
            }
        };

        try {
            loaderBuilder.X8(new tm2(listen));

        } catch (RemoteException e) {
            g_2.Q3("Failed to set AdListener.", e);
        }

        e_2 builder = null;
        try {
            builder = new e_2(context, loaderBuilder.T5());
        } catch (RemoteException e) {
            g_2.I3("Failed to build AdLoader.", e);
        }

        builder.a(h_2.l0());


    }

    /**
     * Like loadNativeAd, but a failure shows the placeholder and hides layout until x reverses it.
     */
    public static void loadNativeAdWithRetry(Context context, FrameLayout layout, ImageView placeholder) {
        final String id = context.getString(R.string.native_add_id);

        d.y.t.q(context, "context cannot be null");
        mn2 clientFactory = ao2.j.b;
        jb creator = new jb();
        lo2 loaderBuilder = (lo2) new wn2(clientFactory, context, id, creator).b(context, false);


        k_2.a listener = ad -> {
            if (nativeAd != null) {
                nativeAd.a();
            }
            nativeAd = ad;
            UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.layout_nativead, null);

            //binding the nativdead to the view to display
            bindNativeAd(nativeAd, adView);
            //clears the back ground
            layout.removeAllViews();
            //adding the ad view to the frame layout
            layout.addView(adView);
        };
        try {
            loaderBuilder.W4(new v5(listener));

        } catch (RemoteException e) {
            g_2.Q3("Failed to add google native ad listener", e);
        }

        g.d.b.c.a.c_2 listen = new g.d.b.c.a.c_2() {

            @Override
            public void k(int errorCode) {
                // show the placeholder, step the retry counter and load again
                Log.i(TAG, "on Native AdFailedToLoad:AdmobNativeAd " + retryCount + "  errorCode: " + errorCode);
                placeholder.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);

                if (retryCount == 1) {
                    retryCount = retryCount + 1;
                } else if (retryCount == 2) {
                    retryCount = 0;
                } else {
                    retryCount = 1;
                }
                // Retries immediately with the same placeholder and layout.
                loadNativeAdWithRetry(context, layout, placeholder);
            }

            @Override
            public void x() {
                placeholder.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                Log.i(TAG, "on Native AdLoaded:AdmobNativeAd: " + retryCount);
                retryCount = 1;
            }
        };

        try {
            loaderBuilder.X8(new tm2(listen));

        } catch (RemoteException e) {
            g_2.Q3("Failed to set AdListener.", e);
        }

        e_2 builder = null;
        try {
            builder = new e_2(context, loaderBuilder.T5());
        } catch (RemoteException e) {
            g_2.I3("Failed to build AdLoader.", e);
        }

        builder.a(h_2.l0());
    }

    /**
     * Exit-screen variant: populateNativeAd renders the ad and ExitAdListener spaces retries 5000
     * ms apart.
     */
    public static void loadExitAd(Context context, FrameLayout layout, LinearLayout topBar, ImageView placeholder, LinearLayout bottomBar) {
        final String id = context.getString(R.string.native_add_id);

        d.y.t.q(context, "context cannot be null");
        mn2 clientFactory = ao2.j.b;
        jb creator = new jb();
        lo2 loaderBuilder = (lo2) new wn2(clientFactory, context, id, creator).b(context, false);


        k_2.a listener = ad -> populateNativeAd(context, layout, ad);
        try {
            loaderBuilder.W4(new v5(listener));

        } catch (RemoteException e) {
            g_2.Q3("Failed to add google native ad listener", e);
        }

        // topBar and bottomBar are carried along only so the retry can call loadExitAd with the
        // same views.
        g.d.b.c.a.c_2 listen = new ExitAdListener(placeholder, context, layout, topBar, bottomBar);


        try {
            loaderBuilder.X8(new tm2(listen));

        } catch (RemoteException e) {
            g_2.Q3("Failed to set AdListener.", e);
        }

        e_2 builder = null;
        try {
            builder = new e_2(context, loaderBuilder.T5());
        } catch (RemoteException e) {
            g_2.I3("Failed to build AdLoader.", e);
        }

        builder.a(h_2.l0());
    }


    /**
     * Binds headline, body, call-to-action and icon; in the video branch the media view keeps its
     * inflated visibility.
     */
    public static void bindNativeAd(k_2 nativeAd, UnifiedNativeAdView adView) {

//map the views in the native ad view
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);

        t vc = nativeAd.e();

        // Updates the UI to say whether or not this ad has a video asset.
        vc.b(new t.a() {
            @Override
            public void a() {
            }
        });
        if (vc.a()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            // nativeAd must be an m5 here as well, or the cast throws.
            List<c_2.b> images = ((m5) nativeAd).b;
            if (images.size() != 0) {
                imageView.setImageDrawable(images.get(0).a());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());

        m5 unifiedAd = (m5) nativeAd;
        if (unifiedAd.c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedAd.c.b_3);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        //setting the nativ ad to the native ad view
        adView.setNativeAd(nativeAd);
    }
}
