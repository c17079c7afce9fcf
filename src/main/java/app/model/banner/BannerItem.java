/*
 * Gson model for one banner entry, mapping the JSON key "bannerURL" to bannerUrl.
 */
package app.model.banner;

import com.google.gson.annotations.SerializedName;

public class BannerItem {

    @SerializedName("bannerURL")
    public String bannerUrl;

}
