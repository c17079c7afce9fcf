package app.callbacks;

import android.util.Log;

import com.jaltedor.toktik.dashboard.SplashScreen;

import app.model.banner.BannerResponse;

import g.b.d.a;

import java.util.ArrayList;

/**
 * Receives the result of the splash banner request for the given SplashScreen.
 */
public class SplashBannerCallback implements g.b.f.h_2
{

    public final SplashScreen screen;
    public final ArrayList firstList;
    public final ArrayList secondList;

    @Override
    public void a(a anError)
    {
        // On any error the screen first falls back to its "fullscreen" static ad view, then logs.
        screen.getBannerStaticAdsView("fullscreen");
        Log.e("BaseActivity---", "Error : " + anError.getMessage());
        // These checks are not exclusive: 500 and 404 are also logged by the last check.
        if (anError.d == 500 ) {
            Log.e("BaseActivity--APICall", "Server is not responding! Sorry try again later..");
        }
        if (anError.d == 404)
        {
            Log.e("BaseActivity--APICall","Sorry! Page not found! Check the URL");
        }
        if ( anError.d != 200)
        {
            Log.e("BaseActivity--APICall", "ERROR! Response status is" + anError.d);
        }
    }

    @Override
    public void b(Object response)
    {
        BannerResponse data = (BannerResponse) response;

        // The response is stored on the screen first, even when it is null.
        screen.staticAd = data;

        // Both paths end in a NullPointerException.
        if (data != null)
        {
            throw null;
        }
        throw null;
    }

    public SplashBannerCallback(SplashScreen screen, ArrayList firstList, ArrayList secondList)
    {
        this.screen = screen;
        this.firstList = firstList;
        this.secondList = secondList;
    }
}
