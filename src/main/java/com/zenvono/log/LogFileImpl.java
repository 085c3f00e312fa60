package com.zenvono.log;

import com.zenvono.BaseException;
import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.util.StringUtilities;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Log sink that writes to a PrintWriter over a file or stream. The output methods are
 * synchronized, so one call's text is never split by a concurrent caller.
 */
public class LogFileImpl
	extends LogBase
	implements XTLog, Ping
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";

	//
	// Instance Variables
	//
	private PrintWriter iv_Writer;
	private boolean iv_MustClose = true;
	private boolean iv_AutoFlush = true;
	// Set at line start to force the next output to add name and timestamp
	private boolean iv_IsNewline = true;

/**
 * Writes to System.out with auto-flush and is not exported over RMI.
 */
public LogFileImpl()
{
	iv_Writer = new PrintWriter( System.out, true );
	// System.out is not owned here, so close leaves it open.
	iv_MustClose = false;
}
/**
 * 
 * @param	pathname		the log file path
 * @param	auto_flush	true for the auto-flush behavior
 */
public LogFileImpl( String pathname, boolean auto_flush )
	throws RemoteException
{
	iv_MustClose = true;

	try
	{
		// Appends to an existing file. An open failure becomes an unchecked RuntimeException.
		iv_Writer = new PrintWriter( new FileWriter( pathname, true ), auto_flush );
	}
	catch(IOException ioe)
	{
		System.out.println( "Failure creating log file: " +
			ioe.toString( ) );
		throw new RuntimeException( "Could not create log file" );
	}

	iv_AutoFlush = auto_flush;

	// export as an RMI server object
	if( System.getProperty( GlobalConst.PROP_USE_RMI_SSL ) != null )
	{
		UnicastRemoteObject.exportObject( this, 0,
			 new com.zenvono.ssl.XTSSLClientSF( ),
			 new com.zenvono.ssl.XTSSLServerSF( ) );
	}
	else
		UnicastRemoteObject.exportObject( this, 0 );
}
/**
 * 
 * @param	pathname		the log file path
 * @param	auto_flush	true for the auto-flush behavior
 * @param	export		true to export as an RMI object
 */
public LogFileImpl( String pathname, boolean auto_flush,
	boolean export ) throws RemoteException
{
	iv_MustClose = true;

	try
	{
		iv_Writer = new PrintWriter( new FileWriter( pathname, true ), auto_flush );
	}
	catch(IOException ioe)
	{
		System.out.println( "Failure creating log file: " +
			ioe.toString( ) );
		throw new RuntimeException( "Could not create log file" );
	}

	iv_AutoFlush = auto_flush;

	if( export )
	{
		// export as an RMI server object
		if( System.getProperty( GlobalConst.PROP_USE_RMI_SSL ) != null )
		{
			UnicastRemoteObject.exportObject( this, 0,
				 new com.zenvono.ssl.XTSSLClientSF( ),
				 new com.zenvono.ssl.XTSSLServerSF( ) );
		}
		else
			UnicastRemoteObject.exportObject( this, 0 );
	}
}
/**
 * 
 * @param	ps	the Stream to use for logging
 */
public LogFileImpl( PrintStream ps ) throws RemoteException
{
	iv_MustClose = false;
	// The stream belongs to the caller, so close only flushes it. iv_AutoFlush stays true, so
	// println flushes through the writer and print calls flush.
	iv_Writer = new PrintWriter( ps, true );

	// export as an RMI server object
	if( System.getProperty( GlobalConst.PROP_USE_RMI_SSL ) != null )
	{
		UnicastRemoteObject.exportObject( this, 0,
			 new com.zenvono.ssl.XTSSLClientSF( ),
			 new com.zenvono.ssl.XTSSLServerSF( ) );
	}
	else
		UnicastRemoteObject.exportObject( this, 0 );
}
/**
 * 
 * @param	ps	the Stream to use for logging
 * @param	export		true to export as an RMI object
 */
