/*
 * Lazily created singleton that hooks a caller's ValueEventListener onto the Firebase Realtime
 * Database node built from KEY_CHILD and KEY_OBJ. initRealTimeDatabaseDialog gets the database
 * root, descends to that node and registers the listener; the listener then receives the node's
 * current value and each later change. Each call adds one more registration, so calling it twice
 * with different listeners leaves both attached.
 */
package com.welvazo.claimdibike.controller;

import android.util.Log;

import com.welvazo.claimdibike.common.SharedPreferencesUtils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class DialogManager {
    static DialogManager instance;
    SharedPreferencesUtils sharedPreferencesModule;
    private final static String KEY_CHILD = "queue_auto_accept/";
    private final static String KEY_OBJ = "popup_message";
    FirebaseDatabase database;
    DatabaseReference myRef;

    DatabaseReference childLog;

    public static DialogManager getInstance()
    {
        if (instance ==null)
        {
            instance = new DialogManager();
        }
        return instance;
    }

    public void initRealTimeDatabaseDialog(ValueEventListener listener) {
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference();

        // Both segments are joined beneath the root, giving the node
        // queue_auto_accept/popup_message.
        childLog = myRef.child(KEY_CHILD).child(KEY_OBJ);
        childLog.addValueEventListener(listener);
    }

    /**
     * Reacts only to changed children, reading the new value and logging the event; the other
     * events are ignored.
     */
    private ChildEventListener childEventListener =new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            Object objChanged = dataSnapshot.getValue();
            String strObjChanged = objChanged.toString();
            Log.d("onChildChanged" , "onChildChanged");
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };
}
