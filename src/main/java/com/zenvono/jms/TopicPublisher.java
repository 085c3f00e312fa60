package com.zenvono.jms;

import java.rmi.RemoteException;

/**
 * TopicPublisherImpl drops messages without error until its connection enables it.
 */
public interface TopicPublisher
	extends MessageProducer
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method gets the Topic.
	 */
	public Topic getTopic()
		throws RemoteException;

	/*
	 * This method publishes the Message.
	 */
	public void publish(Message message)
		throws RemoteException;
	}
