package com.zenvono.log;

import com.zenvono.BaseException;
import com.zenvono.CharConst;
import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.jms.MessageManager;
import com.zenvono.jms.TextMessage;
import com.zenvono.jms.TopicPublisher;
import com.zenvono.util.StringUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Log sink that buffers text and publishes it as one TextMessage on a topic at each flush.
 */
public class LogJMSImpl
	extends LogBase
	implements XTLog, Ping
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";

	//
	// Instance Variables
	//
	private String iv_Topic = null;
	private TopicPublisher iv_Publisher = null;
	private boolean iv_AutoFlush = true;
	// Set at line start to force the next output to add name and timestamp
	private boolean iv_IsNewline = true;
	private StringBuffer iv_MessageText = new StringBuffer( 80 );

/**
 * The publisher is looked up lazily at the first flush, not here.
 */
public LogJMSImpl( String topic, boolean auto_flush )
	throws RemoteException
{
	iv_Topic = topic;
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
public LogJMSImpl( String topic, boolean auto_flush,
    boolean export ) throws RemoteException
{
	iv_Topic = topic;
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
		{
			UnicastRemoteObject.exportObject( this, 0 );
		}
	}
}
/**
 * 
 * @param  aString String
 */
public synchronized void println( String aString )
{
	// No newline character is added. When auto-flush is on, the line break is the message
	// boundary.
	format( aString );

	iv_IsNewline = true;

	// Without auto-flush, several lines go into one message, separated by a newline, and each line
	// is prefixed.
	if( iv_AutoFlush )
	{
		flush( );
	}
}
/**
 * 
 * @param  aString String
 */
public synchronized void print( String aString )
{
	format( aString );
}
/**
 * 
 * @param  anException Exception
 */
public synchronized void println( Exception anException )
{
	if( anException instanceof BaseException )
	{
		format( ((BaseException)anException).getFullMessage( ) );
	}
	else
	{
		format( anException.toString( ) );
	}

	if( isOptionSet( LogConst.OPT_LOG_STACK_TRACE ) )
	{
		StringWriter sw = new StringWriter( 200 );
		anException.printStackTrace( new PrintWriter( sw ) );
		// The whole trace is appended as one fragment with no prefix, because the line is already
		// open.
		format( sw.toString( ) );
	}

	iv_IsNewline = true;

	if( iv_AutoFlush )
	{
		flush( );
	}
}
/**
 * 
 * @param buffer byte[]
 */
public synchronized void write( byte[] buffer )
{
	format( StringUtilities.hexToString( buffer ) );
}
/**
 * 
 * @param	anObject		Object to be included as lead-in
 * @param	aString		the String
 */
public synchronized void println( Object anObject, String aString )
{
	String fmt = null;

	if( anObject != null )
		fmt = anObject.toString( ) + " " + aString;
	else
		fmt = "null " + aString;

	format( fmt );

	iv_IsNewline = true;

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
public synchronized void print( Object anObject, String aString )
{
	String fmt = null;

	if( anObject != null )
		fmt = anObject.toString( ) + " " + aString;
	else
		fmt = "null " + aString;

	format( fmt );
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

	format( fmt );
}
public synchronized void close()
{
	//
	// flush, then clear the Publisher
	//
	flush( );
	// After close, the next flush looks the publisher up again.
	iv_Publisher = null;
}
public synchronized void flush()
{
	try
	{
		if( iv_MessageText.length( ) == 0 )
		{
			return;
		}

		// If the lookup returns null, the text stays buffered and the lookup is tried again at the
		// next flush.
		if( iv_Publisher == null )
			getPublisher( );

		if( iv_Publisher != null )
		{
			TextMessage tm =
				MessageManager.getTextMessage( iv_Topic );
			tm.setText( iv_MessageText.toString( ) );
			iv_Publisher.publish( tm );

			// create new message buffer
			iv_MessageText = new StringBuffer( 80 );
			// Reached only after a successful publish. If an exception is thrown, the buffer is
			// kept and sent later together with the newer text.
			iv_IsNewline = true;
		}
	}
	// ignore publish failures
	catch(Exception e) {}
}
/**
 * Empty method to test if the object is still viable
 */
public void ping( ) {}
/**
 * Format the text string based on the global and/or local options set
 */
private void format( String text )
{
	// apply the options only at the start of a line
	if( !iv_IsNewline )
		iv_MessageText.append( text );
	else
	{
		// Lines that share one message are separated by a newline.
		if( iv_MessageText.length( ) > 0 )
			iv_MessageText.append( CharConst.NEWLINE );

		iv_IsNewline = false;

		iv_MessageText.append( applyOptions( text ) );
	}
}
private void getPublisher( )
{
	iv_Publisher = MessageManager.getPublisher( iv_Topic );
}
}
