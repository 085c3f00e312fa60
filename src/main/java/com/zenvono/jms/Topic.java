package com.zenvono.jms;

import java.rmi.RemoteException;

/**
 * Local topics are bound in the registry under their spec and looked up by that name.
 */
public interface Topic
	extends Destination
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method gets the TopicName of the Topic.
	 */
	public String getTopicName()
		throws RemoteException;

	/*
	 * This method adds a Listener to the Topic.
	 */
	public void addListener(MessageListener listener)
		throws RemoteException;

	/*
	 * This method removes a Listener from the Topic.
	 */
	public void removeListener(MessageListener listener)
		throws RemoteException;
	}
