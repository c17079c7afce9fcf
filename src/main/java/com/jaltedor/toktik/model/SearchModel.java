/*
 * The name is readable directly or through getName; both give the same value.
 */
package com.jaltedor.toktik.model;

/**
 * A user found by the other version's profile search, by name.
 */
public class SearchModel {
    public String name;

    public String getName() {
        return name;
    }
}
