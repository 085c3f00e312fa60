package com.zenvono.jms;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;

import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Server-side topic. It records messages in a journal and fans them out to subscribers and
 * listeners.
 */
public class TopicImpl
	implements Topic, PubSubList, Publish, MessageJournal, Ping
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";

	private String    iv_TopicName        = null;
	/**
	 * Publishers are only recorded; publish never reads this table.
	 */
	private Hashtable iv_Publishers       = new Hashtable();
	private Hashtable iv_Subscribers       = new Hashtable();
	private Vector    iv_Listeners = new Vector();
	/**
	 * Always on, so every published message is kept; nothing in this class removes journal
	 * entries.
	 */
	private boolean   iv_IsJournalEnabled = true;
	private Vector    iv_Messages         = new Vector();

	// RMI
	public TopicImpl(String topicName)
			throws RemoteException 
			{
				this.iv_TopicName = topicName;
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

	/*
	 * This method gets the TopicName of the Topic.
	 */
	public String getTopicName()
			throws RemoteException
		{
		return this.iv_TopicName;
		}

	/*
	 * This method adds a Listener to the Topic.
	 */
	public void addListener(MessageListener listener) 
		throws RemoteException
		{
		// Duplicates are allowed, and a listener added twice receives each message twice.
		iv_Listeners.add(listener);
		return;
		}

	/*
	 * This method removes a Listener from the Topic.
	 */
	public void removeListener(MessageListener listener)
		throws RemoteException
		{
		// Removes only the first equal entry.
		iv_Listeners.remove(listener);
		return;
		}

	/*
	 * This method adds a Publisher to hashtable of publishers.
	 */
	public void addPublisher(UID id, TopicPublisher  topicPublisher)
		throws RemoteException
		{
		// A second add under the same UID replaces the first.
		iv_Publishers.put(id, topicPublisher);
		return;
		}

	/*
	 * This method removes a Publisher from hashtable of publishers.
	 */
	public void removePublisher(UID id)
		throws RemoteException
		{
		iv_Publishers.remove(id);
		return;
		}
	public void addSubscriber(UID id, TopicSubscriber  topicSubscriber)
		throws RemoteException
		{
		iv_Subscribers.put(id, topicSubscriber);
		return;
		}

	/*
	 * This method removes a Subscriber from hashtable of subscribers.
	 */
	public void removeSubscriber(UID id)
		throws RemoteException
		{
		iv_Subscribers.remove(id);
		return;
		}

	/*
	 * This method send the Message to Subscriber/Consumers in
	 * the Hashtable iv_Subscribers.
	 */
	public void publish(Message message)
		throws RemoteException
		{

		// Put the message onto the journals queue
		if ( iv_IsJournalEnabled )
			{
			// Recorded before delivery, so the journal keeps the message even if every delivery
			// fails.
			iv_Messages.add(message);
			}

		Enumeration enumeration = iv_Subscribers.elements();

		if ( enumeration != null )
			{
			// Deliver the message to each of the listening subscribers.
			while ( enumeration.hasMoreElements() )
				{
				SendMessage subscriber = (SendMessage)enumeration.nextElement();

				try
					{
					subscriber.send(message);
					}
					catch ( RemoteException re )
						{
						// A dead subscriber is dropped; the others still get the message.
						iv_Subscribers.values().remove(subscriber);
						}
				}
			}

		// Deliver each message to each of its listeners.
		Vector check_list = new Vector();

		// Iterates over a snapshot, so listeners added or removed during delivery do not disturb
		// the loop.
		Object[] listeners = iv_Listeners.toArray();

		for ( int i = 0; i < listeners.length; i++ )
			{
			MessageListener consumer = (MessageListener)listeners[i];

			try
				{
				consumer.onMessage(message);
				}
				catch ( RemoteException re )
					{
					// Only RemoteException marks a listener as dead. Any other exception
					// propagates, and the remaining listeners are skipped.
					check_list.add(consumer);
					}
			}

		// Weed out the dead
		if ( check_list.size() > 0 )
			{
			for ( int i = 0; i < check_list.size(); i++ )
				{
				MessageListener consumer = (MessageListener)check_list.get(i);

				// Removes one occurrence per failed call, matching the one failed delivery to that
				// copy.
				iv_Listeners.remove(consumer);
				}
			check_list.clear();
			}

		return;
		}

	/**
	 * This method returns a journal of the messages this topic has sent.
	 */
	public Vector getJournal()
			throws RemoteException
		{
		// Returns the live vector rather than a copy, so later publishes show up in it.
		return iv_Messages;
		}

	/**
	 * Function is used as a "liveness" test.
	 */
	public void ping()
	{
		return;
	}

	}
