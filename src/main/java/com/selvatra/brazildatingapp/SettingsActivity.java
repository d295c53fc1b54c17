/*
 * Settings screen whose buttons open the privacy policy and the terms in a browser chooser, show
 * an in-app rating dialog, and delete the account. Deletion runs only after OK in a confirmation
 * dialog: it clears stored preferences and empties the local chat table in Room, then sends a
 * DELETE for the current user's permissions to the Facebook Graph API. When that request
 * completes, it logs out of Facebook, reports success or failure in a toast and returns to
 * MainActivity whatever the outcome.
 */
package com.selvatra.brazildatingapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.room.Room;

import com.selvatra.brazildatingapp.util.StorageHelper;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Wrapping the view intent in a chooser asks the user which app to use each time, titled
        // with the complete_action_using string.
        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://datingapp.example/privacy-policy"));
                Intent chooser = Intent.createChooser(intent, getString(R.string.complete_action_using));
                startActivity(chooser);
            }
        });

        findViewById(R.id.tos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://datingapp.example/terms"));
                Intent chooser = Intent.createChooser(intent, getString(R.string.complete_action_using));
                startActivity(chooser);
            }
        });
        // Kept final so the anonymous listeners below can use the activity as a Context; inside
        // them, this refers to the listener.
        final Context thisContext = this;
        findViewById(R.id.rate_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Threshold 3 is passed to the library's builder; the form listener only shows a
                // thank-you toast, and the feedback text is not stored or sent here.
                RatingDialog ratingDialog = new RatingDialog.Builder(thisContext)
                        .threshold(3)
                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                            @Override
                            public void onFormSubmitted(String feedback) {
                                Toast.makeText(thisContext, R.string.thanks_for_feedback, Toast.LENGTH_LONG).show();
                            }
                        }).build();
                ratingDialog.show();
            }
        });

        findViewById(R.id.delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(thisContext);
                builder.setTitle(R.string.delete_account_confirm);
                // No does nothing but close the dialog, and setCancelable(true) lets back or an
                // outside tap dismiss it too, so nothing is deleted unless OK is pressed.
                builder.setMessage(R.string.are_you_sure).setCancelable(true).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Local data is removed before the network call, so preferences and chats
                        // are gone even if the Graph request later fails.
                        StorageHelper.clearPrefs(thisContext);
                        // allowMainThreadQueries lets nukeTable run synchronously inside this
                        // click handler; the database name must match the one used elsewhere to
                        // reach the same file, and the instance is closed right after.
                        ChatMessageDatabase db = Room.databaseBuilder(getApplicationContext(),
                                ChatMessageDatabase.class, "chat_db").allowMainThreadQueries().build();
                        db.daoAccess().nukeTable(); // deleting all chats
                        db.close();

                        // Kept on screen while the asynchronous request is in flight and dismissed
                        // in onCompleted.
                        final ProgressDialog progressDialog = new ProgressDialog(thisContext);
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.show();
                        // A DELETE on /me/permissions revokes the app's permissions for the user;
                        // executeAsync runs it in the background and calls onCompleted on
                        // response.
                        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/",
                                null, HttpMethod.DELETE, new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {

                                // Logs out whatever the response holds, so the user ends signed
                                // out even when deletion failed.
                                LoginManager.getInstance().logOut();
                                progressDialog.dismiss();
                                // Success is judged only by a non-null JSON body; an error
                                // response has none and shows the failure message.
                                Toast.makeText(thisContext, response.getJSONObject() != null
                                        ? R.string.deleted_successfully : R.string.delete_failed, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(thisContext, MainActivity.class);
                                // CLEAR_TOP finishes any activities above an existing
                                // MainActivity, including this one, so back does not return to the
                                // deleted account's settings.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                thisContext.startActivity(intent);
                            }
                        }).executeAsync();
                    }
                });
                builder.create().show();
            }
        });
    }
}
