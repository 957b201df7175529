package com.google.firebase.database;

// Stands in for Firebase's DatabaseError; the in-memory database cancels no listener, so none is
// made here.
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
