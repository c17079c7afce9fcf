/*
 * Process-wide static lists and a loaded flag shared between screens. SplashBannerCallback
 * replaces adItems and bannerItems with its own filled lists, so readers should fetch them afresh
 * rather than keep old references.
 */
package app.prefs;

import app.model.banner.BannerItem;
import app.model.banner.FullscreenItem;

import java.util.ArrayList;

public class AppLists
{
    public static ArrayList<BannerItem> adItems = new ArrayList<>();
    public static ArrayList<FullscreenItem> bannerItems = new ArrayList<>();
    public static ArrayList<String> hashtags = new ArrayList<>();
    public static ArrayList<String> searchHistory = new ArrayList<>();
    public static ArrayList<String> favorites = new ArrayList<>();


    public static boolean dataLoaded = false;
}
