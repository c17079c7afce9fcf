/*
 * Adds no fields or behavior of its own; it is a FeedItem under a separate type name.
 */
package app.model.banner;

import app.main.core.model.FeedItem;

public class StaticAdsResponse extends FeedItem {

}
