/*
 * views is a primitive long, so an unset count reads as 0.
 */
package com.jaltedor.toktik.model;

/**
 * A hashtag and how often its videos were viewed.
 */
public class hHashtagInfo {
    public String name;
    public long views;
}
