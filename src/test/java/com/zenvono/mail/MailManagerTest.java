/*
 * Runs MailManager against an in-process GreenMail SMTP and IMAP server on 127.0.0.1. This test's
 * own config chains to the shipped config/zenvono.cfg and adds three things: a mail log sink, a
 * crypt host entry with a user and a hex-encoded password prefixed with XT, and a partial host
 * entry with host keys only. The server and config are set up once, so mail sent in one test
 * remains visible to the others.
 */
package com.zenvono.mail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.zenvono.Global;
import com.zenvono.log.LogManager;
import com.zenvono.util.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * MailManager against a GreenMail server on localhost's standard ports, configured by the
 * shipped config/zenvono.cfg, chained after a file of this test's own.
 */
public class MailManagerTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static GreenMail cv_Server;

	@BeforeClass
	public static void start() throws Exception
	{
		// SMTP on 25 and IMAP on 143, the standard ports, since the host entries give host names
		// without ports.
		cv_Server = new GreenMail(new ServerSetup[] {
			new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
			new ServerSetup(143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		cv_Server.start();
		// Accounts used as mailboxes for the searches and for the crypt host's login.
		cv_Server.setUser("zenvono@localhost", "zenvono", "zenvono");
		cv_Server.setUser("secure@localhost", "secure", "s3cret");

		File root = tmp.getRoot();
		new File(root, "config").mkdir();
		// Keys shared by both host entries; only crypt adds mail.user and mail.user.pw.
		String hostKeys = "mail.store.protocol=imap\nmail.transport.protocol=smtp\n"
			+ "mail.host=localhost\nmail.from=secure@localhost\n"
			+ "mail.imap.host=localhost\nmail.smtp.host=localhost\n"
			+ "mail.imap.user=secure\nmail.smtp.user=secure\nmail.search.folder=INBOX\n";
		// config.next points at the shipped file by absolute path, so its settings, such as the
		// default host, still apply after this file.
		Files.write(new File(root, "config/zenvono.cfg").toPath(), (
			"[config]\nconfig.next=" + new File("config/zenvono.cfg").getAbsolutePath() + "\n"
			+ "[log]\nmaillog.INFO=mail://log@four.test\n"
			+ "[mail.host.crypt]\n" + hostKeys + "mail.user=secure\n"
			+ "mail.user.pw=XT" + StringUtilities.stringToHex("s3cret") + "\n"
			+ "[mail.host.partial]\n" + hostKeys).getBytes());
		Global.init(root.getPath());
	}

	@AfterClass
	public static void stop()
	{
		cv_Server.stop();
	}

	private static int inbox(String email) throws Exception
	{
		// Counts the messages in the inbox GreenMail holds for that address's user.
		return cv_Server.getManagers().getImapHostManager()
			.getInbox(cv_Server.getUserManager().getUserByEmail(email)).getMessageCount();
	}

	@Test
	public void sendReachesToAndCc() throws Exception
	{
		// The to and cc addresses each reach their own mailbox; the null argument adds no one.
		assertTrue(MailManager.sendMessage("localhost", "zenvono@localhost",
			new String[] { "a@one.test" }, new String[] { "b@two.test" }, null,
			"hello", "body text"));
		assertEquals(1, inbox("a@one.test"));
		assertEquals(1, inbox("b@two.test"));

		// Recorded so the failed sends below can be shown to deliver nothing.
		int sent = cv_Server.getReceivedMessages().length;
		assertNull(MailManager.getAddresses(new String[] { "not an@address@" }));
		// A malformed recipient fails the whole message.
		assertFalse(MailManager.sendMessage("localhost", "zenvono@localhost",
			new String[] { "not an@address@" }, "lost", "lost"));
		// A bad cc address fails the send too, even with a valid to address.
		assertFalse(MailManager.sendMessage("localhost", "zenvono@localhost",
			new String[] { "a@one.test" }, new String[] { "not an@address@" }, null, "lost", "lost"));
		assertEquals(sent, cv_Server.getReceivedMessages().length);
	}

	@Test
	public void searchForwardMoveDeleteAndDisplay() throws Exception
	{
		MailManager.sendMessage("localhost", "alice@five.test",
			new String[] { "zenvono@localhost" }, "report one", "first");
		MailManager.sendMessage("localhost", "bob@six.test",
			new String[] { "zenvono@localhost" }, "notice two", "second");

		// Both messages went to zenvono@localhost, whose INBOX the localhost entry reads.
		assertEquals(2, MailManager.folderSearch("localhost", "INBOX").length);
		Message[] reports = MailManager.subjectSearch("localhost", "INBOX", "report");
		assertEquals(1, reports.length);
		assertEquals("report one", reports[0].getSubject());
		assertEquals("notice two", MailManager.fromSearch("localhost", "INBOX", "bob@six.test")[0].getSubject());
		// Today's mail, or the subject: the server compares a day with the exact time received.
		assertEquals(1, MailManager.search("localhost", null, "report", null, true, true).length);

		// Forward with no sender takes mail.from of the [mail.hosts] default host.
		MailManager.forwardMessage("localhost", reports[0], new String[] { "c@three.test" }, "FW:", null);
		// The forwarded subject is the given prefix, a space, and the original subject.
		MimeMessage forwarded = cv_Server.getReceivedMessagesForDomain("three.test")[0];
		assertEquals("FW: report one", forwarded.getSubject());
		// With no sender given, From is expected to be the default host's mail.from.
		assertEquals("zenvono@localhost", forwarded.getFrom()[0].toString());

		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			// displayMessages prints to System.out, captured here by a swapped stream that finally
			// restores.
			MailManager.displayMessages(reports);
		}
		finally
		{
			System.setOut(old);
		}
		String shown = buffer.toString();
		assertTrue(shown, shown.contains("FROM: alice@five.test")
			&& shown.contains("TO: zenvono@localhost")
			&& shown.contains("SUBJECT: report one") && shown.contains("first"));

		// mail.createFolder=TRUE lets the move create the folder.
		Message[] all = MailManager.folderSearch("localhost", "INBOX");
		// An empty array is a move that succeeds and does nothing.
		assertTrue(MailManager.moveMessages("localhost", "INBOX", "Archive", new Message[0]));
		assertTrue(MailManager.moveMessages("localhost", "INBOX", "Archive", all));
		// After the move the source folder is empty, so the originals are removed, not only
		// copied.
		assertEquals(0, MailManager.folderSearch("localhost", "INBOX").length);
		Message[] archived = MailManager.folderSearch("localhost", "Archive");
		assertEquals(2, archived.length);

		// After deletion a search of the folder finds no messages.
		assertTrue(MailManager.deleteMessages("localhost", "Archive", archived));
		assertEquals(0, MailManager.folderSearch("localhost", "Archive").length);
	}

	@Test
	public void encryptedPasswordLogsIn() throws Exception
	{
		// The crypt entry's XT-prefixed hex value is expected to be turned back into the plain
		// password before the login.
		MailManager.sendMessage("crypt", "zenvono@localhost",
			new String[] { "secure@localhost" }, "for secure", "text");
		assertEquals("for secure", MailManager.folderSearch("crypt", "INBOX")[0].getSubject());

		// A host entry without mail.user and mail.user.pw still sends.
		assertTrue(MailManager.sendMessage("partial", "secure@localhost",
			new String[] { "secure@localhost" }, "partial", "text"));
	}

	@Test
	public void mailLogSinkSendsEachLine() throws Exception
	{
		// Each println on the mail sink sends one mail to the configured address.
		LogManager.getLog("maillog", "INFO").println("line one");
		LogManager.getLog("maillog", "INFO").println("line two");

		MimeMessage[] mails = cv_Server.getReceivedMessagesForDomain("four.test");
		assertEquals(2, mails.length);
		// The subject is fixed, and the body ends with the logged text after its prefix.
		assertEquals("Log Message from Zenvono Log", mails[0].getSubject());
		assertTrue(((String) mails[1].getContent()).trim().endsWith(":line two"));
	}
}
