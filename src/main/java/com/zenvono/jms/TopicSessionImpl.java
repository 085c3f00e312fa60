package com.zenvono.jms;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;

import java.rmi.RemoteException;
import java.rmi.server.UID;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * Session for one connection that creates publishers and subscribers and keeps UID-keyed lists of
 * them. It is exported over RMI so that remote clients can call it directly.
 */
public class TopicSessionImpl
	implements TopicSession, PubSubList, Ping
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";

	//
	// instance variables
	//

	//
	// Attach the session to the connection
	//
	private TopicConnectionImpl iv_Connection = null;

	//
	// Keep a list of topics the session is publishing
	//
	protected Hashtable iv_Publishers = new Hashtable();

	//
	// Keep a list of topics the session is subscribing to
	//
	protected Hashtable iv_Subscribers = new Hashtable();


public TopicSessionImpl(TopicConnection connection) throws RemoteException
{
	iv_Connection = (TopicConnectionImpl) connection;
	// export as an RMI server object
	if( System.getProperty( GlobalConst.PROP_USE_RMI_SSL ) != null )
	{
		// When rmi.use.ssl is set to any value, export on an anonymous port (0) with the SSL
		// socket factories. Otherwise export with the default sockets.
		UnicastRemoteObject.exportObject( this, 0,
			 new com.zenvono.ssl.XTSSLClientSF( ),
			 new com.zenvono.ssl.XTSSLServerSF( ) );
	}
	else
		UnicastRemoteObject.exportObject( this, 0 );
}
public TopicPublisher createPublisher( Topic topic )
	throws RemoteException
{
	TopicPublisherImpl publisher = new TopicPublisherImpl( topic, this );

	//
	// If publishers are started then enable it
	//
	if (iv_Connection.iv_IsStarted)
	{
		publisher.enable();
	}

	return publisher;
}
public TopicSubscriber createSubscriber( Topic topic )
	throws RemoteException
{
	TopicSubscriberImpl subscriber = 
		new TopicSubscriberImpl( topic, this );

	//
	// If publishers are started then enable it
	//
	if (iv_Connection.iv_IsStarted)
	{
		// Subscribers follow the same rule. A disabled subscriber drops every message sent to it.
		subscriber.enable();
	}

	return subscriber;
}
public TextMessage createTextMessage() throws RemoteException
{
	return new TextMessageImpl( null );
}
public TextMessage createTextMessage(String text) throws RemoteException
{
	return new TextMessageImpl( text );
}
public void addPublisher( UID id, TopicPublisher publisher )
	throws RemoteException
{
	// Keyed by UID, so adding the same id again replaces the earlier entry.
	iv_Publishers.put( id, publisher );
}
public void removePublisher( UID id )
	throws RemoteException
{
	iv_Publishers.remove( id );
}
public void addSubscriber( UID id, TopicSubscriber subscriber )
	throws RemoteException
{
	iv_Subscribers.put( id, subscriber );
}
public void removeSubscriber( UID id )
	throws RemoteException
{
	iv_Subscribers.remove( id );
}
protected void finalize()
{
	// When this session is collected, it unregisters itself from the connection's session list.
	iv_Connection.iv_Sessions.remove( this );
}
/**
 * Empty method to test if the object is still viable
 */
public void ping() {}
}
