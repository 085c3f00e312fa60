/*
 * Installs an uploaded software update and reads back what is installed. The constructor clears
 * the temp upload directory except for the uploaded archive. It then takes the archive's first
 * entry that is not the checksum file and extracts it into the upload directory. That extracted
 * file is itself opened as a zip and unpacked into the code-updates directory, with each file
 * checked against its stored CRC. The uploaded archive is deleted afterwards whatever the outcome.
 * getVersions and getREADME then browse the updates tree two levels deep.
 */
package com.zenvono.bigfoot.update;

import com.zenvono.BaseException;
import com.zenvono.bigfoot.BigfootConstants;
import com.zenvono.bigfoot.UMCBaseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SoftwareVersionInfo
{
	/**
	 * Path of the uploaded archive; cleanUploadDir deletes everything in the upload directory
	 * except a file with this name.
	 */
	private final File iv_file = new File(BigfootConstants.TEMP_UPLOAD_DIR+File.separator+SoftwareUploadFile.INTERNAL_FILENAME);
	/**
	 * Root of the installed updates, which the read methods list and descend into.
	 */
	private final File iv_updates = new File(BigfootConstants.CODE_UPDATES_DIR);
	
	/**
	 * Size of the copy buffer shared by every extraction loop in the constructor.
	 */
	private final int ARRAY_SIZE = 1024;
	
	
	public SoftwareVersionInfo() throws BaseException 
	{
		//Clean out upload directory
		cleanUploadDir();
		
		// With no uploaded archive the constructor only cleans the upload directory and installs
		// nothing.
		if (iv_file.exists())
		{
			ZipFile zipFile = null;
			ZipEntry entry = null;
			FileOutputStream fos = null;
			
			// A single CRC32 serves every entry, so it is reset before each stream that feeds it.
			CRC32 crc = new CRC32();
			
			byte[] buffer = new byte[ARRAY_SIZE];
			
			try
			{
				// get the file
				zipFile = new ZipFile(this.iv_file);
				
				// parse the file
				Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipFile.entries();

				//******************
				//EXTRACT UPDATE
				//******************
				while (entries.hasMoreElements())
				{
					entry = entries.nextElement();

					// The checksum file is not extracted or installed here; the loop moves on to
					// the next entry.
					if(!entry.getName().equals(SoftwareUploadFile.CHECKSUM_FILE))
					{
						crc.reset();
						// The CheckedInputStream updates crc as bytes are read, so after the copy
						// loop crc holds the CRC of the decompressed entry.
						CheckedInputStream checksum = new CheckedInputStream(zipFile.getInputStream(entry), crc);
						
						// write to system
						File f = resolveEntry(BigfootConstants.TEMP_UPLOAD_DIR, entry.getName());
						fos = null;
						
						// A leftover file of the same name is removed before it is rewritten.
						if (f.exists())
						{
							f.delete();
						}
						
							
						try
						{
			                fos = new FileOutputStream(f);
			            } catch (FileNotFoundException e) {
			                throw new BaseException(f.toString()+" "+e.toString());
			            }
	
			            int numRead = 0;
			            while ((numRead = checksum.read(buffer)) != -1) 
			            {
			                fos.write(buffer, 0, numRead);
			            }
	
			            // The value is taken only after the stream is drained; a mismatch with the
			            // entry's recorded CRC aborts the whole install.
			            long file_sum = crc.getValue();
			            fos.close();
			            checksum.close();
	
			            // Check the file integrity
			            if (file_sum != entry.getCrc()) 
			            {
			                throw new BaseException("error in zip");
			            }
			            
			            //Unzip the extracted file
			            //Installation directory
						File f_destination = null;
			            	        			            
			            // The extracted entry must itself be a zip; if it is not, the ZipException
			            // reaches the handler below and becomes a validation failure.
			            ZipFile updateZipFile = new ZipFile(f);
			            Enumeration<ZipEntry> unZipEntries = (Enumeration<ZipEntry>)updateZipFile.entries();

			            while(unZipEntries.hasMoreElements())
			            {
			            	entry = unZipEntries.nextElement();
							// The entry name is checked against the updates directory before
							// anything is created.
							f_destination = resolveEntry(BigfootConstants.CODE_UPDATES_DIR, entry.getName()); 
			            	
			            	// For an existing directory, deleteRecursive removes the files inside
			            	// it and keeps its subdirectories, so the directory is refreshed
			            	// rather than recreated.
			            	if(entry.isDirectory())
							{
								if (f_destination.exists())
								{
									//Directory already exists, clear it
									deleteRecursive(f_destination);
								}

								//Make New Directory
								f_destination.mkdirs();
							}
							else
							{
								//Create file, and its folders where the zip has no entries for them
								f_destination.getParentFile().mkdirs();
								// If the file already exists, createNewFile leaves it in place and
								// the FileOutputStream below truncates it.
								f_destination.createNewFile();
								
								crc.reset();
								checksum = new CheckedInputStream(updateZipFile.getInputStream(entry), crc);
								
					            try
								{
					                fos = new FileOutputStream(f_destination);
					            } catch (FileNotFoundException e) {
					                throw new BaseException(f_destination.toString()+" "+e.toString());
					            }
			    	
					            while ((numRead = checksum.read(buffer)) != -1) 
					            {
					                fos.write(buffer, 0, numRead);
					            }
			    	
					            file_sum = crc.getValue();
					            fos.close();
					            checksum.close();
			    	
					            // Check the file integrity
					            if (file_sum != entry.getCrc()) 
					            {
					                throw new BaseException("error in zip");
					            }
							}
			            }
			            updateZipFile.close();

			            // only the first non-checksum entry is installed
			            break;
					}
				}
			}
			catch( ZipException ze )
			{
				// ZipException is a subclass of IOException, so this handler must come before the
				// IOException one or the code would not compile; it tags the failure with the
				// upload-validation code.
				throw UMCBaseException.create( (iv_file.getName() + ":\n" + ze.toString()), UMCBaseException.FAILED_CODE_UPLOAD_VALIDATION );
			}
			catch (IOException ioe)
			{
				throw new BaseException("I/O error with file:" + iv_file.getAbsolutePath() + " " + ioe.getMessage());
			} 
			finally
			{
				if(zipFile != null)
				{
					try
					{
						zipFile.close();
					}
					catch (IOException ioe) {}
				}
				
				// iv_file is final and always set, so the uploaded archive is deleted after
				// success or failure alike.
				if(iv_file != null)
				{
					iv_file.delete();
				}
			}
		}
	}
	
    // Resolves a zip entry name below the given directory
    private File resolveEntry(String baseDir, String entryName) throws IOException, BaseException
    {
        // Both paths are canonicalised before comparing; with baseDir /tmp/up, the entry ../x
        // resolves to /tmp/x and throws. The trailing separator in prefix stops /tmp/upx/a from
        // passing as a child of /tmp/up.
        File target = new File(baseDir+File.separator+entryName);
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix))
        {
            throw new BaseException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    // Deletes the files below a directory; the directories themselves are kept
    private void deleteRecursive(File fileOrDirectory) 
    {
        // The recursion deletes only plain files; a directory returns after visiting its children
        // and is never deleted.
        if (fileOrDirectory.isDirectory())
        {
            for (File child : fileOrDirectory.listFiles()) 
            {
                deleteRecursive(child);
            }
            return;
        }

        fileOrDirectory.delete();
    }	

	/**
	 * Returns the names of the update folders directly under the updates root, in the order
	 * File.list gives them.
	 */
	public String[] getVersions() throws BaseException 
	{
		if(!iv_updates.exists())
		{
			throw new BaseException(iv_updates.getName()+" does not exist");
		}
		
		return iv_updates.list();
	}
	
	public String[] getVersions(String folder) throws BaseException 
	{
		if(!iv_updates.exists())
		{
			throw new BaseException(iv_updates.getName()+" does not exist");
		}
		// The folder name is appended as given; only the existence of the resulting path is
		// checked.
		File dir = new File(iv_updates.getAbsolutePath()+File.separator+folder);
		if(!dir.exists())
		{
			throw new BaseException(dir.getName()+" does not exist");
		}
		return dir.list();
	}
	
	public String getREADME(String folder, String inner_folder) throws BaseException 
	{
		if(!iv_updates.exists())
		{
			throw new BaseException(iv_updates.getName()+" does not exist");
		}
		File dir = new File(iv_updates.getAbsolutePath()+File.separator+folder);
		if(!dir.exists())
		{
			throw new BaseException(dir.getName()+" does not exist");
		}
		File dir_inner = new File(dir.getAbsolutePath()+File.separator+inner_folder);
		if(!dir_inner.exists())
		{
			throw new BaseException(dir_inner.getName()+" does not exist");
		}
		
		// The README is expected inside the second-level folder and is read from there.
		File file = new File(dir_inner.getAbsolutePath()+File.separator+SoftwareUploadFile.README);
		
		FileReader fr = null;
		try 
		{
			fr = new FileReader(file);
		}
		catch (FileNotFoundException e) 
		{
			// A missing README yields null rather than an exception; main prints "No README found"
			// in that case.
			return null;
		}
		
		// The buffer is sized from the file length in bytes, which is at least its length in chars;
		// reads go on until the end of the file, and only the chars read are returned.
		char[] contents = new char[(int)file.length()];
		int length = 0;
		try 
		{
			int numRead = 0;
			// Each read fills the rest of the buffer; the loop stops at end of file (-1), or when
			// the buffer is full and no room remains (0).
			while ((numRead = fr.read(contents, length, contents.length - length)) > 0)
			{
				length += numRead;
			}
			fr.close();
			fr = null;
		} 
		catch (IOException e) 
		{
			throw new BaseException(e.toString());
		}
		
		return new String(contents, 0, length);
	}
	
	/**
	 * The upload directory must already exist. File.delete fails on non-empty directories, so only
	 * files and empty subdirectories are removed.
	 */
	private void cleanUploadDir() throws BaseException 
	{
		File uploadDir = new File(BigfootConstants.TEMP_UPLOAD_DIR);
		if(!uploadDir.exists())
		{
			throw new BaseException(uploadDir.getAbsolutePath()+ " does not exist and it should!");
		}
		
		File[] files = uploadDir.listFiles();
		
		for (int i = 0; i < files.length; i++) 
		{
			if(!files[i].getName().equals(this.iv_file.getName()))
			{
				files[i].delete();
			}
		}
	}
	
	/**
	 * Runs the install, lists the update folders, then descends into the first folder and the
	 * first folder inside it to print that README.
	 */
	public static void main(String[] args) 
	{
		try
		{
			SoftwareVersionInfo svi = new SoftwareVersionInfo();
			
			String[] s = svi.getVersions();
			
			if (s.length > 0)
			{
				for (int i = 0; i<s.length; i++)
				{
					System.out.println(s[i]);
				}
				
				String[] s_inner = svi.getVersions(s[0]);
				if (s_inner.length > 0)
				{
					for (int i = 0; i<s_inner.length; i++)
					{
						System.out.println(s_inner[i]);
					}
					
					String s_readme = svi.getREADME( s[0], s_inner[0]);
					if (s_readme != null)
					{
						System.out.println(s_readme);
					}
					else
					{
						System.out.println("No README found");
					}
					
				}
				
			}
			else
			{
				System.out.println("No versions available");
			}
		}
		catch (BaseException e)
		{
			System.out.println(e.toString());
		}
	}
}
