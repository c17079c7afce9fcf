/*
 * collector starts as an empty list and maxCursor as 0 until set.
 */
package com.jaltedor.toktik.model;

import java.util.ArrayList;

/**
 * A page of videos; maxCursor asks for the page after it.
 */
public class ProfileVideos {
    public ArrayList<pCollector> collector = new ArrayList<>();
    public long maxCursor;
}
