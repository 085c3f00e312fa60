package com.zenvono.bigfoot.update;

import com.zenvono.BaseException;
import com.zenvono.bigfoot.BigfootConstants;
import com.zenvono.bigfoot.UMCBaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts and validates software upload files, and creates encrypted
 * release archives.
 */
public class SoftwareUploadFile
{
	/** Name of the decrypted archive */
	public static final String INTERNAL_FILENAME = "internal.zip";
	/**
	 * Holds one line: the hex digest, two spaces, the file name, then a newline. checkIntegrity
	 * reads only the leading digest characters.
	 */
	public static final String CHECKSUM_FILE = "CHECKSUM";
	public static final String TEMP_CHECK_INTEGRITY_FILE = "integrity.tmp";
	public static final String README = "README";

	/** The encrypted upload file */
	private File iv_encryptedFile =
		null;

	/** The handle to the downloaded file */
	private ZipFile iv_zip =
		null;

	/** The decrypted archive */
	private File iv_decryptedFile =
		null;

	/**The location of the files that will comprise the archive*/
	private File iv_outputDir =
		null;
	
	/**The InputFile used in the creation of the archive.*/
	private File iv_inputFile =
		null;

	/** Algorithm name */
	private static final String ALGORITHM =
		"Blowfish";

	/** Digest algorithm */
	private static final String DIGEST =
		"MD5";

	/** The size of i/o buffers */
	private final int ARRAY_SIZE =
		1024;

	/** The cipher */
	private static Cipher cv_cipher =
		null;

	/** The symetric key */
	private static SecretKeySpec cv_keySpec =
		null;

	/** out message digest */
	private static MessageDigest cv_md =
		null;

	/**
	 * If either algorithm is unavailable, the JVM exits with status 1 while this class is loading.
	 * The cipher, key and digest are static, so every instance shares them and reinitialises them
	 * on each use.
	 */
	static
	{
		try
		{
			cv_cipher =
				Cipher.getInstance(ALGORITHM);
			cv_md =
				MessageDigest.getInstance(DIGEST);
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			System.exit(1);
		}
	}

	/**
     * Constuctor
     *
     */
	public SoftwareUploadFile(File a_file) throws BaseException
	{
		// Write access is required because processSoftwareUploadFile deletes this file afterwards.
		// The key is derived from the file name, so renaming an upload changes the key needed to
		// decrypt it.
		if (a_file.exists())
		{
			if (a_file.canRead() && a_file.canWrite())
			{
				iv_encryptedFile =
					a_file.getAbsoluteFile();

				generateKey(iv_encryptedFile.getName());
			}
			else
			{
				throw new BaseException("Not enough access rights");
			}
		}
		else
		{
			throw new BaseException(a_file.getName() + " does not exist");
		}
	}

	/**
	 * Constructor
	 * 
	 * @param a_inputFile
	 *            - File to be included in the software update archive
	 * @param a_outputDir
	 *            - location of the resulting file.
	 * @throws BaseException
	 *             - if the inputFile or the outputDir does not exists or
	 *             doesn't have the right attributes.
	 */
	private SoftwareUploadFile(File a_inputFile, File a_outputDir)
		throws BaseException
	{
		// Check the validity of the file and directory chosen
		if (!a_inputFile.exists())
		{
			throw new BaseException(a_inputFile.toString() + " does not exist");
		}

		if (!a_inputFile.isFile())
		{
			throw new BaseException(a_inputFile.toString()
				+ "must be a file");
		}

		if (!a_inputFile.canRead() || !a_inputFile.canWrite())
		{
			throw new BaseException("Not enough access rights to "
				+ a_inputFile.toString());
		}

		if (!a_outputDir.exists())
		{
			throw new BaseException(
				a_outputDir.toString() + " does not exist");
		}

		if (!a_outputDir.isDirectory())
		{
			throw new BaseException(a_outputDir.toString()
				+ " must be a directory");
		}

		if (!a_outputDir.canRead() || !a_outputDir.canWrite())
		{
			throw new BaseException("Not enough access rights to "
				+ a_outputDir.toString());
		}

		// Compared as absolute paths, so a relative input inside the output directory is refused too.
		if (a_inputFile.getAbsoluteFile().toPath().normalize().getParent()
			.equals(a_outputDir.getAbsoluteFile().toPath().normalize()))
		{
			// encrypt writes a file with the input's name into the output directory and first
			// deletes any existing one. An input inside that directory would therefore be
			// destroyed.
			throw new BaseException(a_inputFile.toString()
				+ "can not reside in" + a_outputDir.toString());
		}

		// let's set up the rest now
		iv_outputDir =
			a_outputDir.getAbsoluteFile();
		iv_inputFile =
			a_inputFile.getAbsoluteFile();
	}

