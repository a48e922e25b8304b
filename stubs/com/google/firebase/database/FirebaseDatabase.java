/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: an
 * in-memory tree held by this process (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

/**
 * One tree per process; values are Gson trees, so objects are stored by their fields and read
 * back into any class with the same field names.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
