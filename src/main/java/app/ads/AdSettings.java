/*
 * Public, mutable ad settings with defaults: banner, interstitial and native enabled, two retries,
 * five-second delay, interval three.
 */
package app.ads;

public class AdSettings {
    public boolean bannerEnabled =true;
    public boolean interstitialEnabled =true;
    public  boolean nativeEnabled=true;
    public  int maxRetries=2;
    public  int retryDelaySeconds=5;
    public int interstitialInterval = 3;

    @Override
    public String toString() {
        return "";
    }
}
