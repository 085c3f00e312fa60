package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote view of the messages a topic has sent, held in order in a Vector.
 */
public interface MessageJournal
		extends Remote
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";
	
	/**
	 * The getJournal method is used to return a vector containing the Journal of the messages sent.
	 * @return Vector a vector containing the journaled messages
	 * @throws RemoteException thrown if the remote call fails
	 */
	Vector getJournal()
		throws RemoteException;
}

// eof
