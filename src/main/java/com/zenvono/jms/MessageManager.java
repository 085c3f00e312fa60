/*
 * Gives static access to message services, either the in-process one or remote ones reached over
 * RMI. Each operation takes a spec string, which HostSpec splits into host, port and topic name,
 * or takes those three values directly. Every operation resolves its service through findService
 * and then delegates by topic name. Remote stubs are cached in a shared static table keyed
 * "host:port", pinged before reuse, and looked up again when a ping fails. Getters return null on
 * any failure, while the listener methods throw IllegalStateException.
 */
package com.zenvono.jms;

import com.zenvono.Global;
import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.util.HostSpec;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A utility class used to access message services.
 * This class uses a local cache to store references
 * to topic services.  Keep that in mind when designing
 * access to this class in your application.
 */ 
public class MessageManager
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";
 

	// class data

	/**
	 * The local message service impl.
	 */ 
	private static MessageService cv_LocalService = null;
	
	/**
	 * A hashtable containing all the other topic service implementations.
	 */ 
	private static Hashtable cv_Services = null;


	/***************************
	 * Class Initializer
	 ***************************
	 */
	static
	{
		// A RemoteException from building the local service is swallowed, which leaves both fields
		// null.
		try
		{
			cv_LocalService = new MessageServiceImpl(false);
			cv_Services = new Hashtable();
		}
		catch ( RemoteException reX )
		{
		}
	}


	/***************************
	 * Private Constructor
	 ***************************
	 */

	private MessageManager()
	{
	}


	/***************************
	 * Public methods
	 ***************************
	 */


	/***************************
	 * TOPIC method
	 ***************************
	 */


	/**
	 * getTopic
	 */
	public static Topic getTopic(String spec)
	{
		// Every spec-string overload in this class follows the same pattern: parse with HostSpec,
		// then pass its three fields to the explicit overload.
		HostSpec hostSpec = new HostSpec(spec);
		return getTopic(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
	}


	/**
	 * getTopic
	 */
	public static Topic getTopic(String hostName, int hostPort, String topicName)
	{
		MessageService ts = findService(hostName, hostPort);
		try
		{
			// Null means either that no service was found or that the remote call failed; the two
			// cases are not distinguished.
			return ts != null ? ts.getTopic(topicName) : null;
		}
		catch (RemoteException reX)
		{
		}
		return null;
	}


	/***************************
	 * JOURNAL method
	 ***************************
	 */


	/**
	 * getJournal
	 */
	public static Vector getJournal(String spec)
	{
		HostSpec hostSpec = new HostSpec(spec);
		return getJournal(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
	}


	/**
	 * getJournal
	 */
	public static Vector getJournal(String hostName, int hostPort, String topicName)
	{
		MessageService ts = findService(hostName, hostPort);
		try
		{
			return ts != null ? ts.getJournal(topicName) : null;
		}
		catch (RemoteException reX)
		{
		}
		return null;
	}


	/***************************
	 * CREATE method
	 ***************************
	 */


	/**
	 * createTopic
	 */
	public static Topic createTopic(String spec)
	{
		HostSpec hostSpec = new HostSpec(spec);
		return createTopic(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
	}


	/**
	 * createTopic
	 */
	public static Topic createTopic(String hostName, int hostPort, String topicName)
	{
		MessageService ts = findService(hostName, hostPort);
		try
		{
			return ts != null ? ts.createTopic(topicName ) : null;
		}
		catch (RemoteException reX)
		{
		}
		return null;
	}


	/***************************
	 * PUBLISHER method
	 ***************************
	 */


	/**
	 * getPublisher
	 */
	public static TopicPublisher getPublisher(String spec)
	{
		HostSpec hostSpec = new HostSpec(spec);
		return getPublisher(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
	}


	/**
	 * getPublisher
	 */
	public static TopicPublisher getPublisher(String hostName, int hostPort, String topicName)
	{
		MessageService ts = findService(hostName, hostPort);
		try
		{
			return ts != null ? ts.getPublisher(topicName) : null;
		}
		catch (RemoteException reX)
		{
		}
		return null;
	}


	/***************************
	 * SUBSCRIBER method
	 ***************************
	 */


	/**
	 * getSubscriber
	 */
	public static TopicSubscriber getSubscriber(String spec)
	{
		HostSpec hostSpec = new HostSpec(spec);
		return getSubscriber(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
	}


	/**
	 * getSubscriber
	 */
	public static TopicSubscriber getSubscriber(String hostName, int hostPort, String topicName)
	{
		MessageService ts = findService(hostName, hostPort);
		try
		{
			return ts != null ? ts.getSubscriber( topicName ) : null;
		}
		catch (RemoteException reX)
		{
		}
		return null;
	}


	/***************************
	 * LISTENER method
	 ***************************
	 */


	/**
	 * addListener
	 */
	public static void addListener(String spec, MessageListener listener)
	{
		HostSpec hostSpec = new HostSpec(spec);
		addListener(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec, listener);
	}


	/**
	 * addListener
	 */
	public static void addListener(String hostName, int hostPort, String topicName, MessageListener listener)
	{
		MessageService ts = findService(hostName, hostPort);
		if (ts == null)
		{
			// Unlike the getters, listener changes report failure by throwing, so a caller cannot
			// lose a registration without noticing.
			throw new IllegalStateException("No message service for " + topicName);
		}
		try
		{
			ts.addListener( topicName, listener );
		}
		catch (RemoteException reX)
		{
			throw new IllegalStateException("Could not add the listener to " + topicName, reX);
		}
	}


	/**
	 * removeListener
	 */
	public static void removeListener(String spec, MessageListener listener)
	{
		HostSpec hostSpec = new HostSpec(spec);
		removeListener(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec, listener);
	}


	/**
	 * removeListener
	 */
	public static void removeListener(String hostName, int hostPort, String topicName, MessageListener listener)
	{
		MessageService ts = findService(hostName, hostPort);
		if (ts == null)
		{
			throw new IllegalStateException("No message service for " + topicName);
		}
		try
		{
			ts.removeListener( topicName, listener );
		}
		catch (RemoteException reX)
		{
			throw new IllegalStateException("Could not remove the listener from " + topicName, reX);
		}
	}


	/***************************
	 * TEXTMESSAGE method
	 ***************************
	 */


	/**
	 * getTextMessage
	 */
	public static TextMessage getTextMessage(String spec)
	{
		HostSpec hostSpec = new HostSpec(spec);
		return getTextMessage(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
	}


	/**
	 * getTextMessage
	 */
	public static TextMessage getTextMessage(String hostName, int hostPort, String topicName)
	{
		MessageService ts = findService(hostName, hostPort);
		try
		{
			return ts != null ? ts.getTextMessage(topicName) : null;
		}
		catch (RemoteException reX)
		{
		}
		return null;
	}


	/**
	 * findService
	 */
	private static MessageService findService(String hostName, int hostPort)
	{
		// A null host falls back to the default host, and a port of -1 falls back to the port
		// configured for that host.
		if (hostName == null)
		{
			hostName = Global.getDefaultHost();
		}

		// The local host name is matched case-insensitively and returns the in-process service
		// without using the port or the cache.
		if (hostName.equalsIgnoreCase(GlobalConst.HOST_LOCAL))
		{
			return cv_LocalService;
		}	

		if (hostPort == -1)
		{
			hostPort = Global.getPort(hostName);
		}

		// The key uses the resolved port, so an explicit port and -1 share one cache entry when
		// Global.getPort returns the same port, e.g. "hostA:1099".
		MessageService ts = (MessageService)cv_Services.get(hostName+":"+hostPort);
		if (ts != null)
		{
			// A failing ping, including a stub that is not a Ping, drops the cached entry and
			// falls through to a fresh lookup.
			try
			{
				((Ping)ts).ping();
				return ts;
			}
			catch (Exception ex)
			{
				cv_Services.remove(hostName+":"+hostPort);
				ts = null;
			}
		}

		// For hostA and port 1099 the URL is "//hostA:1099/" followed by the RMI_MESSAGE name.
		String serviceURL = "//"+hostName+":"+hostPort+"/"+GlobalConst.RMI_MESSAGE;
		try
		{
			// Any lookup or cast failure returns null and caches nothing; only a successful lookup
			// is stored.
			ts = (MessageService)Naming.lookup(serviceURL);
			if (ts != null)
			{
				cv_Services.put(hostName+":"+hostPort, ts);
			}
			return ts;
		}
		catch (Exception ex)
		{
		}
		return null;
	}

}

// eof
