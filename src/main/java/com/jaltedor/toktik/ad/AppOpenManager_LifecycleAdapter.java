package com.jaltedor.toktik.ad;

import d.p.d_2;
import d.p.e_2;
import d.p.i_2;
import d.p.n_2;

public class AppOpenManager_LifecycleAdapter implements d_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a(i_2 owner, e_2.a event, boolean onAny, n_2 logger) {
        boolean hasLogger = logger != null;
        // onAny dispatches are ignored, and only the specific ON_RESUME dispatch reaches OnResume.
        if (onAny) {
            return;
        }

        if (event == e_2.a.ON_RESUME) {
            if (hasLogger) {
                // the logger records calls so OnResume runs only once per dispatch
                Integer calls = logger.a.get("OnResume");
                int callMask;
                if (calls != null) {
                    callMask = calls;
                } else {
                    callMask = 0;
                }
                // Bit 1 marks OnResume as called. For example, a stored 0 becomes 1 and the call
                // proceeds; a stored 1 returns.
                boolean alreadyCalled = (callMask & 1) != 0;
                logger.a.put("OnResume", callMask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            appOpenManager.OnResume();
        }
    }
}
