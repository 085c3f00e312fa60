/*
 * Drives the update tools in child JVMs against a temporary root named by ZENVONO_ROOT_DIR.
 * SoftwareUploadFile, given an input and an output folder, builds a release archive. Given only a
 * release, it validates the release and unpacks it under log/updates. SoftwareVersionInfo then
 * prints each version, its folder and its notes. Each test starts from a fresh root that holds
 * log/upload.
 */
package com.zenvono.bigfoot.update;

import com.zenvono.ChildJvm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The update tools as the README runs them, with ZENVONO_ROOT_DIR set to a temporary root.
 */
public class SoftwareUpdateTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File iv_Root;

	private File iv_Out;

	@Before
	public void makeRoot()
	{
		// log/upload is made up front because both tools report an error when it is absent, as the
		// last test shows.
		iv_Root = new File(tmp.getRoot(), "root");
		new File(iv_Root, "log/upload").mkdirs();
		iv_Out = new File(tmp.getRoot(), "out");
		iv_Out.mkdir();
	}

	private String run(String mainClass, String... args) throws Exception
	{
		// The child command is the root system property first, then the main class, then the
		// tool's arguments. Each run writes to its own new output file.
		String[] cmd = new String[args.length + 2];
		cmd[0] = "-DZENVONO_ROOT_DIR=" + iv_Root;
		cmd[1] = mainClass;
		System.arraycopy(args, 0, cmd, 2, args.length);
		return ChildJvm.run(tmp.newFile(), cmd);
	}

	/** Makes a release of update.zip, which holds version 1.0 with the folder app, which has no entry of its own. */
	private File release() throws Exception
	{
		File in = new File(tmp.getRoot(), "in");
		in.mkdir();
		File zip = new File(in, "update.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry for the version, then a file under app. app has no entry of its own
		// and appears only through that file's path.
		out.putNextEntry(new ZipEntry("1.0/"));
		out.putNextEntry(new ZipEntry("1.0/app/README"));
		out.write("Notes of version 1.0".getBytes());
		out.close();

		String output = run(SoftwareUploadFile.class.getName(), zip.getPath(), iv_Out.getPath());
		assertTrue(output, output.contains("Release archive created"));
		File release = new File(iv_Out, "update.zip");
		// Every zip file begins with 'P', so a different first byte shows the release is not a
		// plain copy of the zip.
		assertFalse(Files.readAllBytes(release.toPath())[0] == 'P');
		return release;
	}

	@Test
	public void releaseUploadAndVersions() throws Exception
	{
		File release = release();

		String output = run(SoftwareUploadFile.class.getName(), release.getPath());
		// Validation prints "Testing file" and then each version found, here only 1.0.
		assertTrue(output, output.endsWith("Testing file\n1.0\n"));
		assertTrue(new File(iv_Root, "log/updates/1.0/app/README").isFile());

		output = run(SoftwareVersionInfo.class.getName());
		// Version info prints the version, its folder and the README text, one per line.
		assertEquals("1.0\napp\nNotes of version 1.0\n", output);
	}

	@Test
	public void tamperedReleaseFailsValidation() throws Exception
	{
		File release = release();
		RandomAccessFile file = new RandomAccessFile(release, "rw");
		// XOR with 0xff flips every bit of one byte 20 bytes before the end, which changes the
		// content but keeps the length.
		file.seek(file.length() - 20);
		int b = file.read();
		file.seek(file.length() - 20);
		file.write(b ^ 0xff);
		file.close();

		String output = run(SoftwareUploadFile.class.getName(), release.getPath());
		// The failure names the inner archive, and nothing may be extracted into log/updates.
		assertTrue(output, output.startsWith(
			"Testing file\ncom.zenvono.BaseException: The code upload failed validation: internal.zip"));
		assertFalse(new File(iv_Root, "log/updates").exists());
	}

	@Test
	public void inputInsideTheOutputFolderIsRefused() throws Exception
	{
		File input = new File(iv_Out, "update.zip");
		Files.write(input.toPath(), "original".getBytes());
		// The input is given relative to the working directory, so it must be resolved before it
		// can be recognised as lying inside the output folder.
		String relative = new File("").getAbsoluteFile().toPath().relativize(input.toPath()).toString();

		String output = run(SoftwareUploadFile.class.getName(), relative, iv_Out.getPath());
		assertTrue(output, output.contains("can not reside in"));
		// The refused run leaves the input's bytes unchanged.
		assertEquals("original", new String(Files.readAllBytes(input.toPath())));
	}

	@Test
	public void rootWithoutUploadFolderIsReported() throws Exception
	{
		// Deleting log/upload makes both tools run into its absence.
		new File(iv_Root, "log/upload").delete();

		String output = run(SoftwareVersionInfo.class.getName());
		assertTrue(output, output.contains("upload does not exist and it should!"));
		// Upload reports the absolute path of the inner archive it could not create.
		output = run(SoftwareUploadFile.class.getName(), release().getPath());
		assertTrue(output, output.contains("Error creating "
			+ new File(iv_Root, "log/upload/internal.zip").getAbsolutePath()));
	}
}
