// Stand-in for Google Mobile Ads 19.x (not served here): the status handed to
// OnInitializationCompleteListener (the stand-in has no mediation adapters to report).
package com.google.android.gms.ads.initialization;

/**
 * Has no getAdapterStatusMap here, unlike the real interface.
 */
public interface InitializationStatus {
}
