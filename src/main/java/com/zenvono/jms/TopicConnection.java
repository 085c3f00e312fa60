/*
 * Declares a remote connection that creates topic sessions from a transacted flag and an
 * acknowledge mode.
 */
package com.zenvono.jms;

import java.rmi.RemoteException;

public interface TopicConnection
	extends Connection
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	public TopicSession createTopicSession(boolean transacted, int acknowledgeMode)
			throws RemoteException;
	}
