/*
 * Implementing Serializable lets an entry travel as an Intent or Bundle extra. Every field is a
 * String or a long, so default serialization covers them all.
 */
package com.jaltedor.toktik.model;

import java.io.Serializable;

/**
 * One video of a profile or hashtag page. feedVideoUrl is the playable address that PLAY_VIDEO_URL
 * gives for videoUrl; it stays null until then.
 */
public class pCollector implements Serializable {
    public String videoUrl;
    public String feedVideoUrl;
    public String cover;
    public String text;
    public long playCount;
    public String authorId;
    public String authorName;
    public String nickName;
    public String musicName;
}
