/*
 * Data lives only in this process's memory and is stored as given, with maps copied into sorted
 * maps, not converted the way Firebase turns numbers into Long or Double. A listener gets its
 * first event from listen(), then one only after a write changes the value at its path, compared
 * with Objects.equals.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

// Stands in for Firebase Realtime Database: one in-memory tree per process (".info/connected" is
// true); listeners fire on the main thread when a write changes what they watch.
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
        Map<String, Object> info = new TreeMap<>();
        info.put("connected", true);
        root.put(".info", info);
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    // Runs the writes, then tells each listener whose part of the tree changed.
    synchronized void update(Map<List<String>, Object> writes) {
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            before.add(get(registration.path));
        }
        for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
            put(write.getKey(), write.getValue());
        }
        for (int i = 0; i < before.size(); i++) {
            Registration registration = registrations.get(i);
            Object now = get(registration.path);
            if (!Objects.equals(before.get(i), now)) {
                fire(registration, before.get(i), now);
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration registration = new Registration(path, valueListener, childListener);
        registrations.add(registration);
        fire(registration, null, get(path));
    }

    synchronized void unlisten(List<String> path, Object listener) {
        registrations.removeIf(registration -> registration.path.equals(path)
                && (registration.valueListener == listener || registration.childListener == listener));
    }

    /**
     * Writing null removes the key but leaves any parent map that becomes empty, unlike Firebase,
     * which drops a node once it has no children.
     */
    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(node.get(key) instanceof Map)) {
                node.put(key, new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(key);
        }
        if (value == null) {
            node.remove(path.get(path.size() - 1));
        } else {
            node.put(path.get(path.size() - 1), copy(value));
        }
    }

    private void fire(Registration registration, Object before, Object now) {
        if (registration.valueListener != null) {
            DataSnapshot snapshot = new DataSnapshot(now);
            handler.post(() -> registration.valueListener.onDataChange(snapshot));
            return;
        }
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : new TreeMap<>();
        Map<?, ?> children = now instanceof Map ? (Map<?, ?>) now : new TreeMap<>();
        String previous = null;
        for (Map.Entry<?, ?> child : children.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(child.getValue());
            String previousKey = previous;
            if (!old.containsKey(child.getKey())) {
                handler.post(() -> registration.childListener.onChildAdded(snapshot, previousKey));
            } else if (!Objects.equals(old.get(child.getKey()), child.getValue())) {
                handler.post(() -> registration.childListener.onChildChanged(snapshot, previousKey));
            }
            previous = (String) child.getKey();
        }
        for (Map.Entry<?, ?> child : old.entrySet()) {
            if (!children.containsKey(child.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(child.getValue());
                handler.post(() -> registration.childListener.onChildRemoved(snapshot));
            }
        }
    }

    // Maps are copied into the tree's own sorted maps, so callers never share them.
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return copy;
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }
}
