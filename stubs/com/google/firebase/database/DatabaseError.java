package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database: why a listener was cancelled. */
public class DatabaseError {
	
	private final int _code;
	private final String _message;
	
	public DatabaseError(int _code, String _message) {
		this._code = _code;
		this._message = _message;
	}
	
	public int getCode() {
		return _code;
	}
	
	public String getMessage() {
		return _message;
	}
}
