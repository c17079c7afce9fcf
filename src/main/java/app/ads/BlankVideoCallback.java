package app.ads;

import g.d.b.c.a.t;

/**
 * Override that does nothing; populateNativeAd registers it through t.b.
 */
public class BlankVideoCallback extends t.a {
    @Override
    public void a() {
    }
}
