/*
 * Carries a log tag, an AppState and an empty Host marker interface.
 */
package app.ads;

import app.prefs.AppState;

public class InterstitialAdHelper {

    public static InterstitialAdHelper instance;
    public String tag = "AdmobInterstitialAdHelper";
    public AppState listener;

    public interface Host {
    }
}
