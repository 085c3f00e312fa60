package com.zenvono.mail;

import com.zenvono.ConfigConst;
import com.zenvono.Global;
import com.zenvono.GlobalConst;
import com.zenvono.log.LogManager;
import com.zenvono.util.Crypt;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.AndTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SubjectTerm;

public class MailManager
{
	/**
	 * Class variables
	 */
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	private static boolean debug = false;
	private static Hashtable cv_Sessions = null;
	private static Hashtable cv_Stores = null;
	private static Hashtable cv_Properties = null;
	private static Hashtable cv_Folders = null;

	static
	{
		// Caches of properties, sessions, stores and folders, keyed per host
		cv_Properties = new Hashtable();
		cv_Sessions = new Hashtable();
		cv_Stores = new Hashtable();
		cv_Folders = new Hashtable();
	}

	/**
	 * All members are static, so instances are never created.
	 */
	private MailManager()
	{
		super();
	}

	/**
	 * Return the session for this host.
	 * 
	 * @param host
	 * @return
	 */
	public static Session getSession(String host)
	{
		Session session = null;
		if (host != null)
		{
			// Check to see if session exists yet or not
			session = (Session) cv_Sessions.get(host);
			if (session == null)
			{
				LogManager
						.println("mail", "INFO",
								"**** Getting new session for host " + host
										+ " ****");
				// Allocate a new Session
				Properties props = getMailProperties(host);
				if (props != null)
				{
					LogManager.println("mail", "INFO",
							"**** setting new properties for host " + host
									+ " ****");
					// Properties are cached before the session because createURLName and search
					// read them back from this table, not from the session.
					cv_Properties.put(host, props);
					// Get a Session object
					session = Session.getInstance(props);
					session.setDebug(debug);
					// Put the session in a Hashtable for future access
					cv_Sessions.put(host, session);
				}
			}
		}
		return session;
	}

	/**
	 * Return a connected Store object for the configured protocol, host, user
	 * and password of the given host entry.
	 * 
	 * @return the Store
	 * @param String
	 *            host
	 */
	public static Store getStore(String host)
			throws NoSuchProviderException, MessagingException
	{
		Store store = null;

		// Get or create a Session for this host
		Session session = getSession(host);

		if (session != null)
		{
			// Check to see if this URLName store is already created or not
			URLName urlName = createURLName(host);
			// Stores are keyed by URLName, so hosts that resolve to the same protocol, server,
			// user and password share one connected store.
			store = (Store) cv_Stores.get(urlName);
			// A cached store is reused only while it is still connected; otherwise a fresh store
			// is taken from the session, connected and put back under the same URLName key.
			if (store == null || !store.isConnected())
			{
				// Get a Store object for a host, protocol and user given
				store = session.getStore(urlName);

				// Connect to the current host using the specified username
				// and password.
				store.connect();
				cv_Stores.put(urlName, store);
			}
		}
		return store;
	}

	public static Folder getFolder(String host, String name, int opentype,
			boolean newFolder) throws NoSuchProviderException,
			MessagingException
	{
		LogManager.println("mail", "INFO", "getting folder, " + name
				+ " for host " + host);
		Folder folder = null;
		String separator = ":";
		Store store = getStore(host);
		if (store != null)
		{
			URLName urlName = createURLName(host);
			// Folders are cached per store URLName plus ":" plus folder name, so the same folder
			// name on two different servers gets two entries.
			String urlNamewPort = urlName + separator + name;
			folder = (Folder) cv_Folders.get(urlNamewPort);
			// A folder of a store that was replaced after a disconnect is taken anew.
			if (folder == null || folder.getStore() != store)
			{
				folder = store.getFolder(name);
			}
			// If the folder could exist then open it
			if (folder.exists())
			{
				if (!folder.isOpen())
				{
					// Open the folder with the type of file
					// access being specified. Use READ_ONLY
					// when you do not want changes written
					// back to the mail server.
					folder.open(opentype);
				}
			}
			else if (newFolder)
			{
				// Create the non-existent folder and leave it closed
				folder.create(Folder.HOLDS_MESSAGES);
				LogManager.println("mail", "INFO", "Created folder " + name
						+ " for host " + host);
			}
			else
			{
				// Returning null here signals a missing folder that the caller did not ask to
				// create.
				folder = null;
			}

			if (folder != null)
			{
				// A folder just created is cached while still closed. The next call finds it
				// existing and opens it then.
				if (folder.exists())
				{
					if (cv_Folders.get(urlNamewPort) != folder)
					{
						cv_Folders.put(urlNamewPort, folder);
					}
				}
			}
		}
		return folder;
	}

