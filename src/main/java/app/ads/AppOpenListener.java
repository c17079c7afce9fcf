package app.ads;

import com.jaltedor.toktik.ad.AppOpenManager;

import g.d.b.c.a.a;
import g.d.b.c.a.l_2;

public class AppOpenListener extends l_2 {
    public final AppOpenManager manager;

    /**
     * The error is ignored, so isShowingAd keeps its current value.
     */
    @Override
    public void b(a adError) {

    }

    @Override
    public void c() {
        // Set the isShowingAd isShowingAd variable to true.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void a() {
        // Set the reference to null.
        manager.appOpenAd = null;
        // Set the isShowingAd variable to false.
        AppOpenManager.isShowingAd = false;
        // loadAd starts with appOpenAd already null and isShowingAd false.
        manager.loadAd();
    }

    public AppOpenListener(AppOpenManager manager) {
        this.manager = manager;
    }
}
