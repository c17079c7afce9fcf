/*
 * A plain holder with one public field and no logic; name stays null until set.
 */
package app.model.banner;

/**
 * A user found by the search, by name.
 */
public class SearchResult {
    public String name;
}
