package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A MessageListener object is used to receive
 * asynchronous deliveries of messages. 
 */ 
public interface MessageListener
	extends Remote
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";


	void onMessage(Message message)
		throws RemoteException;

}

// eof
