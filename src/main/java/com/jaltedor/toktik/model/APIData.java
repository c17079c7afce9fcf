/*
 * Maps one entry of the JSON array that ApiInterface.getData returns. Gson fills the public fields
 * by key and turns the nested author and music objects into AuthorMeta and MusicMeta. The getters
 * return the fields unchanged, with no defaults or copying.
 */
package com.jaltedor.toktik.model;

/**
 * One video of the feed as the other version's HomeFragment reads it. The fields carry the JSON
 * keys of the feed story, so Gson fills them by name.
 */
public class APIData {
    public String playUrl;
    public String feedVideoUrl;
    public String text;
    /**
     * Boxed Long, so a key missing from the JSON leaves null rather than 0, and unboxing it
     * without a check throws NullPointerException.
     */
    public Long createTime;
    public Long playCount;
    /**
     * Null when the entry has no author object, so callers of getAuthorMeta must check before
     * reading the id or names.
     */
    public AuthorMeta authorMeta;
    public MusicMeta musicMeta;

    public String getPlayUrl() {
        return playUrl;
    }

    public String getFeedVideoUrl() {
        return feedVideoUrl;
    }

    public String getText() {
        return text;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public AuthorMeta getAuthorMeta() {
        return authorMeta;
    }

    public MusicMeta getMusicMeta() {
        return musicMeta;
    }

    /**
     * The video's author: id (also names the profile picture), user name and display name.
     */
    public static class AuthorMeta {
        public String id;
        public String name;
        public String nickName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }
    }

    /**
     * The sound of the video.
     */
    public static class MusicMeta {
        public String musicName;

        public String getMusicName() {
            return musicName;
        }
    }
}
