package com.zenvono.bigfoot;

import java.io.File;

/**
 * All paths except TEMP_DIR sit under ZENVONO_ROOT_DIR, which defaults to the working directory.
 * The upload and updates directories are nested inside the log directory.
 */
public class BigfootConstants
{
	/**
	 * Specified by the VM if a different location is to be used.
	 */
	public static final String ZENVONO_ROOT_DIR =
		System.getProperty("ZENVONO_ROOT_DIR", ".");

	/**
	 * Home directory for the Bigfoot process.
	 */
	public static final String USER_DIR =
		ZENVONO_ROOT_DIR + File.separator + "log";

	/**
	 * Location for files being uploaded to the controller.
	 */
	public static final String TEMP_UPLOAD_DIR =
		ZENVONO_ROOT_DIR + File.separator + "log" + File.separator + "upload";

	/**
	 * Location where code updates are stored temporarily.
	 */
	public static final String CODE_UPDATES_DIR =
		ZENVONO_ROOT_DIR + File.separator + "log" + File.separator + "updates";

	/**
	 * Temporary directory for the Bigfoot process.
	 */
	public static final String TEMP_DIR = "/tmp";
}
