/*
 * Keeps the app's small persistent state in the default SharedPreferences: sets of liked and
 * blocked profile ids stored as strings, the last browsed id, a cached name and image URL,
 * per-profile boolean flags, free-form profile attributes, message indexes, and first-run and
 * first-chat flags. Writers read the current value, build the new one and call commit, which
 * writes synchronously. Readers supply a default when a key is absent. Liked ids are filtered
 * against blocked ids on every read. Liked profiles are resolved through the static cache in
 * Utils, so they come back populated only after a profile load has filled that cache.
 */
package com.selvatra.brazildatingapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvatra.brazildatingapp.bo.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StorageHelper {

    /**
     * Parses each stored like back to an Integer, then drops any id that is also blocked, so
     * blocking hides a profile without deleting its like; e.g. likes {3, 7} and blocks {7} give
     * [3]. The order follows the stored set's iteration, and a non-numeric entry would make
     * Integer.valueOf throw NumberFormatException.
     */
    public static List<Integer> getLikedProfileIds(Context context) {

        Set<String> likesIds = PreferenceManager.getDefaultSharedPreferences(context).
                getStringSet("likes", Collections.<String>emptySet());
        List<Integer> likesInt = new ArrayList<>();
        for (String l : likesIds) {
            likesInt.add(Integer.valueOf(l));
        }

        List<Integer> blockedProfileIds = getBlockedProfileIds(context);
        likesInt.removeAll(blockedProfileIds);

        return likesInt;

    }

    /**
     * Returns every blocked id as an Integer, or an empty list when the "blocks" key has never
     * been written.
     */
    public static List<Integer> getBlockedProfileIds(Context context) {
        Set<String> blocksIds = PreferenceManager.getDefaultSharedPreferences(context).
                getStringSet("blocks", Collections.<String>emptySet());
        List<Integer> blocksInt = new ArrayList<>();
        for (String l : blocksIds) {
            blocksInt.add(Integer.valueOf(l));
        }
        return blocksInt;
    }

    public static List<Profile> getLikedProfiles(Context context) {
        List<Integer> profileIds = getLikedProfileIds(context);
        return getProfileByIds(profileIds);
    }

    /**
     * Looks each id up in Utils.cache, so the result keeps the input's size and order, but any id
     * not yet loaded into the cache becomes a null entry.
     */
    public static List<Profile> getProfileByIds(List<Integer> profileIds) {
        List<Profile> profiles = new ArrayList<>();
        for (Integer l : profileIds) {
            profiles.add(Utils.cache.get(l));
        }
        return profiles;
    }

    /**
     * The stored set is copied before adding because SharedPreferences does not allow changing the
     * set returned by getStringSet. Adding an id that is already present leaves the set as it was.
     */
    public static void addLike(Context context, Integer profId) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> likesIds = sharedPref.getStringSet("likes", Collections.<String>emptySet());

        Set<String> newLikesIds = new LinkedHashSet<>(likesIds);
        newLikesIds.add(profId.toString());

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("likes", newLikesIds);
        editor.commit();

    }

    /**
     * Same copy-then-add pattern as addLike, on the "blocks" key; the matching like stays stored
     * and is only filtered out when getLikedProfileIds reads.
     */
    public static void addBlock(Context context, Integer profId) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> blocksIds = sharedPref.getStringSet("blocks", Collections.<String>emptySet());

        Set<String> newBlocksIds = new LinkedHashSet<>(blocksIds);
        newBlocksIds.add(profId.toString());

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet("blocks", newBlocksIds);
        editor.commit();

    }

    /**
     * Removes every key in the default preferences, so likes, blocks, cached values, counters and
     * the firstRun and firstChat flags all fall back to their read defaults.
     */
    public static void clearPrefs(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * Returns 0 when no id has been stored yet.
     */
    public static Integer getLastBrowsedId(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt("lastBrowsed", 0);
    }

    /**
     * putInt unboxes the Integer, so a null argument throws NullPointerException.
     */
    public static void setLastBrowsedId(Context context, Integer lastBrowsedId) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("lastBrowsed", lastBrowsedId);
        editor.commit();
    }

    public static void setCachedName(Context context, String name) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("cachedName", name);
        editor.commit();
    }

    public static void setCachedImgUrl(Context context, String imgUrl) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("cachedImgUrl", imgUrl);
        editor.commit();
    }

    /**
     * Returns null when never set, unlike getMyProfileAttribute, which defaults to an empty
     * string.
     */
    public static String getCachedName(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("cachedName", null);
    }

    public static String getCachedImgUrl(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("cachedImgUrl", null);
    }

    /**
     * The key is the attribute name with the id appended, e.g. "x" and 12 give "x12"; a flag that
     * was never set reads as true.
     */
    public static boolean getForProfile(String attributeName, Integer id, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(attributeName + id, true);
    }

    public static void setForProfile(String attributeName, Integer profileId, boolean pendingStatus, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(attributeName + profileId, pendingStatus);
        editor.commit();
    }

    /**
     * The attribute name is used directly as the key, in the same file as every other entry here;
     * an absent key reads as an empty string.
     */
    public static String getMyProfileAttribute(String attrName, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString(attrName, "");
    }

    public static void setMyProfileAttribute(String attrName, String attrValue, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(attrName, attrValue);
        editor.commit();
    }

    /**
     * Reads true until setFirstRunFalse has run, and again after clearPrefs.
     */
    public static boolean checkFirstRun(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("firstRun", true);
    }

    public static void setFirstRunFalse(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("firstRun", false);
        editor.commit();

    }

    /**
     * Defaults to 0; the index is stored and returned without any range check.
     */
    public static int getGoodByeMessageIndex(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt("goodByeIndex", 0);
    }

    public static void setGoodByeMessageIndex(Integer messageIndex, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("goodByeIndex", messageIndex);
        editor.commit();
    }

    public static int getFirstMessageIndex(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getInt("firstMessageIndex", 0);
    }

    public static void setFirstMessageIndex(Integer messageIndex, Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("firstMessageIndex", messageIndex);
        editor.commit();
    }

    /**
     * Reads true until setFirstChatFalse has run, and again after clearPrefs.
     */
    public static boolean checkFirstChat(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("firstChat", true);

    }

    public static void setFirstChatFalse(Context context) {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("firstChat", false);
        editor.commit();

    }

}
