package app.model.banner;

/**
 * Same shape as BannerItem; used for the fullscreen list in BannerResponse.
 */
public class FullscreenItem {

    @g.d.f.b0.b("bannerURL")
    public String bannerUrl;

}
