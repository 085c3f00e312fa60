package com.zenvono.jms;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class TextMessageImpl
	extends MessageBase
	implements TextMessage, Ping
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	private String iv_StringText = null; 

	// RMI requires the implementation class itself
	//  to export itself
	public TextMessageImpl(String messageBody)
			throws RemoteException 
			{

		// The body is assigned before export, so a remote caller can never see it unset.
		this.iv_StringText = messageBody;	
		// Any value of the property selects the SSL socket factories. Port 0 lets RMI choose the
		// port.
		if (System.getProperty(GlobalConst.PROP_USE_RMI_SSL) != null)
			{
			UnicastRemoteObject.exportObject(this,
									0,
									new XTSSLClientSF(), new XTSSLServerSF());
			}
		else
			{
			UnicastRemoteObject.exportObject(this, 0);
			}
	}
	/*
	 * This method sets the body of the message.
	 */
	public void setText(String stringText)
		throws RemoteException
		{
		// Null is accepted, and toString then yields "Message_Text: null".
		this.iv_StringText = stringText;
		}

	/*
	 * This method gets the body of the message.
	 */
	public String getText()
		throws RemoteException
		{
		return iv_StringText;
		}

	public String toString()
		{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Message_Text: " );
		buffer.append(iv_StringText );
		return buffer.toString();
		}

	/**
	 * Function is used as a "liveness" test.
	 */
	public void ping()
	{
		return;
	}
}