	/** Convert MD5 bytes into a hex string */
	private String digestToString(byte[] a_bytes)
	{
		// Each byte becomes two lowercase hex digits, for example 0x0A gives "0a" and 0xFF gives
		// "ff". A 16-byte MD5 digest gives 32 characters.
		String strSumStr =
			"";
		int i =
			0;
		int sum =
			0;

		// iterate through the bytes
		for (i = 0; i < a_bytes.length; i++)
		{
			// convert byte to int as if it is unsigned
			sum =
				a_bytes[i] & 0xff;

			// pad return string with a "0"
			if (sum < 0x10)
			{
				strSumStr =
					strSumStr + "0";
			}

			// convert unsigned int to a hex string
			strSumStr =
				strSumStr + Integer.toHexString(sum);
		}

		// return with no new line
		return (strSumStr);
	}

	/** Generates key from input name */
	private void generateKey(String a_name)
	{
		// Generate a simple key for decrypting the file. 
		byte []secret = "<SECRET_KEY_PLACEHOLDER>".getBytes();
		// The name bytes use the platform default charset. Only the first min(secret, name) bytes
		// are altered, with byte addition wrapping on overflow.
		byte []key = a_name.getBytes();
		
		int smaller = Math.min(secret.length, key.length);
		for (int i = 0; i < smaller; i++)
		{
			key[i] += secret[i];
		}
		    
		// The key is capped at the digest length, 16 bytes for MD5. A 6-byte name such as "fw.bin"
		// gives a 6-byte key, and a 20-byte name is cut to 16.
		cv_keySpec =
			new SecretKeySpec(key, 0, Math.min(key.length, cv_md
				.getDigestLength()), ALGORITHM);
	}

	/** Decrypt file */
	private void decrypt() throws BaseException
	{
		FileInputStream fis =
			null;
		FileOutputStream fos =
			null;
		CipherOutputStream cos =
			null;
		int numBytesRead =
			0;
		byte[] buffer =
			null;

		try
		{
			cv_cipher.init(Cipher.DECRYPT_MODE, cv_keySpec);
		}
		catch (InvalidKeyException ike)
		{
			throw new BaseException(ike.toString());
		}

		// The output path is fixed, so each decryption replaces the previous internal.zip in the
		// upload directory.
		iv_decryptedFile =
			new File(BigfootConstants.TEMP_UPLOAD_DIR + File.separator
				+ INTERNAL_FILENAME);

		try
		{
			fis =
				new FileInputStream(iv_encryptedFile);
		}
		catch (FileNotFoundException fnf)
		{
			throw new BaseException("The file "
				+ iv_encryptedFile.getAbsolutePath() + " was not found");
		}

		if (iv_decryptedFile.exists())
		{
			iv_decryptedFile.delete();
		}

		try
		{
			iv_decryptedFile.createNewFile();
		}
		catch (IOException ioe)
		{
			throw new BaseException("Error creating "
				+ iv_decryptedFile.getAbsolutePath() + ": " + ioe.getMessage());
		}

		try
		{
			fos =
				new FileOutputStream(iv_decryptedFile);
		}
		catch (FileNotFoundException fnf)
		{
			throw new BaseException("The file "
				+ iv_decryptedFile.getAbsolutePath() + " was not found");
		}

		cos =
			new CipherOutputStream(fos, cv_cipher);

		buffer =
			new byte[ARRAY_SIZE];

		try
		{
			numBytesRead =
				fis.read(buffer);

			while (numBytesRead != -1)
			{
				cos.write(buffer, 0, numBytesRead);
				numBytesRead =
					fis.read(buffer);
			}

			fis.close();
			// Closing the cipher stream flushes the final cipher block. The decrypted archive is
			// incomplete until this returns.
			cos.close();
		}
		catch (IOException ioe)
		{
			throw new BaseException("I/O error: " + ioe.getMessage());
		}
	}

