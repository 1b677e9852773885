package com.braberix.common.type;

/**
 * Provides access to a collection of attributes (listed below) associated with names (keys).
 * <ul>
 *   <li>value - e.g., attr(param_name) => param_value</li>
 *   <li>value list - e.g., header(header_name) => { header_value1, header_value2, header_value3 }</li>
 *   <li>property - e.g., property(prop_name) => prop_value</li>
 * </ul>
 * <p>
 * One use of this is for dynamic values. For example, template variables where we have the name of the 
 * variable, but not the value. 
 *
 * @param <V> Type of values associated with the names.
 */
public interface NamedValuesAccessor<V> {

	/**
	 * Gets the accessor for values associated with the name.
	 * @param name The name to look up values for.
	 * @return The accessor containing values for the name. If no values exist, then the accessor will be empty.
	 */	
	public abstract RandomAccessValuesAccessor<V> get(String name);
	
	/**
	 * Gets the indexed value for the name.
	 * @param name The name to look up a value for.
	 * @param index The index of the value.
	 * @return The indexed value for the name, or null if (a) name not found, or (b) invalid index 
	 * (index &lt; 0 or index &gt;= values.size()). Must check {@link #contain(String)} to determine 
	 * if the name exists.
	 */
	public abstract V get(String name, int index);

	/**
	 * Gets the first value for the name.
	 * @param name The name to look up a value for.
	 * @return The first value for the name, or null if name is not found. Must check {@link #contain(String)} to
	 * determine if the name exists.  
	 */
	public abstract V first(String name);

	/**
	 * Query if any names exist. 
	 * @return True if names exist, false otherwise. 
	 */
	public abstract boolean exist();
	
	/**
	 * Getter for property <code>exists</code>. This is the same as calling the getter for property
	 * <code>exists</code>. This method is provided for frameworks that look for JavaBean style getters.
	 * @return True if names exist, false otherwise.
	 */	
	public abstract boolean getExist();

	/**
	 * Query if the name exists.
	 * @param name The name to look for.
	 * @return True if name exists, false otherwise.
	 */
	public abstract boolean contain(String name);
	
	/**
	 * Query if the indexed value for the name exists.
	 * @param name The name to look up a value for.
	 * @param index The index of the value to look for.
	 * @return True if a value exists at the index for the name, false otherwise.
	 */
	public abstract boolean contain(String name, int index);

	/**
	 * Gets the total number of name-value pairs.
	 * @return The number of name-value pairs.
	 */
	public abstract int count();
	
	/**
	 * Getter for property <code>count</code>. This is the same as calling the getter for property
	 * <code>count</code>. This method is provided for frameworks that look for JavaBean style getters.
	 * @return The number of name-value pairs.
	 */	
	public abstract int getCount();


	/**
	 * Gets the number of values for the name.
	 * @param name The name to look up the count for.
	 * @return The number of values for the name, or 0 if the name isn't found.
	 */
	public abstract int count(String name);

	/**
	 * Get the name entries.
	 * @return Name entries as an accessor.
	 */
	public abstract SetElementsAccessor<String> names();

	/**
	 * Get the name entries.
	 * @return The name entries.
	 */
	public abstract SetElementsAccessor<String> getNames();
}
