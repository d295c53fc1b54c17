/*
 * Chat participant passed to the chatmessageview library as an IChatUser; it is built once with
 * id, name and icon and reports its name.
 */
package com.selvatra.brazildatingapp.bo;

import android.graphics.Bitmap;

import com.github.bassaer.chatmessageview.model.IChatUser;

public class User implements IChatUser {

    private int id;
    private String name;
    private Bitmap icon;

    public User(int id, String name, Bitmap icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public String getName() {
        return name;
    }
}
