package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UID;

/**
 * UID-keyed bookkeeping of publishers and subscribers. TopicPublisherImpl registers itself with
 * both its session and its topic under the same UID.
 */
public interface PubSubList
	extends Remote
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method adds a Publisher to this list.
	 */
	public void addPublisher(UID id, TopicPublisher publisher)
		throws RemoteException;

	/*
	 * This method removes a Publisher from this list.
	 */
	public void removePublisher(UID id)
		throws RemoteException;

	/*
	 * This method adds a Subscriber to this list.
	 */
	public void addSubscriber(UID id, TopicSubscriber subscriber)
		throws RemoteException;

	/*
	 * This method removes a Subscriber from this list.
	 */
	public void removeSubscriber(UID id)
		throws RemoteException;
	}
