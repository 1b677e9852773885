package com.braberix.simulation.impl;

import com.braberix.simulation.OutputId;

/**
 * <code>OutputId</code> representing String identifiers; the counterpart of {@link StringInputId}.
 */
public class StringOutputId extends OutputId {

	private static final String CLASS_NAME = StringOutputId.class.getName();

	// never null or blank; validated in the constructor
	private final String mId;

	public StringOutputId(final String id) {
		if (id == null || id.trim().length() <= 0) {
			throw new IllegalArgumentException(CLASS_NAME + ".StringOutputId(String id): " +
				"null or empty id");
		}
		mId = id;
	}

	@Override
	public String getIdAsString() {
		return mId;
	}

	@Override
	public String toString() {
		return "OutputId=" + mId;
	}
}
