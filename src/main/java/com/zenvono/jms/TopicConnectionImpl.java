/*
 * Holds the sessions a connection creates and switches their publishers and subscribers on or off
 * as a group. createTopicSession records each new session in iv_Sessions, and start and stop walk
 * that list, enabling or disabling every publisher and subscriber those sessions hold, then set
 * iv_IsStarted. Only publishers and subscribers present at the time of a start or stop call are
 * toggled by it.
 */
package com.zenvono.jms;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class TopicConnectionImpl
	implements TopicConnection, Ping
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	protected boolean   iv_IsStarted = false;
	protected Vector    iv_Sessions  = new Vector();

	// RMI

	public TopicConnectionImpl()
			throws RemoteException 
			{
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

	public TopicSession createTopicSession(boolean transacted, int acknowledgeMode)
			throws RemoteException
		{
		// Both arguments are ignored; the session gets a reference to this connection and is kept
		// in iv_Sessions so start and stop can reach it.
		TopicSession session = new TopicSessionImpl(this);
		iv_Sessions.add(session);
		return( session );
		}

	public void start()
			throws RemoteException
		{
		Enumeration enumeration  = iv_Sessions.elements();
		TopicSessionImpl entry = null;
		Enumeration list;

		while ( enumeration.hasMoreElements() )
			{
			// The cast expects a TopicSessionImpl, which createTopicSession is the only method
			// here to add; its iv_Publishers and iv_Subscribers fields are read directly rather
			// than through an interface.
			entry = (TopicSessionImpl)enumeration.nextElement();

			list = entry.iv_Publishers.elements();

			Enumeration subscriber_list = entry.iv_Subscribers.elements();

			while ( list.hasMoreElements() )
				{
				((TopicPublisherImpl)list.nextElement()).enable();
				}

			while ( subscriber_list.hasMoreElements() )
				{
				((TopicSubscriberImpl)subscriber_list.nextElement()).enable();
				}
			}

		iv_IsStarted = true;

		return;
		}

	public void stop()
			throws RemoteException
		{
		Enumeration enumeration  = iv_Sessions.elements();
		TopicSessionImpl entry = null;
		Enumeration    list;

		while ( enumeration.hasMoreElements() )
			{
			entry = (TopicSessionImpl)enumeration.nextElement();

			list = entry.iv_Publishers.elements();

			Enumeration subscriber_list = entry.iv_Subscribers.elements();

			while ( list.hasMoreElements() )
				{
				((TopicPublisherImpl)list.nextElement()).disable();
				}

			while ( subscriber_list.hasMoreElements() )
				{
				((TopicSubscriberImpl)subscriber_list.nextElement()).disable();
				}
			}

		iv_IsStarted = false;

		return;
		}
	
	/**
	 * Function is used as a "liveness" test.
	 */
	public void ping()
	{
		return;
	}

	}
