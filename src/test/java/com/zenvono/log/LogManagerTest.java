package com.zenvono.log;

import com.zenvono.Global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LogManagerTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Taken before Global.init, so it shows what an empty [log] stanza yields.
	 */
	private static XTLog cv_Unconfigured;

	@BeforeClass
	public static void init() throws Exception
	{
		// Before Global.init the [log] stanza is empty.
		cv_Unconfigured = LogManager.getLog("none", "INFO");

		File dir = tmp.getRoot();
		new File(dir, "config").mkdir();
		Files.write(new File(dir, "config/zenvono.cfg").toPath(), (
			"[agent]\nagent.name=tester\n"
			+ "[log]\n"
			+ "job.INFO=file://" + dir + "/job-info.log\n"
			+ "job.*=file://" + dir + "/job-any.log\n"
			+ "*.ERROR=file://" + dir + "/error.log\n"
			+ "out.INFO=*stdout\n"
			+ "bad.INFO=bogus://x\n"
			+ "*=null://\n").getBytes());
		Global.init(dir.getPath());
	}

	private static List<String> lines(String name) throws Exception
	{
		return Files.readAllLines(new File(tmp.getRoot(), name).toPath());
	}

	@Test
	public void entriesAreTakenInOrder() throws Exception
	{
		// job/INFO hits the exact entry, job/WARNING falls to job.*, other/ERROR to *.ERROR, and
		// other/INFO only reaches the null catch-all.
		LogManager.getLog("job", "INFO").println("exact");
		LogManager.getLog("job", "WARNING").println("job wildcard");
		LogManager.getLog("other", "ERROR").println("type wildcard");

		assertTrue(lines("job-info.log").get(0).endsWith(":exact"));
		assertTrue(lines("job-any.log").get(0).endsWith(":job wildcard"));
		assertTrue(lines("error.log").get(0).endsWith(":type wildcard"));
		assertTrue(LogManager.getLog("other", "INFO") instanceof NullLogImpl);
		assertTrue(cv_Unconfigured instanceof NullLogImpl);
	}

	@Test
	public void unknownProtocolGivesTheDefaultNullLog() throws Exception
	{
		// The very same cv_DefaultLog instance comes back, whether the bad protocol is given
		// directly or through a config entry.
		assertSame(LogServiceImpl.cv_DefaultLog, LogManager.getLog("bogus://x"));
		assertSame(LogServiceImpl.cv_DefaultLog, LogManager.getLog("bad", "INFO"));
		// No log server on that port.
		assertSame(LogServiceImpl.cv_DefaultLog,
			LogManager.getLog("rmi://" + InetAddress.getLocalHost().getHostName() + ":11259/*stdout"));
	}

	@Test
	public void fileSinkPrefixesAsTheOptionsSay() throws Exception
	{
		File file = new File(tmp.getRoot(), "options.log");
		// A file sink writes the agent name and a timestamp before each line. A print followed by
		// println makes one line.
		XTLog log = LogManager.getLog("file://" + file);
		log.print("one ");
		log.println("line");
		// Options replace the prefix set: the timestamp flag alone drops the agent name, and 0
		// drops every prefix.
		log.setOptions(LogConst.OPT_LOG_TIMESTAMP);
		log.println("stamp");
		log.setOptions(0);
		log.println("plain");

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(3, lines.size());
		// A yyyy-MM-dd HH:mm:ss timestamp with a fractional-second part of any length.
		String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+";
		assertTrue(lines.get(0), lines.get(0).matches("tester:" + stamp + ":one line"));
		assertTrue(lines.get(1), lines.get(1).matches(stamp + ":stamp"));
		assertEquals("plain", lines.get(2));
	}

	@Test
	public void stdoutSink() throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The sink is taken and written while System.out is replaced, and the stream is restored
		// in finally even if the write throws.
		System.setOut(new PrintStream(buffer, true));
		try
		{
			LogManager.getLog("out", "INFO").println("to stdout");
		}
		finally
		{
			System.setOut(old);
		}
		assertTrue(buffer.toString(), buffer.toString().trim().endsWith(":to stdout"));

		buffer.reset();
		// A LogFileImpl over any PrintStream also writes a prefixed line ending in the platform
		// line separator.
		new LogFileImpl(new PrintStream(buffer), false).println("to a stream");
		assertTrue(buffer.toString(), buffer.toString().endsWith(":to a stream" + System.lineSeparator()));
	}
}
