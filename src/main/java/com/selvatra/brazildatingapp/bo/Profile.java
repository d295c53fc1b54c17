/*
 * Read-only profile record of id, name, age and image URL that is Serializable; no code here
 * assigns its fields, so each stays null unless it is filled from outside, for example by
 * deserialization.
 */
package com.selvatra.brazildatingapp.bo;

import java.io.Serializable;

public class Profile implements Serializable {

    private Integer id;
    private String name;
    private Integer age;
    private String imageUrl;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getAge() {
        return age;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
