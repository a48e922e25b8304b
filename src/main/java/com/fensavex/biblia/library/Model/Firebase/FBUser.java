/*
 * Plain record of one user's profile, written to and read from the Firebase Realtime Database by
 * field name. Properties in stored data with no matching field are skipped when it is read.
 */
package com.fensavex.biblia.library.Model.Firebase;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class FBUser {
    public String username;
    public String email;
    public String firstname;
    public String lastname;
    public String photouri;
    public String device_id;
    public FBUser() {
        // Default constructor required for calls to DataSnapshot.getValue(FBUser.class)
    }

    /**
     * Stores each argument as given, with no checks, so null values are kept and written as they
     * are.
     */
    public FBUser(String username, String email,String firstname,String lastname,String photouri,String device_id) {
        this.username = username;
        this.email = email;
        this.firstname = firstname;
        this.lastname = lastname;
        this.photouri = photouri;
        this.device_id = device_id;
    }

}
