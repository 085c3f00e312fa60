package com.zenvono;

/**
 * Holds label constants only; it has no methods or state.
 */
public class VersionLabel
{
	public static final String BUILD_VERSION = "_BUILD_TAG_";
	public static final String DATE = "_DATE_";
	public static final String TIME = "_TIME_";
	
	public static final String COPYRIGHT = "Copyright Examplecorp, 2001-2002";
}
