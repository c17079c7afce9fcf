package app.main.core.model;

/**
 * An entry of AppState.feedItems.
 */
public class FeedItem {
}
