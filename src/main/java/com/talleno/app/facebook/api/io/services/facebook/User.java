/*
 * Plain holder of four string fields of a Graph user. setValue sets them one key at a time from
 * the package's JSON parsing, and getters read them. A field stays null until its key is seen.
 */
package com.talleno.app.facebook.api.io.services.facebook;

/**
 * A user of the Graph API, filled by FaceBookAccess.getUser from the keys of the user's JSON object.
 */
public class User {
    private String id;
    private String first_name;
    private String last_name;
    private String birthday;

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Takes the value of one key of the JSON object; other keys are not kept.
     */
    void setValue(String key, String value) {
        // Keys are compared exactly, and a repeated key overwrites the earlier value.
        if ("id".equals(key)) {
            id = value;
        } else if ("first_name".equals(key)) {
            first_name = value;
        } else if ("last_name".equals(key)) {
            last_name = value;
        } else if ("birthday".equals(key)) {
            birthday = value;
        }
    }
}
