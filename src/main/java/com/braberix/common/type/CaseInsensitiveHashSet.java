package com.braberix.common.type;

import com.braberix.util.LowerCaseStringNormalizer;
import com.braberix.util.StringNormalizer;

import java.util.HashSet;

/**
 * A set of strings that compares them without regard to case: "Example.COM" and "example.com"
 * are one element. Elements are stored lower-cased.
 */
public class CaseInsensitiveHashSet extends HashSet<String> {

	private static final long serialVersionUID = 1L;

	private static final StringNormalizer clNormalizer = LowerCaseStringNormalizer.getNormalizer();

	@Override
	public boolean add(final String s) {
		return super.add(clNormalizer.normalize(s));
	}

	@Override
	public boolean contains(final Object o) {
		return super.contains((o instanceof String) ? clNormalizer.normalize((String) o) : o);
	}

	@Override
	public boolean remove(final Object o) {
		return super.remove((o instanceof String) ? clNormalizer.normalize((String) o) : o);
	}
}
