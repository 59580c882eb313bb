package com.google.firebase.database;

import java.util.HashMap;

/** Stand-in for Firebase Realtime Database (not served here): one in-memory instance, one reference a path. */
public class FirebaseDatabase {
	
	private static final FirebaseDatabase _instance = new FirebaseDatabase();
	private final HashMap<String, DatabaseReference> _references = new HashMap<>();
	
	public static FirebaseDatabase getInstance() {
		return _instance;
	}
	
	/**
	 * Same object per path here; Firebase returns a new reference each call.
	 */
	public synchronized DatabaseReference getReference(String _path) {
		if (!_references.containsKey(_path)) {
			_references.put(_path, new DatabaseReference());
		}
		return _references.get(_path);
	}
}
