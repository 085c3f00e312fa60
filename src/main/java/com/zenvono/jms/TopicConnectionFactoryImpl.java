/*
 * Exports a remote factory over RMI, using the SSL socket factories when the SSL system property
 * is set, and builds a new exported topic connection on each createTopicConnection call; ping
 * gives callers a liveness check.
 */
package com.zenvono.jms;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class TopicConnectionFactoryImpl
implements TopicConnectionFactory, Ping
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";

	// RMI

	public TopicConnectionFactoryImpl()
			throws RemoteException 
		{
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

	// create a new topic connection
	public TopicConnection createTopicConnection()
	throws RemoteException
	{
		// Nothing is cached here, so each call returns a fresh connection with an empty session
		// list.
		return new TopicConnectionImpl();
	}
	
	/**
	 * Function is used as a "liveness" test.
	 */
	public void ping()
	{
		return;
	}

}
