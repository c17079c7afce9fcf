/*
 * Receives the banner ad response for the splash screen. The response is kept in screen.staticAd,
 * and its lists are appended to the two caller-owned lists, which are then published in AppLists.
 * Success and error both end by calling getBannerStaticAdsView("fullscreen"), so the splash flow
 * continues either way.
 */
package app.callbacks;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.jaltedor.toktik.dashboard.SplashScreen;

import app.model.banner.BannerResponse;

import app.prefs.AppLists;

import java.util.ArrayList;

public class SplashBannerCallback implements ParsedRequestListener<BannerResponse>
{

    public final SplashScreen screen;
    public final ArrayList firstList;
    public final ArrayList secondList;

    @Override
    public void onError(ANError anError)
    {
        screen.getBannerStaticAdsView("fullscreen");
        Log.e("BaseActivity---", "Error : " + anError.getMessage());
        // A 500 or 404 also meets the != 200 check, so it logs twice.
        if (anError.getErrorCode() == 500 ) {
            Log.e("BaseActivity--APICall", "Server is not responding! Sorry try again later..");
        }
        if (anError.getErrorCode() == 404)
        {
            Log.e("BaseActivity--APICall","Sorry! Page not found! Check the URL");
        }
        if ( anError.getErrorCode() != 200)
        {
            Log.e("BaseActivity--APICall", "ERROR! Response status is" + anError.getErrorCode());
        }
    }

    @Override
    public void onResponse(BannerResponse response)
    {
        BannerResponse data = (BannerResponse) response;

        // Assigned before the null check, so a null response sets staticAd to null.
        screen.staticAd = data;

        // The given banner and fullscreen lists are filled and shared through AppLists, then the
        // chain goes on with the fullscreen static ads, as on an error.
        if (data != null)
        {
            if (data.banners != null) {
                // addAll appends, so items already in the given lists stay. The banners end up in
                // AppLists.adItems and the fullscreen items in AppLists.bannerItems.
                firstList.addAll(data.banners);
            }
            if (data.fullscreen != null) {
                secondList.addAll(data.fullscreen);
            }
            AppLists.adItems = firstList;
            AppLists.bannerItems = secondList;
        }
        screen.getBannerStaticAdsView("fullscreen");
    }

    public SplashBannerCallback(SplashScreen screen, ArrayList firstList, ArrayList secondList)
    {
        this.screen = screen;
        this.firstList = firstList;
        this.secondList = secondList;
    }
}
