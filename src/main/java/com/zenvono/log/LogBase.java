package com.zenvono.log;

import com.zenvono.GlobalConst;

import java.sql.Timestamp;

/**
 * Base for log sinks. It holds the option bit flags and prefixes text with the agent name and a
 * timestamp.
 */
public class LogBase
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";

	//
	// Class Variables
	//

	// static log options; set from System properties at static init time
	static int cv_DefaultOptions = 0;


	//
	// Static Initializer
	//

	static
	{
		try
		{
			// Agent name and timestamp default on, and the stack trace defaults off. Any value
			// other than "true" (case-insensitive) turns an option off.
			if( System.getProperty( GlobalConst.PROP_LOG_AGENT_NAME, "true" )
				.equalsIgnoreCase( "true" ) )
				cv_DefaultOptions |= LogConst.OPT_LOG_AGENT_NAME;

			if( System.getProperty( GlobalConst.PROP_LOG_TIMESTAMP, "true" )
				.equalsIgnoreCase( "true" ) )
				cv_DefaultOptions |= LogConst.OPT_LOG_TIMESTAMP;

			if( System.getProperty( GlobalConst.PROP_LOG_STACKTRACE, "false" )
				.equalsIgnoreCase( "true" ) )
				cv_DefaultOptions |= LogConst.OPT_LOG_STACK_TRACE;
		}
		catch( Exception e ) {}
	}


	//
	// Instance Variables
	//

	// instance specific log options
	private int iv_LogOptions = 0;



public LogBase()
{
	// Each instance copies the defaults when it is built. A later setDefaultOptions call does not
	// change instances that already exist.
	iv_LogOptions = cv_DefaultOptions;
}
/**
 * @param opts	the default options to use
 */
public static void setDefaultOptions( int opts )
{
	cv_DefaultOptions = opts;
}
/**
 * @return	current default options
 */
public static int getDefaultOptions( )
{
	return cv_DefaultOptions;
}
/**
 * @param	opts	the instance options for this object
 */
public void setOptions( int opts )
{
	iv_LogOptions = opts;
}
/**
 * @return instance options for this object
 */
public int getOptions( )
{
	return iv_LogOptions;
}
/**
 * @return boolean - true if this option was set
 */
protected boolean isOptionSet( int option )
{
	return ( ( iv_LogOptions & option ) != 0 );
}
/**
 * @return process the text based on the current options
 *	for example inserting agent name, timestamp, etc...
 */
protected String applyOptions( String text )
{
	// The stack-trace flag alone leaves the text unchanged, so the buffer is skipped. Example:
	// with options 0x03 and name "A", the text "x" becomes "A:<timestamp>:x".
	if( ( iv_LogOptions == 0 ) ||
		( iv_LogOptions == LogConst.OPT_LOG_STACK_TRACE ) )
		return text;

	// 40 extra characters of room for the prefix.
	StringBuffer str = new StringBuffer( text.length( ) + 40 );

	if( isOptionSet( LogConst.OPT_LOG_AGENT_NAME )
		&& ( com.zenvono.Global.cv_Name != null ) )
	{
		str.append( com.zenvono.Global.cv_Name );
		str.append( ":" );
	}

	if( isOptionSet( LogConst.OPT_LOG_TIMESTAMP ) )
	{
		str.append( new Timestamp( System.currentTimeMillis( ) ).toString( ) );
		str.append( ":" );
	}

	str.append( text );

	return str.toString( );
}
}
