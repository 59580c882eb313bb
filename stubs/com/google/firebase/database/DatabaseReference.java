package com.google.firebase.database;

import java.util.ArrayList;

/** Stand-in for Firebase Realtime Database: a path that keeps the listeners added to it. */
public class DatabaseReference {
	
	private final ArrayList<ChildEventListener> _listeners = new ArrayList<>();
	
	/**
	 * Only stores it; Firebase also delivers child events.
	 */
	public ChildEventListener addChildEventListener(ChildEventListener _listener) {
		_listeners.add(_listener);
		return _listener;
	}
	
	public void removeEventListener(ChildEventListener _listener) {
		_listeners.remove(_listener);
	}
}
