/*
 * Thin wrapper over the private preference file "TokTicPreference". getInt returns the stored
 * value or the given default, and putInt writes through the one editor made in the constructor.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager
{
    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public int defaultInt = 0;

    public PrefManager(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("TokTicPreference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getInt(String key, int defaultValue)
    {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value)
    {
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread and returns only when the write is
        // done.
        editor.commit();
    }
}
