/*
 * Signs the user in with Facebook and caches their name and photo URL for later screens. onCreate
 * registers a callback on the shared LoginManager through a CallbackManager, then wires the login
 * button to start a login that asks only for public_profile. Login results reach that callback
 * only because onActivityResult passes each result on to the CallbackManager. On success, an
 * asynchronous Graph request fetches the user's name and picture, StorageHelper stores them, and
 * the activity finishes with RESULT_OK. A failed reply or a login error shows a toast and leaves
 * this screen open.
 */
package com.selvatra.brazildatingapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvatra.brazildatingapp.util.StorageHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

public class FacebookLoginActivity extends AppCompatActivity {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);

        // Kept in a field because onActivityResult must hand results to this same instance, and it
        // must exist before registerCallback below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Bundle parameters = new Bundle();
                // The parsing below reads name and picture.data.url, so dropping either field from
                // this list makes getString throw JSONException.
                parameters.putString("fields", "name,picture");
                new GraphRequest(loginResult.getAccessToken(), "/me", parameters, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            JSONObject me = response.getJSONObject();
                            // getJSONObject gives null when the response carries no JSON body;
                            // without this check me.getString would throw a NullPointerException,
                            // which the catch below does not handle.
                            if (me == null) { // the request failed
                                Toast.makeText(FacebookLoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The name is stored before the picture URL is read, so if the picture
                            // path is missing, the name stays cached even though the activity does
                            // not finish.
                            StorageHelper.setCachedName(FacebookLoginActivity.this, me.getString("name"));
                            StorageHelper.setCachedImgUrl(FacebookLoginActivity.this,
                                    me.getJSONObject("picture").getJSONObject("data").getString("url"));
                            // The result is set before finish so that the calling screen receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } catch (JSONException e) {
                            // A missing field is only logged, with no toast and no result, so the
                            // user stays on this screen.
                            e.printStackTrace();
                        }
                    }
                }).executeAsync();
            }

            // A cancelled login does nothing, and the login button can simply be pressed again.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Toast.makeText(FacebookLoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(FacebookLoginActivity.this,
                        Collections.singletonList("public_profile"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, onSuccess, onCancel and onError above would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
