/*
 * Connects one account to an auto-assign queue in the Firebase Realtime Database.
 * initRealTimeDatabase marks the account's task node active and watches the client's connection
 * state. Each time the client reports it is connected, the caller's child listener is reattached
 * to the account node, so events keep arriving after every reconnect. setIsActive rebuilds the
 * same references and sets an accept flag on the task node.
 */
package com.welvazo.claimdibike.controller;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class QueueTaskManager {

    private FirebaseDatabase database;
    DatabaseReference myRef;
    static QueueTaskManager instance;
    private static final String KEY_CHILD = "queue_auto_assign/";

    DatabaseReference childTask ;

    DatabaseReference childAcc ;

    private ValueEventListener connectionListener;

    public static QueueTaskManager getInstance() {
        if(instance == null) {
            instance = new QueueTaskManager();
        }
        return instance;
    }

    public void initRealTimeDatabase(ChildEventListener childEventListener, String accountId) {
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference();

        // Node for this account under the queue root and production. Its task child holds the
        // flags.
        childAcc = myRef.child(KEY_CHILD).child("production").child(accountId);

        childTask = childAcc.child("task");

        Map<String, Object> product = new HashMap<>();
        product.put("isActive", true);
        // updateChildren merges, so other fields under task are kept.
        childTask.updateChildren(product);

        // .info/connected is the client's own connection flag, reported again on every change.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        // Dropping the earlier connection listener keeps repeated calls from stacking listeners.
        if (connectionListener != null) {
            connectedRef.removeEventListener(connectionListener);
        }
        connectionListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean connected = dataSnapshot.getValue(Boolean.class);
                if (connected) {
                    // Removing before adding means a reconnect does not register the same listener
                    // twice and deliver each child event twice.
                    childAcc.removeEventListener(childEventListener);
                    childAcc.addChildEventListener(childEventListener);
                    Log.d("stateFireBase","connected");
                } else {
                    Log.d("stateFireBase","not connected");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("stateFireBase", "Listener was cancelled");
            }
        };
        connectedRef.addValueEventListener(connectionListener);
    }

    public void setIsActive(String accountId) {
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference();

        childAcc = myRef.child(KEY_CHILD).child("production").child(accountId);

        childTask = childAcc.child("task");

        Map<String, Object> product = new HashMap<>();
        // Only isAccept is written; the merge leaves an earlier isActive in place.
        product.put("isAccept", true);
        childTask.updateChildren(product);
    }
}
