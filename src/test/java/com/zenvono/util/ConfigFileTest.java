/*
 * Tests ConfigFile parsing and ConfigFileSet lookup on files written into a JUnit temporary
 * folder, then checks that an empty set survives Java serialization and still accepts a file
 * afterwards.
 */
package com.zenvono.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ConfigFileTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes text using the platform default charset and returns the path, which is the form both
	 * constructors under test take.
	 */
	private String write(String name, String text) throws Exception
	{
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	@Test
	public void parsingRules() throws Exception
	{
		// The last two lines end in CRLF, and "key" occurs only inside the two stanzas.
		ConfigFile cfg = new ConfigFile(write("a.cfg",
			"# comment=no\n"
			+ "  ! other: no\n"
			+ "plain = value one  \n"
			+ "colon:value two\n"
			+ "escaped=tab\\there\\nnew \\u0041\\=\n"
			+ "continued=one \\\n"
			+ "\t two\n"
			+ "[first]\n"
			+ "key=first value\n"
			+ "[second]\r\n"
			+ "key : second value\r\n"));

		assertEquals("value one", cfg.getValue("plain"));
		assertEquals("value two", cfg.getValue("colon"));
		assertEquals("tab\there\nnew A=", cfg.getValue("escaped"));
		assertEquals("one two", cfg.getValue("continued"));
		assertNull(cfg.getValue("# comment"));
		assertNull(cfg.getValue("! other"));
		// Stanza entries are not returned as top-level values.
		assertNull(cfg.getValue("key"));
		assertEquals("first value", cfg.getStanzaValue("first", "key"));
		assertEquals("second value", cfg.getStanzaValue("second", "key"));
	}

	@Test
	public void laterFilesFirstThenStanzaBeforeDefaults() throws Exception
	{
		// late.cfg is passed second but outranks early.cfg.
		ConfigFileSet set = new ConfigFileSet(
			write("early.cfg", "shared=early\nboth=early\n[s]\nonly.early=early s\nboth=early s\n"),
			write("late.cfg", "shared=late\nboth=late\nown=late\n[s]\nown=late s\n"));
		set.setStanza("s");

		assertEquals("late", set.getValue("shared"));
		// File order beats stanza here: late's top-level "both" wins over early's [s] entry "early
		// s".
		assertEquals("late", set.getValue("both"));
		// Within the one file, the [s] value "late s" beats the top-level "late".
		assertEquals("late s", set.getValue("own"));
		assertEquals("early s", set.getValue("only.early"));
		// Asking stanza s directly skips top-level values, and late.cfg has no "both" under [s],
		// so early's entry answers.
		assertEquals("early s", set.getStanzaValue("s", "both"));
		assertEquals("fallback", set.getValue("missing", "fallback"));
	}

	@Test
	public void emptySetTakesFilesAndSurvivesSerialization() throws Exception
	{
		ConfigFileSet set = new ConfigFileSet();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The set is serialized while still empty, before addConfig runs.
		new ObjectOutputStream(bytes).writeObject(set);
		ConfigFileSet copy = (ConfigFileSet) new ObjectInputStream(
			new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(0, copy.getSize());

		// The file goes to the original set, not the deserialized copy.
		set.addConfig(write("one.cfg", "key=one\n"));
		assertEquals("one", set.getValue("key"));
	}
}
