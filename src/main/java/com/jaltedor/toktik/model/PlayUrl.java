/*
 * A single public field, null until filled; it carries no other state.
 */
package com.jaltedor.toktik.model;

/**
 * The playable address of a video.
 */
public class PlayUrl {
    public String url;
}