public LogFileImpl( PrintStream ps, boolean export )
	throws RemoteException
{
	iv_MustClose = false;
	iv_Writer = new PrintWriter( ps, true );

	// export as an RMI server object
	if( export )
	{
		if( System.getProperty( GlobalConst.PROP_USE_RMI_SSL ) != null )
		{
			UnicastRemoteObject.exportObject( this, 0,
				 new com.zenvono.ssl.XTSSLClientSF( ),
				 new com.zenvono.ssl.XTSSLServerSF( ) );
		}
		else
			UnicastRemoteObject.exportObject( this, 0 );
	}
}
/**
 * 
 * @param  aString String
 */
public synchronized void println( String aString )
{
	iv_Writer.println( format( aString ) );
	// The next output starts a new line and gets the prefix again.
	iv_IsNewline = true;
}
/**
 * 
 * @param  aString String
 */
public synchronized void print( String aString )
{
	// print leaves the line open, so the output that follows continues it without a prefix.
	iv_Writer.print( format( aString ) );

	if( iv_AutoFlush )
	{
		flush( );
	}
}
/**
 * 
 * @param  anException Exception
 */
public synchronized void println( Exception anException )
{
	if( anException instanceof BaseException )
	{
		iv_Writer.println( format( ((BaseException)anException).getFullMessage( ) ) );
	}
	else
	{
		iv_Writer.println( format( anException.toString( ) ) );
	}

	// The trace is written raw, with no prefix.
	if( isOptionSet( LogConst.OPT_LOG_STACK_TRACE ) )
		anException.printStackTrace( iv_Writer );

	iv_IsNewline = true;
}
/**
 * 
 * @param buffer byte[]
 */
public synchronized void write( byte[] buffer )
{
	// The bytes are logged as hex text. write never ends a line.
	iv_Writer.write( format( StringUtilities.hexToString( buffer ) ) );

	if( iv_AutoFlush )
	{
		flush( );
	}
}
/**
 * 
 * @param	anObject		Object to be included as lead-in
 * @param	aString		the String
 */
public synchronized void println( Object anObject, String aString )
{
	String fmt = null;

	// A null lead-in is written as the literal "null".
	if( anObject != null )
		fmt = anObject.toString( ) + " " + aString;
	else
		fmt = "null " + aString;

	iv_Writer.println( format( fmt ) );

	iv_IsNewline = true;
}
/**
 * 
 * @param	anObject		Object to be included as lead-in
 * @param	aString		the String
 */
public synchronized void print( Object anObject, String aString )
{
	String fmt = null;

	if( anObject != null )
		fmt = anObject.toString( ) + " " + aString;
	else
		fmt = "null " + aString;

	iv_Writer.print( format( fmt ) );

	if( iv_AutoFlush )
	{
		flush( );
	}
}
/**
 * 
 * @param	anObject		Object to be included as lead-in
 * @param	buffer		byte[]
 */
public synchronized void write( Object anObject, byte[] buffer )
{
	String fmt = null;

	if( anObject != null )
		fmt = anObject.toString( ) + " " + StringUtilities.hexToString( buffer );
	else
		fmt = "null " + StringUtilities.hexToString( buffer );

	iv_Writer.write( format( fmt ) );

	if( iv_AutoFlush )
	{
		flush( );
	}
}
public void close()
{
	//
	// flush, then close the writer if we own it
	//
	flush( );
	// Only close writers that this object opened.
	if( iv_MustClose )
		iv_Writer.close( );
}
public void flush()
{
	iv_Writer.flush( );
}
/**
 * Empty method to test if the object is still viable
 */
public void ping( ) {}
/**
 * Format the text string based on the global and/or local options set
 */
private String format( String text )
{
	// Only the first fragment of a line is prefixed. Example: print("a") then println("b") gives
	// one line, "<prefix>ab".
	if( !iv_IsNewline )
		return text;

	iv_IsNewline = false;

	return applyOptions( text );
}
}
