package com.zenvono.jms;

import com.zenvono.ConfigConst;
import com.zenvono.Global;
import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.log.LogManager;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;
import com.zenvono.util.ConfigFile;
import com.zenvono.util.HostSpec;

import java.io.File;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <b><u> MessageServiceImpl </u></b>
 * <P>
 * The <b> MessageServiceImpl </b> implements the <i>MessageService</i>
 * interface and provides the connection to the message services for this
 * host.
 * <P>
 */
public class MessageServiceImpl
	implements MessageService, Ping
	{
	static final String       COPYRIGHT = "Copyright ZenvoNo, 2001";
	
	/**
	 * Shared by every instance and by the static methods, so all MessageServiceImpl objects in one
	 * JVM use one registry, one topic cache and one session.
	 */
	private static Registry   cv_Registry         = null;
	private static Hashtable  cv_Topics           = null;
	private static TopicConnection cv_TopicConnection = null;
	private static TopicSession    cv_TopicSession    = null;
	
	private boolean           iv_IsRemote         = true;

	/**
	 * A static initializer for the class.  Its sole responsibility is to
	 * create and bind all topics listed in the "topics" stanzas of the
	 * configuration files.
	 */
	static
		{
		// Must exist before createConfigTopics runs, since that method stores every topic it
		// creates in this table.
		cv_Topics = new Hashtable();

		try
			{
			// A failure leaves cv_Registry null, which makes createConfigTopics do nothing; main
			// sets the registry itself and calls createConfigTopics again.
			cv_Registry = Global.getRegistry(null, -1);
			}
			catch ( Exception e ) {}

		createConfigTopics();
		}

	/**
	 * Creates and binds in cv_Registry the topics of every "topics" stanza.
	 */
	private static void createConfigTopics()
		{
		// Does nothing until both the configuration and the registry are available. When the class
		// is started through main, this initializer runs before Global.init, so main repeats the
		// call once both are ready.
		if ( (Global.cv_Config != null) && (cv_Registry != null) )
			{
			Vector config_files = Global.cv_Config.getConfigFiles();

			for ( int i = 0; i < config_files.size(); i++ )
				{
				ConfigFile config = (ConfigFile)config_files.get(i);
				// A config file without a "topics" stanza may give null, and the loop guard allows
				// for that.
				Enumeration elements = config.getEnumeration(ConfigConst.STANZA_TOPICS);

				while ( (elements != null) && (elements.hasMoreElements()) )
					{
					// The topic key is the stanza value, not the element name that is enumerated.
					String topic_key = config.getStanzaValue(ConfigConst.STANZA_TOPICS,
									(String)elements.nextElement());

					try
						{
						// A topic that fails with RemoteException is skipped and the remaining
						// stanza entries are still created.
						Topic topic = createTopicInternal(topic_key);
						cv_Topics.put(topic_key, topic);
						}
						catch ( RemoteException e ) {}
					}
				}
			}
		}

	/**
	 * For RMI
	 * @throws RemoteException
	 */
	public MessageServiceImpl()
		throws RemoteException
		{
		// This constructor always exports, and main binds the instance this way.
		iv_IsRemote = true;
		
		// Any value of the property selects the SSL socket factories. Port 0 lets RMI choose the
		// port.
		if ( System.getProperty(GlobalConst.PROP_USE_RMI_SSL) != null )
			{
			UnicastRemoteObject.exportObject(this,
										0,
										new XTSSLClientSF(),
										new XTSSLServerSF());
			}
			else
				{
				UnicastRemoteObject.exportObject(this, 0);
				}
		}

	/**
	 * Passing false leaves the object unexported, for use inside this JVM only.
	 */
	public MessageServiceImpl(boolean remote)
		throws RemoteException
		{
		iv_IsRemote = remote;

		if ( iv_IsRemote )
			{
			if ( System.getProperty(GlobalConst.PROP_USE_RMI_SSL) != null )
				{
				UnicastRemoteObject.exportObject(this,
											0,
											new XTSSLClientSF(),
											new XTSSLServerSF());
				}
				else
					{
					UnicastRemoteObject.exportObject(this, 0);
					}
			}
		}

	/**
	 * A simple function which is used as a liveness test.
	 */
	public void ping()
		{
		return;
		}

	/**
	 * Remote keys go to MessageManager. For local keys the cached stub is used while it still
	 * answers ping; otherwise the topic is looked up again in the registry.
	 */
	public Topic getTopic(String topic_key_in)
		throws RemoteException
		{
		HostSpec hostSpec = new HostSpec(topic_key_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			return MessageManager.getTopic(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
			}
		
		Topic topic = (Topic)cv_Topics.get(hostSpec.iv_Spec);

		if ( topic != null )
			{
			// A cached topic that no longer answers is evicted, so a topic that was rebound after
			// a restart is fetched fresh.
			try
				{
				((Ping)topic).ping();
				}
				catch ( Exception e )
					{
					cv_Topics.remove(hostSpec.iv_Spec);
					topic = null;
					}
			}

		if ( topic == null )
			{
			try
				{
				// Registry.lookup throws rather than returning null for an unbound name, so a
				// missing local topic surfaces as a RemoteException.
				topic = (Topic)cv_Registry.lookup(hostSpec.iv_Spec);
				}
				catch ( Exception e )
					{
					throw new RemoteException(e.getMessage(), e);
					}

			if ( topic != null )
				{
				cv_Topics.put(hostSpec.iv_Spec, topic);
				}
			}

		return topic;
		}

	/**
	 * This method gets the journal for the topic associated with the supplied
	 * key.  The journal can be examined to obtain a list of messages that have
	 * been sent for a particular topic.
	 *
	 * @param topic_key_in - The String key which specifies the topic of
	 * interest.
	 *
	 * @return Vector containing the messages that have been published to the
	 * target topic, or null if no topic was found.
	 * 
	 * @throws RemoteException - Any number of remote access errors can occur
	 * during the execution of this method.
	 */
	public Vector getJournal(String topic_key_in)
		throws RemoteException
		{
		HostSpec hostSpec = new HostSpec(topic_key_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			return MessageManager.getJournal(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
			}
		
		// Only the bare spec is passed on, without the host part of the original key.
		Topic topic = getTopic(hostSpec.iv_Spec);

		if ( topic == null )
			{
			return null;
			}

		// The topic must also implement MessageJournal; TopicImpl does.
		return ((MessageJournal)topic).getJournal();
		}

	/**
	 * This is a convenience method that will allow a client to create a topic.
	 * Since topics are identified by String key, this method will allow the
	 * client to specify that String.
	 *
	 * @param topic_key_in - The String key which identifies this topic.
	 *
	 * @return Topic representing the newly created topic.
	 *
	 * @throws RemoteException - Any number of remote access errors can occur
	 * during the execution of this method.
	 */
	public Topic createTopic(String topic_key_in)
		throws RemoteException
		{
		return createTopicInternal(topic_key_in);
		}

	/**
	 * Static so that the static initializer can call it. For a local key, rebind replaces any
	 * existing binding of the same name, and the new topic starts with empty lists and an empty
	 * journal.
	 */
	private static Topic createTopicInternal(String topic_key_in)
		throws RemoteException
		{
		Topic topic = null;
		HostSpec hostSpec = new HostSpec(topic_key_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			return MessageManager.createTopic(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
			}
		
		topic = new TopicImpl(hostSpec.iv_Spec);
		cv_Registry.rebind(hostSpec.iv_Spec, topic);

		return( topic );
		}

	public TopicPublisher getPublisher(String topic_key_in)
		throws RemoteException
		{
		HostSpec hostSpec = new HostSpec(topic_key_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			return MessageManager.getPublisher(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
			}
		
		TopicPublisher publisher = null;
		Topic    topic     = getTopic(hostSpec.iv_Spec);
		// Called for its side effect of setting cv_TopicSession, which is read below.
		getTopicSession();

		if ( topic != null )
			{
			publisher = cv_TopicSession.createPublisher(topic);
			}
			else
				{
				// For a local key, a topic that cannot be found becomes an exception here rather
				// than a null publisher.
				throw new RemoteException("Could not locate specified topic!");
				}

		return( publisher );
		}

	public TopicSubscriber getSubscriber(String topic_key_in)
		throws RemoteException
		{
		HostSpec hostSpec = new HostSpec(topic_key_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			return MessageManager.getSubscriber(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
			}
		
		TopicSubscriber subscriber = null;
		Topic     topic      = getTopic(hostSpec.iv_Spec);
		getTopicSession();

		if ( topic != null )
			{
			subscriber = cv_TopicSession.createSubscriber(topic);
			}
			else
				{
				throw new RemoteException("Could not locate specified topic!");
				}

		return( subscriber );
		}

	public void addListener(String topic_key_in, MessageListener listener_in)
		throws RemoteException
		{
		HostSpec hostSpec = new HostSpec(topic_key_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			MessageManager.addListener(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec, listener_in);
			}
			else
				{
				getTopic(hostSpec.iv_Spec).addListener(listener_in);
				}
		}

	public void removeListener(String topic_key_in, MessageListener listener_in)
		throws RemoteException
		{
		HostSpec hostSpec = new HostSpec(topic_key_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			MessageManager.removeListener(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec, listener_in);
			}
			else
				{
				getTopic(hostSpec.iv_Spec).removeListener(listener_in);
				}
		}

	public TextMessage getTextMessage(String uri_in)
		throws RemoteException
		{
		HostSpec hostSpec = new HostSpec(uri_in);
		
		if ( hostSpec.iv_IsRemote )
			{
			return MessageManager.getTextMessage(hostSpec.iv_HostName, hostSpec.iv_HostPort, hostSpec.iv_Spec);
			}

		// Text messages come from the shared session, which is created on first use.
		return( getTopicSession().createTextMessage() );
		}

	/**
	 * Synchronized so that concurrent callers build at most one connection and session pair. If
	 * either object fails its ping, both are dropped and rebuilt.
	 */
	private static synchronized TopicSession getTopicSession()
		throws RemoteException
		{
		if ( (cv_TopicConnection != null) && (cv_TopicSession != null) )
			{
			// Check status of session and if live ping, if so return session...
			try
				{
				((Ping)cv_TopicConnection).ping();
				((Ping)cv_TopicSession).ping();
				return( cv_TopicSession );
				}
				catch ( Exception e )
					{
					cv_TopicConnection = null;
					cv_TopicSession         = null;
					}
			}

		TopicConnectionFactory factory = null;

		try
			{
			// Works only after main has bound the factory under this name.
			factory = (TopicConnectionFactory)cv_Registry.lookup(GlobalConst.RMI_TOPIC_FACTORY);
			cv_TopicConnection = factory.createTopicConnection();
			// start() enables publishers and subscribers only in sessions the connection already
			// holds. At this point it holds none.
			cv_TopicConnection.start();
			cv_TopicSession         = cv_TopicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			}
			catch ( Exception e )
				{
				throw new RemoteException(e.getMessage(), e);
				}

		return( cv_TopicSession );
		}

	/**
	 * This method starts the MessageServiceImpl server instance.
	 */
	public static void main(String args[])
		{
		// The first argument, if given, is the home directory. The default is "/zenvono".
		String home_dir = "/zenvono";
		
		if ( args.length == 0 )
			{
			home_dir = "/zenvono";
			}
			else
				{
				home_dir = args[0];
				}

		// A value set on the command line wins. Otherwise, with the argument "/opt/z" this becomes
		// "/opt/z" + separator + DFT_CONFIG_DIR + separator + DFT_POLICY.
		if ( System.getProperty(GlobalConst.PROP_JAVA_SECURITY) == null )
			{
			StringBuffer buffer = new StringBuffer(100);
			buffer.append(home_dir)
					.append(File.separator).append(GlobalConst.DFT_CONFIG_DIR)
					.append(File.separator).append(GlobalConst.DFT_POLICY);
			// Set before the security manager is installed below.
			System.setProperty(GlobalConst.PROP_JAVA_SECURITY, buffer.toString());
			}

		Global.init(home_dir);

		// Init default log manager levels and
		// turn on the server status output.

		LogManager.getLog("status", "INFO");

		// Next, we need to ensure that we create a new Security Manager for
		// the remote service.
		System.setSecurityManager(new RMISecurityManager());

		// Next we need to attempt to locate an instance of the named
		// registry.
		Registry registry = null;

		try
			{
			LogManager.getLog("status", "INFO").println("Attempting to start default registry...");
			registry = Global.getRegistry(null, -1);
			// Replaces whatever the static initializer stored, which may be null.
			cv_Registry = registry;
			}
			catch ( Exception e )
				{
				// getLog can throw RemoteException. It is ignored so that the exit below still
				// happens.
				try
					{
					LogManager.getLog("message", "ERROR")
					.println("Could not access global registry.");
					System.out.println("Could not access global registry at");
					LogManager.getLog("message", "ERROR")
					.println(
					"    Error received:  " + e.getMessage());
					System.out.println(
							"    Error received:  " + e.getMessage());
					LogManager.getLog("status", "INFO").println(
							"Server failed to start.");
					}
					catch ( RemoteException re )
						{}

				// Exit status 1 means the registry could not be reached.
				System.exit(1);
				}

		// Bind the message service and the topic factory to
		// the local instance of the remote registry.
		try
			{
			LogManager.getLog("message", "INFO").println("Binding message service...");
			System.out.println("Binding message service...");
			registry.rebind(GlobalConst.RMI_MESSAGE, new MessageServiceImpl());
			LogManager.getLog("message", "INFO").println("Message Service ready");
			System.out.println("Message Service ready");
			LogManager.getLog("message", "INFO").println("Binding topic factory...");
			System.out.println("Binding topic factory...");
			// getTopicSession looks this factory up by name, so it must be bound before
			// publishers, subscribers or text messages are requested.
			registry.rebind(GlobalConst.RMI_TOPIC_FACTORY, new TopicConnectionFactoryImpl());
			LogManager.getLog("message", "INFO").println("Topic Factory ready");
			System.out.println("Topic Factory ready");
			// This run sees the configuration and the registry. The run from the static
			// initializer happened before Global.init.
			createConfigTopics();
			LogManager.getLog("status", "INFO").println("Server successfully started.");
			}
			catch ( Exception e )
				{
				try
					{
					LogManager.getLog("message", "ERROR")
							.println(
							"MessageServiceImpl.main() Exception - "
									+ e.getMessage());
					System.out.println(
							"MessageServiceImpl.main() Exception - "
									+ e.getMessage());
					LogManager.getLog("status", "INFO").println(
							"Server on failed to start.");
					e.printStackTrace();
					}
					catch ( RemoteException re )
						{}

				// Exit status 1 covers any failure while binding or while creating the config
				// topics.
				System.exit(1);
				}

		return;
		}
	}
