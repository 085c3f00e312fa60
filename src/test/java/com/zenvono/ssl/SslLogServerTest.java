/*
 * Runs the log server with rmi.ssl=yes in a child JVM and logs to it from this JVM over TLS.
 * keytool makes a server key store and a trust store that holds the server's certificate. The
 * [SSL] stanza names the key store and its passphrase, and the trust store sits beside it as
 * xtcacerts with a password of its own. A second run, with a key store file that does not exist,
 * checks that the server names that file in its error rather than failing with a
 * NullPointerException.
 */
package com.zenvono.ssl;

import com.zenvono.ChildJvm;
import com.zenvono.Global;
import com.zenvono.log.LogManager;
import com.zenvono.log.LogServiceImpl;
import com.zenvono.log.XTLog;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The log server and its client with rmi.ssl=yes, over stores made with the JDK's keytool.
 */
public class SslLogServerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void keytool(String... args) throws Exception
	{
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + "/bin/keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		// Each keytool run must exit with 0, so a failed store step stops the test there.
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	@Test(timeout = 90000)
	public void remoteLogOverTls() throws Exception
	{
		File root = tmp.getRoot();
		File config = new File(root, "config");
		config.mkdir();
		Files.write(new File(config, "zenvono.cfg").toPath(), (
			"rmi.ssl=yes\n[agent]\nagent.name=secure\n[log]\n*=null://\n"
			+ "[SSL]\nkeyfile=server.jks\npassphrase=store-pass\n").getBytes());
		// A self-signed RSA key pair under alias server, with the key and the store sharing the
		// [SSL] passphrase.
		keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=zenvono",
			"-storetype", "JKS", "-keystore", config + "/server.jks",
			"-storepass", "store-pass", "-keypass", "store-pass");
		keytool("-exportcert", "-alias", "server", "-keystore", config + "/server.jks",
			"-storepass", "store-pass", "-file", root + "/server.cer");
		// The exported certificate goes into xtcacerts in the config folder, so the server's
		// certificate is trusted.
		keytool("-importcert", "-noprompt", "-alias", "server", "-file", root + "/server.cer",
			"-storetype", "JKS", "-keystore", config + "/xtcacerts", "-storepass", "trust-pass");

		File out = new File(root, "server.out");
		// The child is given the shipped policy file by absolute path, because its working
		// directory is not the temporary root.
		Process server = ChildJvm.start(out, "-Djava.security.policy="
			+ new File("config/zenvono.policy").getAbsolutePath(),
			LogServiceImpl.class.getName(), root.getPath());
		try
		{
			ChildJvm.await(server, out, "Log Service ready");
			Global.init(root.getPath());
			File file = new File(root, "x.log");

			XTLog log = LogManager.getLog("rmi://" + InetAddress.getLocalHost().getHostName()
				+ ":11240/file://" + file);
			log.println("over tls");

			// The log's toString names the SSL client socket factory, which shows the remote stub
			// talks over TLS.
			assertTrue(log.toString(), log.toString().contains(XTSSLClientSF.class.getName()));
			List<String> lines = Files.readAllLines(file.toPath());
			assertEquals(1, lines.size());
			assertTrue(lines.get(0), lines.get(0).matches("secure:.*:over tls"));
		}
		finally
		{
			ChildJvm.stop(server);
		}

		// A missing key store is the reason the server gives for not starting.
		Files.write(new File(config, "zenvono.cfg").toPath(),
			"rmi.ssl=yes\n[log]\n*=null://\n[SSL]\nkeyfile=missing.jks\n".getBytes());
		String output = ChildJvm.run(out, "-Djava.security.policy="
			+ new File("config/zenvono.policy").getAbsolutePath(), LogServiceImpl.class.getName(), root.getPath());
		assertTrue(output, output.contains("Exception - ") && output.contains("missing.jks"));
		// The error must come from the key store itself, not from a null dereference later in
		// startup.
		assertFalse(output, output.contains("NullPointerException"));
	}
}
