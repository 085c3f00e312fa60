package com.zenvono.jms;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;

import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

/**
 * Queued subscriber. send appends a message only while enabled, and receive blocks until the queue
 * holds a message.
 */
public class TopicSubscriberImpl
	implements TopicSubscriber, SendMessage, Ping
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";

	//
	// instance variables
	//

	//
	// Subscriber IDs
	//
	protected UID iv_ID = null;

	//
	// Subscriber TopicSession
	//
	protected PubSubList iv_Session = null;

	//
	// Subscriber Topic
	//
	protected PubSubList iv_Topic = null;


	//
	// Subscriber enabled flag
	//
	private boolean iv_IsEnabled = false;

	//
	// Subscriber message queue
	//
	private ArrayList iv_Messages = new ArrayList( );


public TopicSubscriberImpl( Topic topic, TopicSession session )
	throws RemoteException
{
	// export as an RMI server object
	if( System.getProperty( GlobalConst.PROP_USE_RMI_SSL ) != null )
	{
		UnicastRemoteObject.exportObject( this, 0,
			 new com.zenvono.ssl.XTSSLClientSF( ),
			 new com.zenvono.ssl.XTSSLServerSF( ) );
	}
	else
		UnicastRemoteObject.exportObject( this, 0 );

	// A fresh UID is the key under which both the session and the topic register this subscriber.
	// finalize uses the same key to remove it.
	iv_ID = new UID( );

	iv_Session = (PubSubList) session;
	iv_Topic = (PubSubList) topic;

	// Cross-link Subscriber into Session and Topic
	iv_Session.addSubscriber( iv_ID, this );
	// Registration happens inside the constructor, so the topic can call send before construction
	// returns. Such messages are dropped until enable is called.
	iv_Topic.addSubscriber( iv_ID, this );

}
public Topic getTopic() throws RemoteException
{
	return (Topic) iv_Topic;
}
public synchronized Message receive()
	throws RemoteException
{
	//
	// Retrieve first message in queue; wait until message arrives
	//

	for (;;)
	{
		//
		// Attempt to get first message. Return it, if available
		//
		synchronized (iv_Messages)
		{
			// Messages come out in arrival order.
			if (iv_Messages.size() > 0)
			{
				return (Message) iv_Messages.remove( 0 );
			}
		}

		try
		{
			// send notifies under this object's lock, which wait releases, so a message added
			// after the check above still wakes this thread.
			wait( );
		}
		catch (InterruptedException e) {}
	}
}
protected void enable()
{
	iv_IsEnabled = true;
}
protected void disable()
{
	iv_IsEnabled = false;
}
public void send( Message msg ) throws RemoteException
{
	//
	// Drop the message while the subscriber is disabled
	//
	if (!iv_IsEnabled)
	{
		// Messages that arrive while disabled are discarded, not kept for later.
		return;
	}

	synchronized (iv_Messages)
	{
		iv_Messages.add( msg );
	}

	// wake up a thread blocked in receive()
	synchronized (this)
	{
		notifyAll( );
	}
}
protected void finalize()
{
	//
	// Remove this Subscriber from the Session and Topic
	//

	try
	{
		iv_Session.removeSubscriber(iv_ID);
		iv_Topic.removeSubscriber(iv_ID);
	}
	catch (RemoteException e) {}
}
/**
 * Empty method to test if the object is still viable
 */
public void ping() {}
}
