package com.braberix.output;

import java.util.Iterator;
import java.util.List;

/**
 * Represent a template made of fragments, some of which
 * are resolved dynamically.
 */    
public interface Template 
{
	Fragment getFragmentByPseudoId(String pseudoId);
	/**
	 * Inserts empty gap fragments into the template for [offset, offset+length) and returns only
	 * the new ones.
	 */
	List<Fragment> buildContinuousFragmentsList(long offset, long length);
    OutputValueCreator getDefaultValueCreator(); 
    String getDefaultCharsetName();
    PlaceholderResolverLocator getPlaceholderResolverLocator();
    Iterator<Fragment> fragmentsIterator();
}
