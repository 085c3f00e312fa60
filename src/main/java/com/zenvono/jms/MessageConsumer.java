package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A client uses MessageConsumer objects to receive 
 * messages from a destination. 
 */ 
public interface MessageConsumer
		extends Remote
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";


	Message receive()
		throws RemoteException;

}

// eof
