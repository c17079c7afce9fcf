/*
 * The counts are primitive longs, so absent values read as 0, never null.
 */
package com.jaltedor.toktik.model;

/**
 * A user's profile; id names the picture at PROFILEPIC_URL.
 */
public class ProfileInfo {
    public String id;
    public String name;
    public long videos;
    public long followers;
    public long following;
    public long likes;
}
