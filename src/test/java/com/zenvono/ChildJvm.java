package com.zenvono;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Runs a program's main in a child JVM on the test class path, its output in a file.
 * The servers install a security manager and the tools call System.exit, so none of
 * them runs in the test JVM.
 */
public class ChildJvm
{
	/**
	 * Starts java with the given options, main class and arguments.
	 */
	public static Process start(File output, String... command) throws IOException
	{
		List<String> cmd = new ArrayList<String>();
		// Using java.home gives the child the same JDK as the test.
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.addAll(Arrays.asList(command));
		// Stderr is merged into the file, so await and the failure text also show a child's
		// exceptions.
		return new ProcessBuilder(cmd).redirectErrorStream(true)
				.redirectOutput(output).start();
	}

	/**
	 * Waits until the output holds the text; fails when the process ends first.
	 */
	public static void await(Process process, File output, String text) throws Exception
	{
		// 300 polls of 100 ms give about 30 seconds.
		for (int i = 0; i < 300; i++)
		{
			if (read(output).contains(text)) return;
			// The text is checked before liveness, so output written just before exit still
			// counts.
			if (!process.isAlive()) break;
			Thread.sleep(100);
		}
		fail("no '" + text + "' in:\n" + read(output));
	}

	/**
	 * Runs the command to its end and returns its output.
	 */
	public static String run(File output, String... command) throws Exception
	{
		Process process = start(output, command);
		// After 60 seconds waitFor just returns, without killing the child; whatever output exists
		// so far is returned.
		process.waitFor(60, TimeUnit.SECONDS);
		return read(output);
	}

	/**
	 * Stops a server and waits for its end, so the next one can take the registry port.
	 */
	public static void stop(Process process) throws Exception
	{
		if (process == null) return;
		process.destroy();
		// destroy does not wait, so waitFor is needed before the port is free.
		process.waitFor(20, TimeUnit.SECONDS);
	}

	public static String read(File file) throws IOException
	{
		// Before the child has created the file, the output is empty.
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
	}
}
