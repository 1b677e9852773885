package com.braberix.common.type;

/**
 * Parses data into a target format.
 *
 * @param <I> Type of raw data that will be parsed.
 * @param <R> Resulting type when parsing raw data is completed.
 */
public interface Parser<I, R> {
	
	/**
	 * Parse raw data into a resulting/target format.
	 * @param source The raw data to parse.
	 * @return The results of the parsing.
	 * @throws ParserException If an error occurs parsing the data.
	 */
	public abstract R parse(I source) throws ParserException;
}
