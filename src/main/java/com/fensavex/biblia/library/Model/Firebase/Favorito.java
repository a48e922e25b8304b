package com.fensavex.biblia.library.Model.Firebase;

import com.google.firebase.database.IgnoreExtraProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A favourite stored under favorites/<device id>/<key>. Serializable, since screens pass it in
 * Bundles. date holds epoch milliseconds.
 */
@IgnoreExtraProperties
public class Favorito implements Serializable {
    public String title;
    public String body;
    public long date;
    public String key;

    public Favorito() {
        // Default constructor required for calls to DataSnapshot.getValue(Favorito.class)
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("title", title);
        result.put("body", body);
        result.put("date", date);
        result.put("key", key);
        return result;
    }
}
