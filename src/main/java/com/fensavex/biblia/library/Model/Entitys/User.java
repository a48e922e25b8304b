/*
 * A Sugar ORM record for a user's profile: first and last name, email, photo, display name, user
 * id and Tocken, each exposed by a plain getter and setter.
 */
package com.fensavex.biblia.library.Model.Entitys;

import com.orm.SugarRecord;
import com.orm.dsl.Table;

@Table
public class User extends SugarRecord {

    private Long id;
    private String FirstName;
    private String LastName;
    private String Email;
    private String Photo;
    private String DisplayName;
    private String UserId;
    private String Tocken;

    /**
     * All fields start null; the only constructor takes no arguments, so each field is filled
     * through its setter.
     */
    public User(){}

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * This getter and the setter below read and write the LastName field.
     */
    public String getLastaName() {
        return LastName;
    }

    public void setLastaName(String lastName) {
        LastName = lastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTocken() {
        return Tocken;
    }

    public void setTocken(String tocken) {
        Tocken = tocken;
    }

    /**
     * Returns the id declared in this class rather than a value held by SugarRecord.
     */
    @Override
    public Long getId() {
        return id;
    }

}
