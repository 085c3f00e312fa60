package com.zenvono.log;

import com.zenvono.ChildJvm;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogServerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void remoteFileLogWritesInTheServer() throws Exception
	{
		File out = tmp.newFile("server.out");
		// Started from the project root, as the README starts it.
		Process server = ChildJvm.start(out, LogServiceImpl.class.getName(), ".");
		try
		{
			// Waits for the ready message so the server is registered before the client looks it
			// up.
			ChildJvm.await(server, out, "Log Service ready");
			File file = new File(tmp.getRoot(), "x.log");
			String host = InetAddress.getLocalHost().getHostName();

			XTLog log = LogManager.getLog("rmi://" + host + ":11240/file://" + file.getPath());
			log.println("first");
			log.println("second");

			// The server's agent name in front shows the lines were written there.
			List<String> lines = Files.readAllLines(file.toPath());
			assertEquals(2, lines.size());
			assertTrue(lines.get(0), lines.get(0).matches("zenvono:.*:first"));
			assertTrue(lines.get(1), lines.get(1).matches("zenvono:.*:second"));
		}
		finally
		{
			ChildJvm.stop(server);
		}
	}
}
