/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: an
 * in-memory tree held by this process (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

/**
 * Never raised: the in-memory tree cannot refuse a read.
 */
public class DatabaseError {
}
