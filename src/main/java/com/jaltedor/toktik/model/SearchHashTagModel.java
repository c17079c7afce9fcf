/*
 * Exposes its single name both as a public field and through getName.
 */
package com.jaltedor.toktik.model;

/**
 * A hashtag found by the other version's hashtag search, by name.
 */
public class SearchHashTagModel {
    public String name;

    public String getName() {
        return name;
    }
}
