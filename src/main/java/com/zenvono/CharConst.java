/*
 * Collects one-character punctuation and whitespace strings, a path separator and an RMI URL
 * prefix as shared string constants.
 */
package com.zenvono;

public interface CharConst
{
	
	/** Copyright statement. */
	public static final String COPYRIGHT = "Copyright Examplecorp, 2001";
	
	/**
	 * Interface fields are implicitly public, so these are visible everywhere; FSLASH holds the
	 * same value as PATH_SEP.
	 */
	static final String FSLASH		= "/";
	static final String COMMA		= ",";
	static final String COLON		= ":";
	static final String SEMICOLON	= ";";
	static final String SQUOTE		= "'";
	static final String DQUOTE		= "\"";
	static final String DOT			= ".";
	static final String EQUALS		= "=";
	static final String SPACE		= " ";
	static final String LPAREN		= "(";
	static final String RPAREN		= ")";
	static final String DASH		= "-";
	static final String POUND		= "#";
	/**
	 * A bare line feed, not the platform line separator.
	 */
	static final String NEWLINE		= "\n";

	/** Path separator. */
	static final String PATH_SEP	= "/";

	/** URL prefix for RMI access. */
	static final String PREFIX_RMI	= "rmi://";
}
