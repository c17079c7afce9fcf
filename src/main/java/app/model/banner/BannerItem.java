package app.model.banner;

/**
 * Holds one banner URL. The annotation carries the key "bannerURL", whose casing differs from the
 * field name.
 */
public class BannerItem {

    @g.d.f.b0.b("bannerURL")
    public String bannerUrl;

}
