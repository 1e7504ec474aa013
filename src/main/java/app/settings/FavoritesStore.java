/*
 * Keeps two separate lists as JSON strings in the "BRAROTRA_com" preferences file: job favorites
 * under "JOB_FAVORITE" and plain string entries under "INDEX_LIST". Every change reads the whole
 * list, edits it in memory and writes the whole list back. The two lists share no key or position,
 * and none of these methods keeps them in step.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import jobadapter.Job2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

/**
 * Job favorites and the string index list live in the "BRAROTRA_com" prefs file, separate from
 * the package-named file used by PrefsHelper.
 */
public class FavoritesStore {

    /**
     * Replaces the stored favorites with the fully serialized list. apply() updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    private void saveFavorites(Context context, List<Job2> favorites) {
        SharedPreferences prefs = context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString("JOB_FAVORITE", jsonFavorites);
        editor.apply();
    }

    /**
     * A missing key makes getFavorites return null, so the first add starts a new list. Nothing
     * checks for duplicates, so adding the same job twice stores it twice.
     */
    public void addFavorite(Context context, Job2 job) {
        List<Job2> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<>();
        favorites.add(job);
        saveFavorites(context, favorites);
    }

    public void addIndexEntry(Context context, String entry) {
        SharedPreferences prefs = context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
        String jsonIndexEntries = prefs.getString("INDEX_LIST", null);
        Gson gson = new Gson();
        // Gson returns null for a null string, which is the case before any entry has been stored.
        List<String> entries = gson.fromJson(jsonIndexEntries, new TypeToken<List<String>>() {
        }.getType());
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.add(entry);
        SharedPreferences.Editor editorIndex = prefs.edit();
        editorIndex.putString("INDEX_LIST", gson.toJson(entries));
        editorIndex.apply();
    }

    public ArrayList<Job2> getFavorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
        if (prefs.contains("JOB_FAVORITE")) {
            String jsonFavorites = prefs.getString("JOB_FAVORITE", null);
            Gson gson = new Gson();
            Job2[] favoriteItems = gson.fromJson(jsonFavorites, Job2[].class);
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList.
            // removeFavorite calls remove on the result, and the view would reject that call.
            List<Job2> favorites = Arrays.asList(favoriteItems);
            return new ArrayList<>(favorites);
        }
        // Null, not an empty list, means nothing has been saved yet, and callers must check for
        // it.
        return null;
    }

    public void removeFavorite(Context context, int index) {
        ArrayList<Job2> favorites = getFavorites(context);
        if (favorites != null) {
            // Removes by position and shifts later items down. An index outside 0..size-1 throws
            // IndexOutOfBoundsException before anything is saved.
            favorites.remove(index);
            saveFavorites(context, favorites);
        }
    }

    public void removeIndexEntry(Context context, String entry) {
        SharedPreferences prefs = context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
        String jsonIndexEntries = prefs.getString("INDEX_LIST", null);
        Gson gson = new Gson();
        List<String> entries = gson.fromJson(jsonIndexEntries, new TypeToken<List<String>>() {
        }.getType());
        if (entries == null) {
            entries = new ArrayList<>();
        }
        // List.remove(Object) drops only the first equal entry. The list is written back even when
        // the entry is absent, so a missing key becomes an empty JSON array.
        entries.remove(entry);
        SharedPreferences.Editor editorIndex = prefs.edit();
        editorIndex.putString("INDEX_LIST", gson.toJson(entries));
        editorIndex.apply();
    }

    public int findIndexEntry(Context context, String entry) {
        SharedPreferences prefs = context.getSharedPreferences("BRAROTRA_com", Context.MODE_PRIVATE);
        String jsonIndexEntries = prefs.getString("INDEX_LIST", null);
        Gson gson = new Gson();
        List<String> entries = gson.fromJson(jsonIndexEntries, new TypeToken<List<String>>() {
        }.getType());
        if (entries != null) {
            // Gives the position of the first equal entry, or -1 when the entry is absent or
            // nothing has been stored.
            return entries.indexOf(entry);
        } else return -1;
    }
}
