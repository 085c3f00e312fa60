package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * TopicImpl casts each subscriber to this type and drops any that throw RemoteException.
 */
public interface SendMessage
	extends Remote
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method sends the message to
	 * the subscribing publishSubscribeListener.
	 */
	public void send(Message message)
		throws RemoteException;

	}
