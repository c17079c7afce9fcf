/*
 * A plain holder with one public field and no logic; name stays null until set.
 */
package app.model.banner;

/**
 * A hashtag found by the search, by name.
 */
public class TagSearchResult {
    public String name;
}
