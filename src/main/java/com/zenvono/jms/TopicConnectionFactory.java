/*
 * Declares a remote factory that returns topic connections through its one method.
 */
package com.zenvono.jms;

import java.rmi.RemoteException;

public interface TopicConnectionFactory
	extends ConnectionFactory
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	public TopicConnection createTopicConnection()
			throws RemoteException;
	}
