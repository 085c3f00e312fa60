package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The Connection interface is a client's 
 * active connection to its JMS
 * provider.
 */ 
public interface Connection
		extends Remote
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";


	void start() throws RemoteException;

	void stop() throws RemoteException;

}

// eof