	/**Create a checksum file for the file.*/
	private void createChecksum() throws BaseException
	{
		FileInputStream inFile = null;
		byte[] buffer = null;
		
		try
		{
			inFile = new FileInputStream(iv_inputFile);
		}
		catch(FileNotFoundException fnfe)
		{
			throw new BaseException(fnfe.toString());
		}

		try
		{
			// The digest is shared and static, so it must be reset before reuse.
			cv_md.reset();
			DigestInputStream dis = new DigestInputStream(inFile, cv_md);
			buffer = new byte[ARRAY_SIZE];
			
			// Reading through the stream updates the digest
			while(dis.read(buffer, 0, buffer.length) == buffer.length)
			{
			}
			dis.close();
			
			String digestString = digestToString(cv_md.digest());
			FileWriter fileWriter = new FileWriter(iv_outputDir.getAbsolutePath() 
					+ File.separator + CHECKSUM_FILE);
			// This matches the usual md5sum line layout of hash, two spaces, then name.
			fileWriter.write(digestString + "  " + iv_inputFile.getName());
			fileWriter.write("\n");
			fileWriter.close();
			
		}
		catch(IOException ioe)
		{
			throw new BaseException(ioe.toString());
		}
	}
	
	/**ZIP up the file and a newly created checksum file.*/
	private void zipUpFile() throws BaseException
	{
		ZipOutputStream zipFile =
			null;
		File checksumFile =
			null;
		
		// The interim zip file is stored in iv_decryptedFile.
		iv_decryptedFile = new File(iv_outputDir.getAbsolutePath() 
				+ File.separator + INTERNAL_FILENAME);
		
		try
		{
			 zipFile = new ZipOutputStream(new FileOutputStream(iv_decryptedFile));
		}
		catch(FileNotFoundException fnfe)
		{
			throw new BaseException(fnfe.toString());
		}
			
		checksumFile = new File(iv_outputDir.getAbsolutePath() 
					+ File.separator + CHECKSUM_FILE);
			
		try
		{	
			// Entries are stored uncompressed. The checksum entry is written first, followed by
			// the input file under its own name.
			zipFile.setLevel(Deflater.NO_COMPRESSION);
			addZipEntry(zipFile, checksumFile);
			addZipEntry(zipFile, iv_inputFile);
			zipFile.close();
		}
		catch(BaseException be)
		{
			throw be;
		}
		catch(ZipException ze)
		{
			throw new BaseException(ze.toString());
		}
		catch(IOException ioe)
		{
			throw new BaseException(ioe.toString());
		}
		finally
		{
			if(checksumFile != null)
			{
				// The loose checksum file is removed whether or not zipping succeeded. Only the
				// copy inside the archive remains.
				checksumFile.delete();
			}

		}
	}
	
	/**Adds an entry to the zip file.*/
	private void addZipEntry(ZipOutputStream a_zipFile, File a_file) throws BaseException
	{
		FileInputStream fileIn = null;
		ZipEntry zipEntry = null;
				
		zipEntry = new ZipEntry(a_file.getName());
		
		try
		{
			a_zipFile.putNextEntry(zipEntry);
		}
		catch(ZipException ze)
		{
			throw new BaseException(ze.toString());
		}
		catch(IOException ioe)
		{
			throw new BaseException(ioe.toString());
		}
		
		try
		{
			fileIn = new FileInputStream(a_file);
		}
		catch(FileNotFoundException ffe)
		{
			throw new BaseException(ffe.toString());
		}
		
		try
		{
			int numRead = 0;
			byte[] buffer = new byte[ARRAY_SIZE];
			
			numRead = fileIn.read(buffer);
			
			while(numRead != -1)
			{
				a_zipFile.write(buffer, 0, numRead);
				numRead  = fileIn.read(buffer);
			}
			fileIn.close();
			
			a_zipFile.closeEntry();
		}
		catch(ZipException ze)
		{
			throw new BaseException(ze.toString());
		}
		catch(IOException ioe)
		{
			throw new BaseException(ioe.toString());
		}
		
	}
	

