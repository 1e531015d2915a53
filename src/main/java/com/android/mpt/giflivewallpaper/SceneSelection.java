/*
 * Saves and reads back one string, the picked scene's label, under the key Selected_Scene. Every
 * instance opens the same file by its fixed name, so any Context of the app reads what another
 * saved.
 */
package com.android.mpt.giflivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the label of the picked scene in a private SharedPreferences file, so the wallpaper
 * service reads what MainActivity saved.
 */
public class SceneSelection {

    public SharedPreferences prefs;
    public String prefsName = "Scene_Selection";

    public SceneSelection(Context context)
    {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void saveSelectedScene(String scene)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Selected_Scene", scene);
        // commit writes before returning, so a reader made right after this call already sees the
        // new label.
        editor.commit();
    }

    /** Returns "" when no scene has been saved yet. */
    public String getSelectedScene()
    {
        return prefs.getString("Selected_Scene", "");
    }
}
