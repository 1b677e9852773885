/*
 * Wraps a non-blank string as an InputId whose equality, hash code and string form all come from
 * that string, so two instances built from "abc" are equal and hash alike.
 */
package com.braberix.simulation.impl;

import com.braberix.input.InputId;

/**
 * <code>InputId</code> representing String identifiers.
 */
public class StringInputId extends InputId {
	
	private static final String CLASS_NAME = StringInputId.class.getName();

	// never null or blank; validated in the constructor
	private String mId;
	
	public StringInputId(final String id) {
		String methodSpec = CLASS_NAME + ".StringInputId(String id)";
		// The blank check uses the trimmed length, so "  " is rejected, but the untrimmed id is
		// stored, so " a" and "a" remain distinct ids.
		if (id == null || id.trim().length() <= 0) {
			throw new IllegalArgumentException(methodSpec + ": " +
				"null or empty id");
		}
		mId = id;
	}
	
	@Override
	public String getIdAsString() {
		return mId;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof StringInputId)) {
			return false;
		}
		
		StringInputId that = (StringInputId)obj;
		return mId.equals(that.mId);
	}

	@Override
	public int hashCode() {
		return mId.hashCode();
	}
	
	@Override
	public String toString() {
		return "InputId=" + mId;
	}

}