	/** Encrypt the archive */
	private void encrypt() throws BaseException
	{
		FileInputStream fis =
			null;
		FileOutputStream fos  =
			null;
		CipherInputStream cis =
			null;
		File encryptedFile =
			null;

		// The release keeps the input's name because the receiving side derives its key from the
		// uploaded file's name.
		encryptedFile = new File(iv_outputDir.getAbsolutePath() 
				+ File.separator + iv_inputFile.getName());
		//The zip file is currently called internal.zip, but it really needs to be called  
		//the same name as the original file that came in. That is why we used it as the name
		//of the key. By regenerating the key here, we should be using the same key that is used 
		//to decrypt the file.
		generateKey(encryptedFile.getName());
		try
		{
			cv_cipher.init(Cipher.ENCRYPT_MODE, cv_keySpec);
		}
		catch (InvalidKeyException ike)
		{
			throw new BaseException(ike.toString());
		}

		

		if (encryptedFile.exists())
		{
			encryptedFile.delete();
		}

		try
		{
			fis =
				new FileInputStream(iv_decryptedFile);
		}
		catch (FileNotFoundException ffe)
		{
			throw new BaseException(ffe.toString());
		}

		try
		{
			fos =
				new FileOutputStream(encryptedFile);
		}
		catch (FileNotFoundException ffe)
		{
			throw new BaseException(ffe.toString());
		}

		// Encryption happens as the stream is read, and the final block arrives when the input is
		// exhausted.
		cis =
			new CipherInputStream(fis, cv_cipher);
		
		try
		{
			int numRead =
				0;
			byte[] buffer =
				new byte[ARRAY_SIZE];

			numRead =
				cis.read(buffer);

			while (numRead != -1)
			{
				fos.write(buffer, 0, numRead);
				numRead =
					cis.read(buffer);
			}

			cis.close();
			fos.close();
		}
		catch (IOException ioe)
		{
			throw new BaseException(ioe.toString());
		}
		finally
		{
			if (iv_decryptedFile != null)
			{
				// The unencrypted interim archive is removed even when encryption fails.
				iv_decryptedFile.delete();
			}
		}
	}

	/** Check the integrity of the decrypted archive */
	private void checkIntegrity() throws BaseException
	{
		ZipFile zipFile =
			null;
		ZipEntry zipcsEntry =
			null;
		ZipEntry zippedfileEntry =
			null;
		InputStream checksumIS =
			null;
		DigestOutputStream out =
			null;
		InputStream downloadedFileIS =
			null;
		String checksumSignature =
			null;
		File tempFile =
			null;

		byte[] wholeFile =
			null;
		try
		{
			// Put downloaded data into a ZipFile object for manipulation
			zipFile =
				new ZipFile(iv_decryptedFile);

			// Get the checksumfile entry
			zipcsEntry =
				zipFile.getEntry(CHECKSUM_FILE);
			// A damaged archive may lack an entry; it fails validation like other bad zip data
			if (zipcsEntry == null)
			{
				// A missing entry is reported as a validation failure, the same as corrupt zip
				// data.
				throw new ZipException(CHECKSUM_FILE + " missing");
			}

			// Open an input stream to the checksum file
			checksumIS =
				zipFile.getInputStream(zipcsEntry);

			// Contstruct a byte array just the size of the signature
			wholeFile =
				new byte[cv_md.getDigestLength() * 2];

			// Read in the stream
			checksumIS.read(wholeFile);

			// Convert the signature into a string
			checksumSignature =
				new String(wholeFile);

			// Get the firmware entry
			zippedfileEntry =
				zipFile.getEntry(iv_encryptedFile.getName());
			// The firmware entry must have exactly the same name as the encrypted upload file.
			if (zippedfileEntry == null)
			{
				throw new ZipException(iv_encryptedFile.getName() + " missing");
			}

			// Open an input stream to the file
			downloadedFileIS =
				zipFile.getInputStream(zippedfileEntry);
		}
		catch (ZipException ze)
		{
			if (iv_decryptedFile != null)
			{
				iv_decryptedFile.delete();
			}

			// Only the name is used after the delete, and it is still available from the File
			// object.
			throw UMCBaseException.create(iv_decryptedFile.getName() + ":\n"
				+ ze.toString(), UMCBaseException.FAILED_CODE_UPLOAD_VALIDATION);
		}
		catch (IOException ioe)
		{
			if (iv_decryptedFile != null)
			{
				iv_decryptedFile.delete();
			}

			throw new BaseException("I/O error with file:"
				+ iv_decryptedFile.getAbsolutePath() + " " + ioe.getMessage());
		}

		// Create a temp file to handle paging large data files
		tempFile =
			new File(BigfootConstants.TEMP_UPLOAD_DIR + File.separator
				+ TEMP_CHECK_INTEGRITY_FILE);

		// Reset the MessageDigest object
		cv_md.reset();

		try
		{
			// Open an output stream to the file that does the messagedigest
			out =
				new DigestOutputStream(new FileOutputStream(tempFile), cv_md);
		}
		catch (FileNotFoundException fnfe)
		{
			throw new BaseException(tempFile.getAbsolutePath() + " not found");
		}

		int numRead =
			0;

		// Construct an array for buffering
		wholeFile =
			new byte[ARRAY_SIZE];

		try
		{
			// Read in the first batch
			numRead =
				downloadedFileIS.read(wholeFile);
		}
		catch (IOException ioe)
		{
			if (tempFile != null)
			{
				tempFile.delete();
			}

			throw new BaseException("IO error with file "
				+ iv_decryptedFile.getAbsolutePath());
		}

		// Transfer data from the downloadedFileIS to the digest stream
		// allowing it to calculate the digest while it copies the data
		while (numRead != -1)
		{
			try
			{
				out.write(wholeFile, 0, numRead);
				numRead =
					downloadedFileIS.read(wholeFile);
			}
			catch (IOException ioe)
			{
				// Cleanup the temporary file so we don't have lots of them
				// lying around.
				if (tempFile != null)
				{
					tempFile.delete();
				}

				throw new BaseException(ioe.toString());
			}
		}

		try
		{
			// Close the stream before the temp file is deleted
			out.close();
		}
		catch (IOException ioe)
		{
			throw new BaseException("Error closing file "
				+ tempFile.getAbsolutePath());
		}
		finally
		{
			// Cleanup the temp file since we know we are finished with it
			if (tempFile != null)
			{
				tempFile.delete();
			}
		}

		try
		{
			// Closing the archive closes the entry streams read above
			zipFile.close();
		}
		catch (IOException ioe)
		{
		}

		// A mismatch deletes the decrypted archive and raises FAILED_CODE_UPLOAD_VALIDATION (12).
		// On a match, internal.zip stays in the upload directory.
		if (!checksumSignature.equals(digestToString(cv_md.digest())))
		{
			if (iv_decryptedFile != null)
			{
				iv_decryptedFile.delete();
			}

			throw UMCBaseException.create(iv_decryptedFile.getName(),
				UMCBaseException.FAILED_CODE_UPLOAD_VALIDATION);
		}
	}

