package com.zenvono;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Keep-alive ping for RMI connections. This is used to test whether a 
 * host is alive, including the communication path to it.
 *
 *
 */
public interface Ping extends Remote 
{
	/** Copyright statement. */
	public static final String COPYRIGHT = "Copyright Examplecorp, 2001";

	/**
	 * Ping agent to make sure it is still alive and responding. Returns
	 * normally on success, otherwise an exception with information is 
	 * thrown. Failure indicates that the connection is lost and the 
	 * agent is no longer responding.
	 *
	 * @exception RemoteException Typical RMI inherited exception thrown if 
	 * 	there is a problem.
	 */
	public void ping() 
				throws RemoteException;
}
