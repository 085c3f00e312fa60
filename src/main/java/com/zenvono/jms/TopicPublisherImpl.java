package com.zenvono.jms;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;

import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.rmi.server.UnicastRemoteObject;

public class TopicPublisherImpl
	implements TopicPublisher, Ping
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	protected UID           iv_ID        = null;
	protected PubSubList   iv_Session  = null;
	protected PubSubList   iv_Topic    = null;
	/**
	 * Starts disabled. Only the connection's start() sets this to true.
	 */
	private boolean iv_IsEnabled = false;

	public TopicPublisherImpl(Topic topic, TopicSession topicSession)
			throws RemoteException 
		{
		// RMI 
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

		// Setup new TopicPublisher

		this.iv_ID = new UID();

		// Associate this TopicPublisher with its
		// respective TopicSession and Topic
		this.iv_Session = (PubSubList)topicSession;
		// Both casts require the session and the topic to implement PubSubList; TopicImpl does.
		this.iv_Topic   = (PubSubList)topic;

		// Add this newely created TopicPublisher to
		// both its TopicSession and its Topic's
		// respective lists of TopicPublishers
		this.iv_Session.addPublisher(iv_ID, this);
		// Registration happens after export, and uses the same UID in both lists so that finalize
		// can remove it from each.
		this.iv_Topic.addPublisher(iv_ID, this);
		}

	/*
	 * This method gets the Topic.
	 */
	public Topic getTopic()
		throws RemoteException
		{
		return (Topic)iv_Topic;
		}

	/*
	 * This method publishes the Message.
	 */
	public void publish(Message message)
		throws RemoteException
		{
		// A disabled publisher returns quietly instead of throwing.
		if ( !iv_IsEnabled )
			{
			return;
			}

		// Send Message to topic
		((Publish)iv_Topic).publish(message);

		return;
		}

	protected void enable()
		{
		iv_IsEnabled = true;
		return;
		}

	protected void disable()
		{
		iv_IsEnabled = false;
		return;
		}

	protected void finalize()
		{
		try
			{
			// If this call throws, removal from the topic is skipped and the error is ignored.
			iv_Session.removePublisher(iv_ID);
			iv_Topic.removePublisher(iv_ID);
			}
			catch ( RemoteException re ) {}
		}
	
	/**
	 * Function is used as a "liveness" test.
	 */
	public void ping()
	{
		return;
	}

	}
