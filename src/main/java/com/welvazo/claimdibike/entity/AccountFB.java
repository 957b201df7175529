/*
 * A mutable holder filled field by field through setters; of its four fields only facebookId has a
 * getter, so the others can be written here but not read back.
 */
package com.welvazo.claimdibike.entity;

/**
 * The Facebook profile fields used to sign in.
 */
public class AccountFB {
    /**
     * Null until setFacebookId is called.
     */
    private String facebookId;
    private String firstName;
    private String lastName;
    private String gender;

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
