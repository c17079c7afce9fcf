/*
 * Gson model for one fullscreen ad entry, which also reads its URL from the "bannerURL" key.
 */
package app.model.banner;

import com.google.gson.annotations.SerializedName;

public class FullscreenItem {

    @SerializedName("bannerURL")
    public String bannerUrl;

}
