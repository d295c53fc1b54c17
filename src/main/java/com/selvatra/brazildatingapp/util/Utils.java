/*
 * Loads profile records from a remote JSON array, falling back to a bundled asset, and also offers
 * screen-size and dp-to-pixel helpers. Both loaders parse each array element with Gson and return
 * only profiles whose id exceeds the given id. Every parsed profile goes into the shared static
 * cache that StorageHelper reads liked profiles from. The remote path waits three seconds, then
 * fetches with a two-second timeout; any exception sends it to the asset loader, which returns
 * null on its own failure.
 */
package com.selvatra.brazildatingapp.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.selvatra.brazildatingapp.bo.Profile;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Utils {

    private final static String TAG = "Utils";

    static String profilesJson = "";

    /**
     * Keyed by profile id; a repeated id replaces the stored profile, while LinkedHashMap keeps
     * that id at its first insertion position.
     */
    public static Map<Integer, Profile> cache = new LinkedHashMap<>();

    public static List<Profile> loadProfilesAfterRemote(Context context, int profileId) {

        try {

            // Blocks the calling thread for three seconds before any request is made.
            Thread.sleep(3 * 1000);

            Document doc = Jsoup.connect(Constants.PROFILES_URL).timeout(2 * 1000).get();
            // Jsoup parses the response as HTML, and text() yields its text content, which is then
            // parsed as the JSON array.
            profilesJson = doc.text();

            Gson gson = new GsonBuilder().create();
            JSONArray jsonArray = new JSONArray(profilesJson);

            List<Profile> profiles = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonObject = jsonArray.getString(i);

                Profile profile = gson.fromJson(jsonObject, Profile.class);

                // The filter affects only the returned list; e.g. profileId 5 with ids 3, 6 and 9
                // returns [6, 9] while all three are cached.
                if (profile.getId() > profileId) {
                    profiles.add(profile);
                }

                cache.put(profile.getId(), profile);
            }
            return profiles;
        } catch (Exception e) {

            e.printStackTrace();

            // fall back to the bundled profiles
            return loadProfilesAfter(context, profileId);

        }

    }

    public static List<Profile> loadProfilesAfter(Context context, int profileId) {

        try {

            Gson gson = new GsonBuilder().create();
            // If the asset cannot be read, loadJSONFromAsset gives null, parsing fails, and the
            // catch below makes this method return null.
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset(context, "profiles2.json"));

            List<Profile> profiles = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonObject = jsonArray.getString(i);

                Profile profile = gson.fromJson(jsonObject, Profile.class);

                if (profile.getId() > profileId) {
                    profiles.add(profile);
                }

                cache.put(profile.getId(), profile);
            }

            return profiles;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private static String loadJSONFromAsset(Context context, String path) {
        String json = null;
        try {
            AssetManager am = context.getAssets();
            Log.d(TAG, "path " + path);
            InputStream is = am.open(path);
            // available() is taken as the full asset length, and the bytes are read in a single
            // call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static Point getDisplaySize(WindowManager windowManager) {
        try {
            // Only API levels above JELLY_BEAN measure the display; older levels and any exception
            // yield (0, 0).
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
            } else {
                return new Point(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Point(0, 0);
        }
    }

    /**
     * Uses the system density and truncates the product: 3 dp at density 1.5 is 4.5, returned as
     * 4.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

}
