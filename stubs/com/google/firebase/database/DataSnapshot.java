package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database: one child's key and value. */
public class DataSnapshot {
	
	private final String _key;
	private final Object _value;
	
	public DataSnapshot(String _key, Object _value) {
		this._key = _key;
		this._value = _value;
	}
	
	public String getKey() {
		return _key;
	}
	
	/**
	 * Only casts, ignoring the indicator; Firebase converts the value.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> _type) {
		return (T) _value;
	}
}
