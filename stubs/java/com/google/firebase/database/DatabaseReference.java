package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Stands in for Firebase's DatabaseReference: a path in the stand-in FirebaseDatabase tree.
public class DatabaseReference {

    private static long pushCount;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    // "a/b/" and "a" + "b" name the same node.
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    // A new child whose key sorts after the ones pushed before it.
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Keys here are a dash, 13-digit milliseconds and a 6-digit counter, unlike Firebase's
            // 20-character push IDs with random characters.
            return child(String.format(Locale.US, "-%013d%06d", System.currentTimeMillis(), ++pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Returns nothing in this stub, while Firebase's setValue returns a Task.
     */
    public void setValue(Object value) {
        Map<List<String>, Object> writes = new HashMap<>();
        writes.put(path, value);
        database.update(writes);
    }

    public void updateChildren(Map<String, Object> values) {
        Map<List<String>, Object> writes = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(Arrays.asList(entry.getKey().split("/")));
            writes.put(childPath, entry.getValue());
        }
        database.update(writes);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, null);
    }

    public void addChildEventListener(ChildEventListener listener) {
        database.listen(path, null, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(path, listener);
    }
}
