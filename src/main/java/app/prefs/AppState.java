/*
 * One shared, mutable app state reached through the static instance. It holds a loaded flag, the
 * feed items and the stories as JSON objects, all starting empty.
 */
package app.prefs;

import app.main.core.model.FeedItem;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

public class AppState
{
    public AppState()
    {

    }

    public boolean loaded = false;
    public ArrayList<FeedItem> feedItems = new ArrayList<>();
    public LinkedList<JSONObject> stories = new LinkedList<>();

    public static final AppState instance = new AppState();
}