	/**
	 * Builds the store URLName from the cached properties of the host.
	 * 
	 * @return URLName
	 * @param host
	 *            String
	 */
	private static URLName createURLName(String host)
	{
		// The properties must already be cached by getSession(host). getStore and getFolder always
		// call that first.
		Properties props = (Properties) cv_Properties.get(host);
		String protocol = props.getProperty(ConfigConst.KEY_MAIL_STORE_PROTOCOL);
		host = props.getProperty(ConfigConst.KEY_MAIL_HOST);
		// null means no userpw
		// specified, which is true
		// for RawMail
		String username = props.getProperty(ConfigConst.KEY_MAIL_USER);
		String password = props.getProperty(ConfigConst.KEY_MAIL_PW);

		return new URLName(protocol, host, -1, null, username, password);
	}

	public static Message[] folderSearch(String host, String folderName)
			throws NoSuchProviderException, AuthenticationFailedException,
			MessagingException, IllegalStateException
	{
		// Passes an empty subject pattern, no sender, OR mode and no date limit.
		return search(host, folderName, "", null, true, false);
	}

	public static Message[] subjectSearch(String host, String folderName,
			String subject) throws NoSuchProviderException,
			AuthenticationFailedException, MessagingException,
			IllegalStateException
	{
		return search(host, folderName, subject, null, true, false);
	}

	public static Message[] fromSearch(String host, String folderName,
			String from) throws NoSuchProviderException,
			AuthenticationFailedException, MessagingException,
			IllegalStateException
	{
		return search(host, folderName, null, from, true, false);
	}

	public static Message[] search(String host, String folderName,
			String subject, String from, boolean OR, boolean today)
			throws NoSuchProviderException, AuthenticationFailedException,
			MessagingException, IllegalStateException
	{
		Message foundMsgs[] = null;
		SearchTerm searchTerm = null;
		Folder folder = null;

		Store store = getStore(host);
		if (store == null)
		{
			return null;
		}

		if (folderName == null)
		{
			Properties props = (Properties) cv_Properties.get(host);
			// Without a configured search folder the search runs against INBOX.
			folderName = props.getProperty(ConfigConst.KEY_MAIL_SEARCH_FOLDER, MailConst.MAIL_FOLDER_DFT);
		}

		// Get the folder based on name given and
		// not creating it when not there
		folder = getFolder(host, folderName, Folder.READ_WRITE, false);
		if (folder == null)
		{
			return null;
		}

		// Get a SearchTerm for the search and open the folder
		// and search for messages.
		searchTerm = getSearchTerm(subject, from, OR, today);
		foundMsgs = folder.search(searchTerm);
		// Make sure it found something
		LogManager.println("mail", "INFO", "Search found " + foundMsgs.length
				+ " message(s) in the folder " + folderName);

		return foundMsgs;
	}

	public static void sendMessage(MimeMessage msg) throws MessagingException
	{
		// The sent date is stamped at send time, overwriting any date set earlier.
		msg.setSentDate(new Date());
		Transport.send(msg);
	}

	/**
	 * send a message.
	 */
	public static boolean sendMessage(String host, String fromAddress,
			String[] to, String subject, String text) throws MessagingException
	{
		return sendMessage(host, fromAddress, to, null, null, subject, text);
	}

	public static boolean sendMessage(String host, String fromAddress,
			String[] to, String subject, Multipart mp) throws MessagingException
	{
		return sendMessage(host, fromAddress, to, null, null, subject, mp);
	}

