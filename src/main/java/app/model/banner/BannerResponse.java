package app.model.banner;

import java.util.ArrayList;

/**
 * Both lists start as null rather than empty, so check them before iterating.
 */
public class BannerResponse {

    @g.d.f.b0.b("banners")
    public ArrayList<BannerItem> banners = null;

    @g.d.f.b0.b("fullscreen")
    public ArrayList<FullscreenItem> fullscreen = null;

}
