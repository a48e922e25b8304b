/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: an
 * in-memory tree held by this process (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A copy of the value at a path when the listener was answered; null where nothing is stored.
 */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /**
     * The children in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JsonObject)
            for (Map.Entry<String, JsonElement> entry : new TreeMap<>(((JsonObject) value).asMap()).entrySet())
                children.add(new DataSnapshot(entry.getValue()));
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, valueType);
    }
}
