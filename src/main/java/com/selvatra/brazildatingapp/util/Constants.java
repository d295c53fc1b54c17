/*
 * App-wide constants: remote content addresses, the canned-message pool size, typing timing and
 * profile attribute keys.
 */
package com.selvatra.brazildatingapp.util;

public class Constants {

    public static final String TOS_URL = "https://content.example/raw/tos";
    public static final String POLICY_URL = "https://content.example/raw/policy";
    public static final String PROFILES_URL = "https://content.example/raw/profiles";

    /**
     * Must match how many hello_ and bye_ string resources exist, since ChatHelper cycles through
     * indices 0 to 180.
     */
    public static final int CHATS_COUNT = 181;

    public static final int CHARS_PER_SECOND = 5;
    public static final int TYPING_DELAY = 1200;

    public static final String MARITAL_STATUS = "maritalStatus";
    public static final String LOOKING_FOR = "lookingFor";
    public static final String OCCUPATION = "occupation";

}
