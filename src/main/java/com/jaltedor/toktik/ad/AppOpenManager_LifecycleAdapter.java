/*
 * Dispatches process lifecycle events to AppOpenManager without reflection. callMethods returns at
 * once on the ON_ANY pass, because no method listens for it, and forwards only ON_RESUME to
 * OnResume, asking the logger first when one is given.
 */
package com.jaltedor.toktik.ad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        // Every other event, such as ON_START or ON_PAUSE, falls through with no call.
        if (event == Lifecycle.Event.ON_RESUME) {
            if (hasLogger) {
                // the logger records calls so OnResume runs only once per dispatch
                if (!logger.approveCall("OnResume", 1)) {
                    return;
                }
            }
            appOpenManager.OnResume();
        }
    }
}
