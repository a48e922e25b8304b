/*
 * Writes user profiles and favorites under the Firebase Realtime Database root reference. A new
 * user replaces the node at users/<userId>. A new favorite gets a push key under
 * users/<userId>/favorite and is written with one multi-path update. An existing favorite is
 * overwritten at favorites/<device id>/<key>, with the device id read from MyPreferences.
 */
package com.fensavex.biblia.library.Model.Firebase;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fensavex.biblia.library.MyPreferences;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDB {
    private FBUser user = null;
    private MyPreferences myPreferences;
    private DatabaseReference mDatabase;

    public FirebaseDB(Context context)
    {
        myPreferences = new MyPreferences(context);
        mDatabase = FirebaseDatabase.getInstance().getReference();
    }

    public void writeNewUser(FBUser user,String userId) {

        // setValue replaces everything stored at users/<userId>, so writing an id that already
        // exists overwrites the whole record.
        mDatabase.child("users").child(userId).setValue(user);

    }

    public void writeNewFavorite(String userId,Favorito favorite) {
        // Create new favorite at /users/$userid/favorite/$key
        String key = mDatabase.child("users").child(userId).child("favorite").push().getKey();
        Map<String, Object> postValues = favorite.toMap();
        Map<String, Object> childUpdates = new HashMap<>();
        // The map key is a path from the database root, so it has to repeat the same
        // users/<userId>/favorite/<key> location that push() reserved.
        childUpdates.put("/users/" + userId + "/favorite/" + key, postValues);
        mDatabase.updateChildren(childUpdates);
    }

    public void updateFavorite(Favorito favorito) {
        // UPDATE
        mDatabase.child("favorites").child(myPreferences.getDevice_id()).child(favorito.key).setValue(favorito);
    }

    public FBUser getUser() {
        return user;
    }

    public void setUser(FBUser user) {
        this.user = user;
    }
}
