package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Topic-side fan-out that TopicPublisherImpl calls for each message it sends.
 */
public interface Publish
	extends Remote
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method sends the Message to the Subscribers/Consumers.
	 */
	public void publish(Message message)
		throws RemoteException;
	}