	public static boolean sendMessage(String host, String fromAddress,
			String[] to, String[] cc, String[] bcc, String subject, Multipart mp)
			throws MessagingException
	{
		// False means the message could not be built; a failure while sending is thrown instead.
		boolean rc = true;
		LogManager.println("mail", "INFO", "Sending Multipart message to "
				+ to.length + " recipient(s) with the subject of " + subject);

		MimeMessage msg = getMimeMessage(host, fromAddress, to, cc, bcc,
				subject, mp);
		if (msg != null)
		{
			sendMessage(msg);
			LogManager.println("mail", "INFO", "Multipart Mail has been sent.");
		}
		else
		{
			rc = false;
		}
		return rc;
	}

	public static boolean sendMessage(String host, String fromAddress,
			String[] to, String[] cc, String[] bcc, String subject, String text)
			throws MessagingException
	{
		boolean rc = true;
		LogManager.println("mail", "INFO", "Sending message to " + to.length
				+ " recipient(s) with the subject of " + subject);

		MimeMessage msg = getMimeMessage(host, fromAddress, to, cc, bcc,
				subject, text);
		if (msg != null)
		{
			sendMessage(msg);
			LogManager.println("mail", "INFO", "Mail has been sent.");
		}
		else
		{
			rc = false;
		}
		return rc;
	}

	public static boolean forwardMessage(String host, Message msg,
			String[] rcpts, String preText, String from)
			throws NoSuchProviderException, MessagingException, IOException
	{
		return forwardMessage(host, msg, rcpts, null, null, preText, from);
	}

