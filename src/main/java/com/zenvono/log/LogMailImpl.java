package com.zenvono.log;

import com.zenvono.BaseException;
import com.zenvono.CharConst;
import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.mail.MailManager;
import com.zenvono.util.StringUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.mail.MessagingException;
import javax.mail.Transport;

/**
 * Log sink that buffers text and mails it to a single recipient over SMTP at each flush.
 */
public class LogMailImpl
	extends LogBase
	implements XTLog, Ping
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";

	//
	// Instance Variables
	//
	private String iv_Host = null;
	private String iv_Sender = null;
	private String iv_Recipient = null;
	private boolean iv_AutoFlush = true;
	// Set at line start to force the next output to add name and timestamp
	private boolean iv_IsNewline = true;
	private StringBuffer iv_MessageText = new StringBuffer( 80 );

public LogMailImpl( String host,
	String from, String to, boolean auto_flush )
	throws RemoteException
{
	iv_AutoFlush = auto_flush;

	// may need to swap in default from
	if( from == null )
	{
		// With no sender given, use the zenvono.smtp.sender property, and if that is unset, the
		// literal "System".
		from = System.getProperty( GlobalConst.PROP_SMTP_SENDER );

		if( from == null )	// just in case
			from = GlobalConst.SENDER_DFT;
	}

	iv_Host = host;
	iv_Sender = from;
	iv_Recipient = to;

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
public LogMailImpl( String host,
	String from, String to, boolean auto_flush,
	boolean export ) throws RemoteException
{
	iv_AutoFlush = auto_flush;

	// may need to swap in default from
	if( from == null )
	{
		from = System.getProperty( GlobalConst.PROP_SMTP_SENDER );

		if( from == null )	// just in case
			from = GlobalConst.SENDER_DFT;
	}

	iv_Host = host;
	iv_Sender = from;
	iv_Recipient = to;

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
 * @param  aString String
 */
public synchronized void println( String aString )
{
	format( aString );

	iv_IsNewline = true;

	// With auto-flush on, each println sends one mail.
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
		// The stack trace is appended unprefixed, continuing the current line.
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
	// flush, then clear the sender and recipient
	//
	flush( );
	iv_Sender = null;
	iv_Recipient = null;
}
public synchronized void flush()
{
	try
	{
		if( iv_MessageText.length( ) == 0 )
		{
			return;
		}

		// applyOptions runs again on the whole buffer when sending. With a timestamp on, the body
		// gets a second prefix ahead of the per-line ones.
		String[] recipients = { iv_Recipient };

		// send off the message
		Transport.send( MailManager.getMimeMessage(
			iv_Host, iv_Sender, recipients, 
			"Log Message from " + MailManager.getAddress( iv_Sender ).getPersonal( ),
			applyOptions( iv_MessageText.toString( ) ) ) );

		// create new message buffer
		iv_MessageText = new StringBuffer( 80 );
		// Reached only if the send succeeded. After a MessagingException, the text stays buffered
		// and is sent together with later text.
		iv_IsNewline = true;
	}
	// ignore send failures
	catch(MessagingException me) {}
}
/**
 * Empty method to test if the object is still viable
 */
public void ping( ) {}
/**
 * format the text string based on the global and/or local options set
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

		// Only the first fragment of each line is prefixed.
		iv_IsNewline = false;

		iv_MessageText.append( applyOptions( text ) );
	}
}
}
