package com.google.firebase.database;

// Stands in for Firebase's DataSnapshot: a copy of a node's value (a Map for a node with
// children, null for no node).
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
