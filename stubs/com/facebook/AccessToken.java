// Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): the access token of the one local account.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String userId;
    private final String name;

    public AccessToken(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * This only sets the field; the real SDK also caches the token and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
