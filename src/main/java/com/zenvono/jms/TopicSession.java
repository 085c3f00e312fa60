package com.zenvono.jms;

import java.rmi.RemoteException;

/**
 * Factory for publishers and subscribers on a topic. The connection's start() and stop() walk the
 * session's lists to enable or disable them.
 */
public interface TopicSession
	extends Session
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method is a factory of TopicPublishers.
	 */
	public TopicPublisher createPublisher(Topic topic)
		throws RemoteException;

	/*
	 * This method is a factory of TopicSubscribers.
	 */
	public TopicSubscriber createSubscriber(Topic topic)
		throws RemoteException;
	}
