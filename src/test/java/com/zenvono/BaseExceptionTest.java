/*
 * Checks how BaseException builds its messages and survives Java serialization, how
 * UMCBaseException.create maps numeric codes to bundle text and error codes, and how Resource
 * picks strings by the calling thread's locale. The debug property and the thread locale are both
 * set inside try blocks and cleared in finally, because each is shared beyond one test and would
 * change results in any later test run in the same JVM.
 */
package com.zenvono;

import com.zenvono.bigfoot.UMCBaseException;
import com.zenvono.bigfoot.packetinterface.PI_Constants;
import com.zenvono.util.LocaleThread;
import com.zenvono.util.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Exceptions and the resource bundles that word them.
 */
public class BaseExceptionTest
{
	@Test
	public void fullMessageWalksTheSources()
	{
		// getFullMessage joins each message down the cause chain with " : ". A cause that is not a
		// BaseException adds its toString, which is the class name and then its message.
		BaseException outer = new BaseException("outer",
			new BaseException("inner", new IOException("disk")));

		assertEquals("outer : inner : java.io.IOException: disk", outer.getFullMessage());
		assertEquals("outer", outer.getMessage());
		// With the zenvono.debug system property set, getMessage is expected to carry the cause's
		// text as well, not only its own.
		System.setProperty("zenvono.debug", "yes");
		try
		{
			assertEquals("single : java.io.IOException: disk",
				new BaseException("single", new IOException("disk")).getMessage());
		}
		finally
		{
			// The property is JVM-wide, so leaving it set would change getMessage in every later
			// test.
			System.clearProperty("zenvono.debug");
		}
	}

	@Test
	public void readBackExceptionPrintsItsStoredTrace() throws Exception
	{
		// The three-argument constructor stores debug info next to the message and cause. The
		// error code is set separately.
		BaseException original = new BaseException("outer", new IOException("disk"), "details");
		original.setErrorCode(42);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(original);
		// A round trip through Java serialization gives a fresh object, so the assertions below
		// check what survives the stream rather than the original.
		BaseException copy = (BaseException) new ObjectInputStream(
			new ByteArrayInputStream(bytes.toByteArray())).readObject();

		StringWriter trace = new StringWriter();
		// The copy's printed trace is expected to hold the outer frames, then a "Nested
		// stacktrace:" line and the cause's own trace.
		copy.printStackTrace(new PrintWriter(trace, true));
		String text = trace.toString();
		assertTrue(text, text.startsWith("com.zenvono.BaseException: outer"));
		assertTrue(text, text.contains("at com.zenvono.BaseExceptionTest.readBack"));
		assertTrue(text, text.contains("Nested stacktrace:\njava.io.IOException: disk"));
		assertEquals(42, copy.getErrorCode());
		assertEquals("details", copy.getDebugInfo());

		// An Error source is read back as well.
		bytes = new ByteArrayOutputStream();
		// An Error as the cause instead of an Exception. After the round trip its text still
		// appears in the full message.
		new ObjectOutputStream(bytes).writeObject(new BaseException("outer", new AssertionError("bad")));
		copy = (BaseException) new ObjectInputStream(
			new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("outer : java.lang.AssertionError: bad", copy.getFullMessage());
	}

	@Test
	public void createMapsErrnoAndStatusToTheBundle()
	{
		// create(errno, status) maps errno 9 to a bundle message and error code 31. The debug info
		// records both input numbers.
		BaseException e = UMCBaseException.create(9, 0);
		assertEquals("Device in use", e.getMessage());
		assertEquals(31, e.getErrorCode());
		assertEquals("error = 9 status = 0", e.getDebugInfo());

		// Codes the bundle has no message for show the key.
		assertEquals("32", UMCBaseException.create(7, 0).getMessage());
		// Errno 1 is expected to give text that embeds the number itself.
		assertEquals("Undefined error: 1", UMCBaseException.create(1, 0).getMessage());
		// An errno outside the known codes, here 300, is expected to fall to error code 255.
		assertEquals(255, UMCBaseException.create(300, 0).getErrorCode());

		// With errno 0 the status decides the result. A packet-interface timeout gives error code
		// -1 and a time-out message.
		e = UMCBaseException.create(0, PI_Constants.PI_TIMEOUT);
		assertEquals(-1, e.getErrorCode());
		assertTrue(e.getMessage().contains("Command time out"));

		// The String overload puts its argument after the bundle text for the constant, and that
		// constant maps to error code 12.
		e = UMCBaseException.create("internal.zip", UMCBaseException.FAILED_CODE_UPLOAD_VALIDATION);
		assertEquals("The code upload failed validation: internal.zip", e.getMessage());
		assertEquals(12, e.getErrorCode());
	}

	@Test
	public void resourceFollowsTheThreadsLocale()
	{
		// Registers a bundle base name under a short key. Later lookups pass the key, not the
		// bundle name.
		Resource.addResourceFile("greeter", "com.zenvono.util.Greetings");
		assertEquals("Hello", Resource.getString("greeter", "hello"));
		// The locale is set for the current thread only. Resource is expected to use it both for
		// lookup and for number formatting.
		LocaleThread.setLocale(Locale.GERMAN);
		try
		{
			assertEquals("Hallo", Resource.getString("greeter", "hello"));
			assertEquals("Willkommen, Ann",
				Resource.formatString("greeter", "welcome", new Object[] { "Ann" }));
			// The thread locale reaches the number formatting: 1234.5 becomes 1.234,5, with a dot
			// for grouping and a comma for the decimal.
			assertEquals("Summe: 1.234,5",
				Resource.formatString("greeter", "total", new Object[] { 1234.5 }));
			// The pattern-only overload also formats with the thread locale.
			assertEquals("1.234,5", Resource.formatString("{0,number}", new Object[] { 1234.5 }));
		}
		finally
		{
			// Removing the locale restores default lookup, which the assertion after the block
			// checks.
			LocaleThread.removeLocale();
		}
		assertEquals("Hello", Resource.getString("greeter", "hello"));
		// A key absent from the bundle comes back as the key itself rather than as an exception.
		assertEquals("missing", Resource.getString("greeter", "missing"));
	}
}
