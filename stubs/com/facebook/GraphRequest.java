// Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): answers /me with the local account's
// name and picture, and DELETE /me/permissions by revoking the token. Answers come on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath.replaceAll("/+$", "");
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(answer()));
            }
        });
    }

    private JSONObject answer() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return null;
        }
        try {
            // Nothing is sent to a server: DELETE /me/permissions clears the current token and GET
            // /me is answered from the token, whereas the real SDK calls the Graph API and leaves
            // the token alone.
            if (httpMethod == HttpMethod.DELETE && graphPath.equals("/me/permissions")) {
                AccessToken.setCurrentAccessToken(null);
                return new JSONObject().put("success", true);
            }
            if (httpMethod == HttpMethod.GET && graphPath.equals("/me")) {
                JSONObject data = new JSONObject().put("url", "https://content.example/raw/photos/me/" + accessToken.getUserId() + ".jpg");
                return new JSONObject().put("id", accessToken.getUserId()).put("name", accessToken.getName())
                        .put("picture", new JSONObject().put("data", data));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return null;
    }
}
