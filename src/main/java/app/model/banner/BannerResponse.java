/*
 * Gson model of the banner response with two lists, "banners" and "fullscreen", each left null
 * when its key is missing from the JSON.
 */
package app.model.banner;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerResponse {

    @SerializedName("banners")
    public ArrayList<BannerItem> banners = null;

    @SerializedName("fullscreen")
    public ArrayList<FullscreenItem> fullscreen = null;

}
