package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database: what a listener on a path's children is told. */
public interface ChildEventListener {
	
	void onChildAdded(DataSnapshot _snapshot, String _previousChildName);
	
	void onChildChanged(DataSnapshot _snapshot, String _previousChildName);
	
	void onChildRemoved(DataSnapshot _snapshot);
	
	void onChildMoved(DataSnapshot _snapshot, String _previousChildName);
	
	void onCancelled(DatabaseError _error);
}