	/** Process the downloaded firmware file */
	public synchronized String[] processSoftwareUploadFile()
		throws BaseException
	{
		// decrypt must run first because checkIntegrity reads the archive that decrypt writes.
		try
		{
			decrypt();
			checkIntegrity();

			SoftwareVersionInfo version =
				new SoftwareVersionInfo();

			return version.getVersions();
		}
		finally
		{
			if (iv_encryptedFile != null)
			{
				// The encrypted upload is deleted whether validation passes or fails.
				iv_encryptedFile.delete();
			}
		}
	}

	/**To create a release file, we first create the checksum file.
	 * Next we zip up the checksum and the file that we actually want
	 * created a release file for, without compression.
	 * 
	 * Now that we have a zip file with the appropriate data in it, we
	 * encrypt the zip archive.
	 * */
	public static void createReleaseFile(File a_InFile, File a_OutDir)
		throws BaseException
	{
		SoftwareUploadFile sufUtilities =
			new SoftwareUploadFile(a_InFile, a_OutDir);
	
		// The order matters: zipUpFile packs the CHECKSUM file written here, and encrypt consumes
		// the internal.zip produced by zipUpFile.
		sufUtilities.createChecksum();
		sufUtilities.zipUpFile();
		sufUtilities.encrypt();
		
	}

	/** Test routine */
	public static void main(String[] args)
	{
		File file =
			null;
		File outputDir =
			null;
		SoftwareUploadFile fp =
			null;

		if (args.length == 0)
		{
			System.out.println("The first parameter is the name of the zip file.");
			System.out.println("The second parameter is the directory for the output file.");
			System.out.println("You must specify a directory other than where the zip file exists.");
			System.exit(-1);
		}
		
		file =
			new File(args[0]);
		
		try
		{
			// With exactly two arguments, a release archive is created. Any other count processes
			// args[0] as an upload, which deletes that file.
			if(args.length != 2)
			{
				fp =
					new SoftwareUploadFile(file);
				
				System.out.println("Testing file");
				String[] info =
					fp.processSoftwareUploadFile();
				for (int i =
					0; i < info.length; i++)
				{
					System.out.println(info[i]);
				}
			}
			else
			{
				outputDir = new File(args[1]);
				System.out.println("Creating release archive " 
						+ file.getAbsolutePath() + " in " 
						+ outputDir.getAbsolutePath());
				createReleaseFile(file, outputDir);
				System.out.println("Release archive created");
			}
		}
		catch (BaseException e)
		{
			System.out.println(e.toString());
		}

		// The exit status is 0 even when a BaseException was reported.
		System.exit(0);
	}
}
