/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: an
 * in-memory tree held by this process (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * A path in the tree ("" is the root). Writes take effect at once and listeners are answered at
 * once from what the tree holds.
 */
public class DatabaseReference {
    static final Gson GSON = new Gson();
    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Takes a single key or a path of several segments, with or without a leading slash.
     */
    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty())
                continue;
            if (joined.length() > 0)
                joined.append('/');
            joined.append(segment);
        }
        return new DatabaseReference(database, joined.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * A child with a new unique key; keys made later sort after earlier ones. Nothing is written.
     */
    public DatabaseReference push() {
        String key;
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            if (now <= lastPushTime) {
                pushCount++;
            } else {
                lastPushTime = now;
                pushCount = 0;
            }
            key = String.format("-%013d%05d", lastPushTime, pushCount);
        }
        return child(key);
    }

    public void setValue(Object value) {
        write(value == null ? null : GSON.toJsonTree(value));
    }

    public void removeValue() {
        write(null);
    }

    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet())
            child(entry.getKey()).setValue(entry.getValue());
    }

    public void keepSynced(boolean keepSynced) {
        // Everything is held in memory already.
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement value;
        synchronized (database) {
            value = database.root;
            for (String segment : path.isEmpty() ? new String[0] : path.split("/"))
                value = value instanceof JsonObject ? ((JsonObject) value).get(segment) : null;
            value = value == null ? null : value.deepCopy();
        }
        listener.onDataChange(new DataSnapshot(value));
    }

    private void write(JsonElement value) {
        synchronized (database) {
            if (path.isEmpty()) {
                database.root = value instanceof JsonObject ? (JsonObject) value : new JsonObject();
                return;
            }
            String[] segments = path.split("/");
            JsonObject node = database.root;
            for (int i = 0; i < segments.length - 1; i++) {
                JsonElement next = node.get(segments[i]);
                if (!(next instanceof JsonObject)) {
                    if (value == null)
                        return;
                    next = new JsonObject();
                    node.add(segments[i], next);
                }
                node = (JsonObject) next;
            }
            if (value == null || value.isJsonNull())
                node.remove(segments[segments.length - 1]);
            else
                node.add(segments[segments.length - 1], value);
        }
    }
}
