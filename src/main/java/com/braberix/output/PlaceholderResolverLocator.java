package com.braberix.output;

/**
 * Placeholder resolver mapper and lookup register
 */
public interface PlaceholderResolverLocator
{
    /**
     * Map placeholder resolver
     */
    void map(String placeholderName, PlaceholderResolver<?> placeholderResolver);

    /**
     * Lookup the mapped PlaceholderResolver for the given key
     */
    PlaceholderResolver<?> lookup(String placeholderName);

    /**
     * Reset the locator
     */
    void reset();
}
