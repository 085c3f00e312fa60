/*
 * Checks that Global.init, given a root folder, reads config/zenvono.cfg beneath it and follows
 * config.next to a further file. The later file's [agent] name replaces the first one's, while the
 * [properties] entries of both files end up as system properties.
 */
package com.zenvono;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

public class GlobalTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void initFollowsTheChainAndSetsEveryFilesProperties() throws Exception
	{
		File root = tmp.getRoot();
		File second = new File(root, "second.cfg");
		new File(root, "config").mkdir();
		Files.write(new File(root, "config/zenvono.cfg").toPath(), (
			"[config]\nconfig.next=" + second + "\n"
			+ "[agent]\nagent.name=first\n"
			+ "[properties]\ndemo.first=one\n").getBytes());
		Files.write(second.toPath(),
			"[agent]\nagent.name=second\n[properties]\ndemo.second=two\n".getBytes());

		// Only the root folder is passed; the config/ path under it is found by init.
		Global.init(root.getPath());

		assertEquals("second", Global.cv_Name);
		assertEquals("one", System.getProperty("demo.first"));
		assertEquals("two", System.getProperty("demo.second"));
	}
}