	public static boolean forwardMessage(String host, Message msg,
			String[] to, String[] cc, String[] bcc, String preText, String from)
			throws NoSuchProviderException, MessagingException, IOException
	{
		boolean rc = true;
		String subject = "";
		LogManager.println("mail", "INFO", "Forwarding a message to "
				+ to.length + " recipient(s)");
		if (preText != null)
		{
			subject = preText + " " + msg.getSubject();
		}
		else
		{
			subject = msg.getSubject();
		}

		// get the default fromAddress if needed
		if (from == null)
		{
			// The default sender is the "mail.from" value of the host named by "default" in the
			// "mail.hosts" stanza.
			String defaultHost = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_MAIL_HOSTS,
					ConfigConst.KEY_MAIL_HOST_DEFAULT);
			from = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_MAIL_HOST + "." + defaultHost,
					ConfigConst.KEY_MAIL_FROM);
		}

		MimeMessage msgCopy = getMimeMessage(host, from, to, cc, bcc, subject);

		if (msgCopy != null)
		{
			Object contentObject = msg.getContent();
			// Multipart content is attached as the same object and text is set as text; any other
			// content is copied with its own content type.
			if (contentObject instanceof Multipart)
			{
				msgCopy.setContent((Multipart) msg.getContent());
			}
			else if (contentObject instanceof String)
			{
				msgCopy.setText((String) contentObject);
			}
			else
			{
				msgCopy.setDataHandler(msg.getDataHandler());
			}
			sendMessage(msgCopy);
			LogManager.println("mail", "INFO", "Mail has been forwarded.");
		}
		else
		{
			rc = false;
		}
		return rc;
	}

	/**
	 * Moves the given array of messages from the source folder to the
	 * destination folder. And, this is done by calling deleteMessages() after
	 * calling copyMessages()
	 * 
	 * @param sourceFolderName
	 * @param destFolderName
	 * @param msgs
	 */
	public static boolean moveMessages(String host, String sourceFolderName,
			String destFolderName, Message msgs[]) throws NoSuchProviderException, MessagingException
	{
		boolean folderExists = true;

		// Deletion runs only after the copy returned true, so if either folder cannot be obtained
		// the source messages are left untouched.
		folderExists = copyMessages(host, sourceFolderName, destFolderName, msgs);
		if (folderExists)
		{
			folderExists = deleteMessages(host, sourceFolderName, msgs);
		}
		return folderExists;
	}

	/**
	 * Copies the given array of messages from the source folder to the
	 * destination folder.
	 * 
	 * @param sourceFolderName
	 *            String
	 * @param destFolderName
	 *            String
	 * @param msgs
	 *            Message[]
	 */
	public static boolean copyMessages(String host, String sourceFolderName,
			String destFolderName, Message msgs[]) throws NoSuchProviderException, MessagingException
	{
		boolean rc = true;
		boolean newFolder = false;

		// The "mail.createFolder" option must be configured. Only "TRUE", in any case, allows the
		// destination folder to be created.
		if (Global.cv_Config.getStanzaValue(ConfigConst.STANZA_MAIL_OPTIONS, ConfigConst.KEY_MAIL_CREATE_FOLDER)
				.equalsIgnoreCase("TRUE"))
		{
			newFolder = true;
		}

		Folder sf = getFolder(host, sourceFolderName, Folder.READ_WRITE, false);
		Folder df = getFolder(host, destFolderName, Folder.READ_WRITE, newFolder);

		if (sf != null && df != null)
		{
			// An empty array copies nothing but still counts as success.
			if (msgs.length != 0)
			{
				LogManager.println("mail", "INFO", "Moving " + msgs.length
						+ " messages...");
				sf.copyMessages(msgs, df);
			}
		}
		else
		{
			rc = false;
		}
		return rc;
	}

	/**
	 * Flags the given messages as deleted in the given folder and expunges
	 * them.
	 * 
	 * @param folderName -
	 *            name of the folder
	 */
	public static boolean deleteMessages(String host, String folderName,
			Message msgs[]) throws NoSuchProviderException, MessagingException
	{
		boolean rc = true;
		// An empty array deletes nothing but still counts as success.
		if (msgs.length == 0)
		{
			return rc;
		}
		LogManager.println("mail", "INFO", "Deleting msg(s) with subject of "
				+ msgs[0].getSubject());

		// Retrieve the specified source folder
		Folder msgFolder = getFolder(host, folderName, Folder.READ_WRITE,
				false);
		if (msgFolder != null)
		{
			// flag all msg(s) in array as deleted
			msgFolder.setFlags(msgs, new Flags(Flags.Flag.DELETED), true);
			// remove all msg(s) with DELETED flag
			msgFolder.expunge();
		}
		else
		{
			LogManager.println("mail", "INFO", "Source folder " + folderName
					+ " is invalid");
			rc = false;
		}
		return rc;
	}

	private static SearchTerm getSearchTerm(String subject, String from,
			boolean OR, boolean today)
	{
		// Subject and sender are combined first, then the date term is joined with the same
		// operator. For example, with all three and OR set the term is (subject OR from) OR
		// received-today; with OR unset every condition must hold.
		SearchTerm subTerm = null;
		SearchTerm fromTerm = null;
		SearchTerm compound = null;

		// Verify what needs to be searched for
		if (subject != null)
		{
			subTerm = new SubjectTerm(subject);
		}
		if (from != null)
		{
			fromTerm = new FromStringTerm(from);
			// Setup the term search for subject and from
			if (subTerm != null)
			{
				// Use an OR compound search or an AND compound search
				if (OR)
				{
					subTerm = new OrTerm(subTerm, fromTerm);
				}
				else
				{
					subTerm = new AndTerm(subTerm, fromTerm);
				}
			}
			else
			{
				subTerm = fromTerm;
			}
		}

		if (today)
		{
			// Get msg(s) on today only.
			compound = new ReceivedDateTerm(ComparisonTerm.EQ, new Date());

			if (subTerm != null)
			{
				if (OR)
				{
					subTerm = new OrTerm(subTerm, compound);
				}
				else
				{
					subTerm = new AndTerm(subTerm, compound);
				}
			}
			else
			{
				subTerm = compound;
			}
		}

		return subTerm;
	}

	/**
	 * Return properties needed to send an email note.
	 * 
	 * @param host
	 *            java.lang.String
	 * @return java.util.Properties
	 */
	private static Properties getMailProperties(String host)
	{
		Properties props = (Properties) cv_Properties.get(host);
		if (props == null)
		{
			String production = null;

			if (host == null)
			{
				return null;
			}
			else
			{
				try
				{
					// The protocols and mail.host are required; the keys after them are optional.
					props = new Properties();
					String stanza = ConfigConst.STANZA_MAIL_HOST + "." + host;
					String prop = ConfigConst.KEY_MAIL_STORE_PROTOCOL;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_TRANSPORT_PROTOCOL;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_HOST;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_USER;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					if (production != null)
						props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_PW;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					// Only passwords carrying this prefix are passed to Crypt.decrypt; any other
					// value is used exactly as configured.
					if (production != null && production.startsWith(ConfigConst.ENCRYPTION_PREFIX))
					{
						production = Crypt.decrypt(production);
					}
					if (production != null)
						props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_FROM;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					if (production != null)
						props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_IMAP_HOST;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					if (production != null)
						props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_SMTP_HOST;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					if (production != null)
						props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_IMAP_USER;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					if (production != null)
						props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_SMTP_USER;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					if (production != null)
						props.put(prop, production);

					prop = ConfigConst.KEY_MAIL_SEARCH_FOLDER;
					production = Global.cv_Config.getStanzaValue(stanza, prop);
					if (production != null)
						props.put(prop, production);
				}
				catch (NullPointerException e)
				{
					LogManager.println("mail", "ERROR",
							"Invalid host name " + host + "  "
									+ e.getMessage());
					props = null;
				}
			}
		}

		return props;
	}

	public static void displayMessages(Message msgs[])
	{
		try
		{
			// An error on any message stops the listing; the remaining messages are not shown.
			for (int i = 0; i < msgs.length; i++)
			{
				System.out.println("\n--------------------------");
				System.out.println("MESSAGE #" + (i + 1) + ":");
				displayPart(msgs[i]);
			}
		}
		catch (Exception e)
		{
			System.out.println("Error displaying mail content "
					+ e.getMessage());
		}
	}

	private static void displayPart(Part p) throws Exception
	{
		// Dump addresses
		if (p instanceof Message)
		{
			Message m = (Message) p;
			Address a[];
			if ((a = m.getFrom()) != null)
			{
				for (int j = 0; j < a.length; j++)
				{
					System.out.println("FROM: " + a[j].toString());
				}
			}

			if ((a = m.getRecipients(Message.RecipientType.TO)) != null)
			{
				for (int j = 0; j < a.length; j++)
				{
					System.out.println("TO: " + a[j].toString());
				}
			}

			// Subject
			System.out.println("SUBJECT: " + m.getSubject());

			// SentDate
			Date d = m.getSentDate();
			System.out
					.println("SendDate: " + (d != null ? d.toString() : "UNKNOWN"));

			// Flags
			Flags flags = m.getFlags();
			StringBuffer sb = new StringBuffer();
			Flags.Flag sf[] = flags.getSystemFlags();

			boolean first = true;
			for (int i = 0; i < sf.length; i++)
			{
				String s;
				Flags.Flag f = sf[i];
				if (f == Flags.Flag.ANSWERED)
					s = "\\Answered";
				else if (f == Flags.Flag.DELETED)
					s = "\\Deleted";
				else if (f == Flags.Flag.DRAFT)
					s = "\\Draft";
				else if (f == Flags.Flag.FLAGGED)
					s = "\\Flagged";
				else if (f == Flags.Flag.RECENT)
					s = "\\Recent";
				else if (f == Flags.Flag.SEEN)
					s = "\\Seen";
				else
					continue; // skip it
				// Flags are written space-separated, system flags first and then user flags. For
				// example: "\\Seen \\Flagged urgent".
				if (first)
					first = false;
				else
					sb.append(' ');
				sb.append(s);
			}

			String uf[] = flags.getUserFlags(); // get the user flag strings
			for (int i = 0; i < uf.length; i++)
			{
				if (first)
					first = false;
				else
					sb.append(' ');
				sb.append(uf[i]);
			}
			System.out.println("FLAGS = " + sb.toString());
		}

		System.out.println("CONTENT-TYPE: " + p.getContentType());

		// Display the actual contents. The Part
		// interface contains the method getContent(),
		// which returns the content of the part as
		// a Java object. The type of the object
		// returned is dependent on the content
		// type of the message.
		Object o = p.getContent();

		if (o instanceof String)
		{
			System.out.println("This is a String");
			System.out.println(o);
		}
		else if (o instanceof Multipart)
		{
			Multipart mp = (Multipart) o;
			int count = mp.getCount();
			for (int i = 0; i < count; i++)
			{
				displayPart(mp.getBodyPart(i));
			}
		}
		else if (o instanceof InputStream)
		{
			InputStream is = (InputStream) o;
			int c;
			// Content the provider returns as a raw stream is copied byte by byte to standard
			// output.
			while ((c = is.read()) != -1)
				System.out.write(c);
		}
	}

	public static MimeMessage getMimeMessage(String host)
	{
		MimeMessage msg = null;
		Session session = getSession(host);
		if (session != null)
		{
			msg = new MimeMessage(session);
		}
		else
		{
			LogManager
					.println("mail", "ERROR",
							"getMimeMessage(String) - Retrieved a NULL session.");
		}
		return msg;
	}

	/**
	 * Gets a message in order to send email.
	 * 
	 * @param fromAddress -
	 *            address of sender
	 * @param to -
	 *            array of email addresses
	 * @return a configured message for the email address passed in
	 */
	public static MimeMessage getMimeMessage(String host, String fromAddress,
			String to[])
	{
		MimeMessage msg = null;
		// A sender and at least one "to" address are required; otherwise no message is built and
		// null is returned.
		if (fromAddress != null && to != null && to.length > 0)
		{
			msg = getMimeMessage(host);
			if (msg != null)
			{
				// Create and fill headers
				try
				{
					// set originator
					msg.setFrom(new InternetAddress(fromAddress));
					// set to recepients
					msg.setRecipients(Message.RecipientType.TO, checkAddresses(to));
					// set any additional information
					msg.setHeader(MailConst.MAIL_HEADER_TYPE, "ZenvoNo MessageAgent");
				}
				catch (MessagingException e)
				{
					msg = null;
					LogManager
							.println("mail", "ERROR",
									"Error in getMimeMessage - Message is NULL: "
											+ e.getMessage());
				}
			}
		}
		else
		{
			msg = null;
		}

		return msg;
	}

	public static MimeMessage getMimeMessage(String host, String fromAddress,
			String to[], String subject)
	{
		MimeMessage msg = getMimeMessage(host, fromAddress, to);
		if (msg != null)
		{
			try
			{
				// A null subject leaves the message without a subject. The cc/bcc variant below
				// sets the subject unconditionally.
				if (subject != null)
				{
					// use default the subject
					msg.setSubject(subject);
				}
			}
			catch (MessagingException e)
			{
				msg = null;
				LogManager.println("mail", "ERROR",
						"Error in getMimeMessage - Message is NULL: "
								+ e.getMessage());
			}
		}

		return msg;
	}

	public static MimeMessage getMimeMessage(String host, String fromAddress,
			String to[], String subject, String message)
	{
		MimeMessage msg = getMimeMessage(host, fromAddress, to, subject);
		if (msg != null)
		{
			try
			{
				msg.setText(message);
			}
			catch (MessagingException e)
			{
				msg = null;
				LogManager.println("mail", "ERROR",
						"Error in getMimeMessage - Message is NULL: "
								+ e.getMessage());
			}
		}

		return msg;
	}

	public static MimeMessage getMimeMessage(String host, String fromAddress,
			String to[], String cc[], String bcc[], String subject)
	{
		MimeMessage msg = getMimeMessage(host, fromAddress, to);
		if (msg != null)
		{
			try
			{
				// Null cc or bcc arrays are skipped, so those recipient types stay unset.
				if (cc != null)
				{
					msg.setRecipients(Message.RecipientType.CC, checkAddresses(cc));
				}

				if (bcc != null)
				{
					msg.setRecipients(Message.RecipientType.BCC, checkAddresses(bcc));
				}
				// use default the subject
				msg.setSubject(subject);
			}
			catch (MessagingException e)
			{
				msg = null;
				LogManager.println("mail", "ERROR",
						"Error in getMimeMessage - Message is NULL: "
								+ e.getMessage());
			}
		}

		return msg;
	}

	public static MimeMessage getMimeMessage(String host, String fromAddress,
			String to[], String cc[], String bcc[], String subject,
			String message)
	{
		MimeMessage msg = getMimeMessage(host, fromAddress, to, cc, bcc,
				subject);
		if (msg != null)
		{
			try
			{
				msg.setText(message);
			}
			catch (MessagingException e)
			{
				msg = null;
				LogManager.println("mail", "ERROR",
						"Error in getMimeMessage - Message is NULL: "
								+ e.getMessage());
			}
		}

		return msg;
	}

	public static MimeMessage getMimeMessage(String host, String fromAddress,
			String to[], String cc[], String bcc[], String subject,
			Multipart mp)
	{
		MimeMessage msg = getMimeMessage(host, fromAddress, to, cc, bcc,
				subject);
		if (msg != null)
		{
			try
			{
				msg.setContent(mp);
			}
			catch (MessagingException e)
			{
				msg = null;
				LogManager.println("mail", "ERROR",
						"Error in getMimeMessage - for Multipart msg: "
								+ e.getMessage());
			}
		}

		return msg;
	}

	/**
	 * getAddresses - Convert an array of email strings into an InternetAddress
	 * list.
	 * 
	 * @param emails -
	 *            array of email addresses
	 * @return a list of email addresses as InternetAddress
	 */
	public static InternetAddress[] getAddresses(String[] emails)
	{
		InternetAddress[] address = null;
		try
		{
			// One malformed address makes the whole array null. No partial list is returned.
			address = new InternetAddress[emails.length];
			for (int i = 0; i < emails.length; i++)
			{
				address[i] = new InternetAddress(emails[i]);
			}
		}
		catch (AddressException e)
		{
			address = null;
			LogManager.println("mail", "ERROR",
					"Error creating addresses " + e.getMessage());
		}
		return address;
	}

	/**
	 * getAddresses for a message's recipients: a malformed address fails the message.
	 */
	private static InternetAddress[] checkAddresses(String[] emails)
			throws AddressException
	{
		InternetAddress[] address = getAddresses(emails);
		if (address == null)
		{
			throw new AddressException("Malformed address in the recipients");
		}
		return address;
	}

	/**
	 * getAddress - Convert a single email string into an InternetAddress.
	 * "*ADMIN" maps to the configured admin address; "address;personal" sets
	 * the personal name.
	 * 
	 * @param email -
	 *            email address
	 * @return the email address as InternetAddress, or null on error
	 */
	public static InternetAddress getAddress(String email)
	{
		InternetAddress address = null;
		try
		{
			if (email.equalsIgnoreCase(GlobalConst.ADMIN))
			{
				// The admin address and name come from system properties, not from the mail
				// configuration.
				String addr = System.getProperty(GlobalConst.PROP_ADMIN_EMAIL);
				String personal = System.getProperty(GlobalConst.PROP_ADMIN_NAME);
				address = new InternetAddress(addr, personal);
			}
			else if (email.indexOf(";") > 0)
			{
				int idx = email.indexOf(";");
				String personal = email.substring(idx + 1);
				String addr = email.substring(0, idx);
				address = new InternetAddress(addr, personal);
			}
			else
			{
				address = new InternetAddress(email);
			}
		}
		catch (Exception e)
		{
			address = null;
			LogManager.println("mail", "ERROR",
					"Error creating address " + e.getMessage());
		}
		return address;
	}
}
