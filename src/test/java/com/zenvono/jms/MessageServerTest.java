package com.zenvono.jms;

import com.zenvono.ChildJvm;
import com.zenvono.Global;
import com.zenvono.log.LogManager;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UID;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class MessageServerTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The one server shared by every test in the class, stopped once in stopServer.
	 */
	private static Process cv_Server;

	private static String cv_Prefix;

	/** A client's listener, called back by the server's topic. */
	public static class Collector implements MessageListener
	{
		/**
		 * Vector is synchronized, which matters because callbacks arrive on RMI threads while the
		 * test thread reads the list.
		 */
		List<String> iv_Texts = new Vector<String>();

		public void onMessage(Message message) throws RemoteException
		{
			iv_Texts.add(((TextMessage) message).getText());
		}
	}

	/** A subscriber whose process is gone once its object is unexported. */
	public static class Gone implements TopicSubscriber, SendMessage
	{
		/**
		 * Does nothing. The object only has to be exported, then unexported, to stand for a
		 * subscriber that has gone.
		 */
		public Message receive() { return null; }

		public Topic getTopic() { return null; }

		public void send(Message message) {}
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		// A home on another port, with a [topics] entry that the server creates.
		File config = tmp.newFolder("config");
		// Copies the shipped config and moves its port from 11240 to 11250. The replace takes
		// effect only if the shipped file holds exactly that text.
		String cfg = new String(Files.readAllBytes(Paths.get("config/zenvono.cfg")))
				.replace("zenvono.port=11240", "zenvono.port=11250");
		Files.write(new File(config, "zenvono.cfg").toPath(),
				(cfg + "\n[topics]\ndisk=alerts.disk\n").getBytes());
		// The policy file is copied beside the config for the server's security manager.
		Files.copy(Paths.get("config/zenvono.policy"), new File(config, "zenvono.policy").toPath());
		File out = tmp.newFile("server.out");
		cv_Server = ChildJvm.start(out, MessageServiceImpl.class.getName(), tmp.getRoot().getPath());
		// Blocks until the start message appears, or fails if the child exits first.
		ChildJvm.await(cv_Server, out, "Server successfully started");
		Global.init(tmp.getRoot().getPath());
		// Checked before this JVM's MessageServiceImpl creates the stanza's topics itself.
		assertTrue(Arrays.asList(LocateRegistry.getRegistry(Global.getPort()).list()).contains("alerts.disk"));
		// Every spec uses the local host name and the port read from the config Global.init just
		// loaded.
		cv_Prefix = "rmi://" + InetAddress.getLocalHost().getHostName() + ":" + Global.getPort() + "/";
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		ChildJvm.stop(cv_Server);
	}

	private static void publish(TopicPublisher publisher, String topic, String text)
		throws RemoteException
	{
		// The message is made for the full topic spec, then given its text, then published.
		TextMessage message = MessageManager.getTextMessage(cv_Prefix + topic);
		message.setText(text);
		publisher.publish(message);
	}

	@Test(timeout = 60000)
	public void publishAndReceive() throws Exception
	{
		String spec = cv_Prefix + "news";
		assertNotNull(MessageManager.createTopic(spec));
		TopicPublisher publisher = MessageManager.getPublisher(spec);
		TopicSubscriber subscriber = MessageManager.getSubscriber(spec);
		Collector collector = new Collector();
		// The listener is exported before it is added, so the server can reach it remotely.
		UnicastRemoteObject.exportObject(collector, 0);
		MessageManager.addListener(spec, collector);

		publish(publisher, "news", "one");
		publish(publisher, "news", "two");

		// Messages arrive in publish order, and the listener sees the same two.
		assertEquals("one", ((TextMessage) subscriber.receive()).getText());
		assertEquals("two", ((TextMessage) subscriber.receive()).getText());
		assertEquals("[one, two]", collector.iv_Texts.toString());
		// The topic keeps a journal of what was published; the last of the two is at index 1.
		Vector journal = MessageManager.getJournal(spec);
		assertEquals(2, journal.size());
		assertEquals("two", ((TextMessage) journal.get(1)).getText());

		// An unknown topic, or a port with no server, gives null. Adding a listener to an unknown
		// topic throws IllegalStateException.
		assertNull(MessageManager.getPublisher(cv_Prefix + "never.created"));
		assertNull(MessageManager.getTopic("rmi://" + InetAddress.getLocalHost().getHostName() + ":11259/news"));
		try
		{
			MessageManager.addListener(cv_Prefix + "never.created", collector);
			fail("a listener on no topic");
		}
		catch (IllegalStateException expected)
		{
		}
	}

	@Test(timeout = 60000)
	public void deadSubscriberIsDropped() throws Exception
	{
		String spec = cv_Prefix + "dead";
		MessageManager.createTopic(spec);
		TopicSubscriber subscriber = MessageManager.getSubscriber(spec);
		Gone gone = new Gone();
		((PubSubList) MessageManager.getTopic(spec)).addSubscriber(new UID(),
			(TopicSubscriber) UnicastRemoteObject.exportObject(gone, 0));
		// A forced unexport makes later calls on the registered stub fail, as if the subscriber's
		// process had died.
		UnicastRemoteObject.unexportObject(gone, true);

		// The publish is expected neither to fail on the dead stub nor to skip the live
		// subscriber.
		publish(MessageManager.getPublisher(spec), "dead", "still delivered");
		assertEquals("still delivered", ((TextMessage) subscriber.receive()).getText());
	}

	@Test(timeout = 60000)
	public void receiveLeavesItsThreadUninterrupted() throws Exception
	{
		// A local topic and connection, without the server, so that a blocking receive can be
		// tested within this JVM.
		TopicImpl topic = new TopicImpl("local");
		TopicConnectionImpl connection = new TopicConnectionImpl();
		connection.start();
		TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
		TopicPublisher publisher = session.createPublisher(topic);
		TopicSubscriber subscriber = session.createSubscriber(topic);
		TextMessage message = session.createTextMessage("one");
		// Publishes after half a second, so the receive below has to block and then wake.
		new Thread(() -> {
			try
			{
				Thread.sleep(500);
				publisher.publish(message);
			}
			catch (Exception e)
			{
			}
		}).start();

		assertEquals("one", ((TextMessage) subscriber.receive()).getText());
		publisher.publish(message);
		// Thread.interrupted reads and clears the flag. false means waking from receive left the
		// test thread uninterrupted.
		assertFalse(Thread.interrupted());
	}

	@Test(timeout = 60000)
	public void configuredTopicIsCreatedByServer() throws Exception
	{
		// alerts.disk is never created by this class; it comes from the server's [topics] stanza.
		TopicSubscriber subscriber = MessageManager.getSubscriber(cv_Prefix + "alerts.disk");
		publish(MessageManager.getPublisher(cv_Prefix + "alerts.disk"), "alerts.disk", "full");
		assertEquals("full", ((TextMessage) subscriber.receive()).getText());
	}

	@Test(timeout = 60000)
	public void jmsLogSinkPublishesEachLine() throws Exception
	{
		MessageManager.createTopic(cv_Prefix + "logs");
		TopicSubscriber subscriber = MessageManager.getSubscriber(cv_Prefix + "logs");

		LogManager.getLog("jms://logs").println("first line");
		LogManager.getLog("jms://logs").println("second line");

		assertTrue(((TextMessage) subscriber.receive()).getText().endsWith(":first line"));
		assertTrue(((TextMessage) subscriber.receive()).getText().endsWith(":second line"));
	}
}
