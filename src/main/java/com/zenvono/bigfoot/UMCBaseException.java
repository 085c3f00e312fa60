package com.zenvono.bigfoot;

import com.zenvono.BaseException;
import com.zenvono.bigfoot.packetinterface.PI_Constants;
import com.zenvono.util.Resource;

/**
 * Builds BaseException instances from controller error and status numbers. Message text comes from
 * the UMC_Errors resource, keyed by the error number written as a decimal string.
 */
public class UMCBaseException
{
	private static final String RESOURCE_NAME = "UMC_Errors";
	static
	{
		// This must run before any getString lookup below. Doing it in a static block ties
		// registration to class loading.
		Resource.addResourceFile(RESOURCE_NAME,
			"com.zenvono.resources." + RESOURCE_NAME);
	}

	private static int[] errorCodes;

	static
	{
		// Maps an error number to its message code; 255 means undefined.
		errorCodes = new int[256];
		for (int i = 0; i < 256; i++)
		{
			// The table covers every index from 0 to 255, so any error that passes the range check
			// can index it. 255 marks an errno with no message code.
			errorCodes[i] = 255;
		}
		errorCodes[7] = 32;
		errorCodes[9] = 31;
		errorCodes[16] = 36;
		errorCodes[25] = 35;
		errorCodes[29] = 38;
		errorCodes[36] = 34;
		errorCodes[38] = 33;

		// Several errnos share message code 30, so the resulting error code alone cannot tell them
		// apart.
		errorCodes[42] = 30;
		errorCodes[47] = 30;
		errorCodes[48] = 30;
		errorCodes[50] = 30;
		errorCodes[52] = 37;
	}

	/**
	 * Status is checked before error. The four status values below always produce a fatal
	 * exception with error code -1, whatever the error value. Only the remaining statuses fall
	 * through to the errno translation.
	 */
	public static BaseException create(int error, int status)
	{
		BaseException be = null;

		// Translate this status into a simple number to be used to translate
		// from an errno to something readable.
		int nErrno = -1;

		String statusDetails = "error = " + error + " status = "
			+ status;

		if (status == PI_Constants.PI_INVALID_PARAMETER_ERROR)
		{
			// Invalid parameter passed to CCB should not happen in release
			// code.
			be =
				UMCFatalException.create("Invalid parameter passed to CCB, " +
					"parameter " + error);
		}
		else if (status == PI_Constants.PI_TIMEOUT)
		{
			// Time out can occur if controller is busy or in POR. So notify
			// the user that command is not completed at this point. Fatal
			// error can happen if controller is stuck. In which case power
			// cycle is required to fix the problem.
			be = UMCFatalException
				.create("Command time out. Power cycle controllers");
		}
		else if (status == PI_Constants.PI_INVALID_CMD_CODE)
		{
			be =
				UMCFatalException
					.create("Invalid Command Code passed. " + "Change the "
						+ "VCG management layer code.");
		}
		else if (status == PI_Constants.PI_MALLOC_ERROR)
		{
			be =
				UMCFatalException.create("Malloc error. "
					+ "PROC code problem.");
		}
		else if (error < 0 || error > 255)
		{
			be =
				new BaseException("Error code " + error +
					" is an invalid error", statusDetails, 0);
			// An out-of-range error gets the same code 255 as an unmapped one.
			be.setErrorCode(255);
		}
		else
		{
			// Example: error 9 maps to message key "31" and error code 31. Error 3 is unmapped, so
			// it gets the generic "9999" text with 3 appended and code 255.
			nErrno = errorCodes[error];
			if (nErrno == 255)
			{
				be =
					new BaseException(Resource.getString(RESOURCE_NAME, "9999")
						+ ": " + error, statusDetails, 0);
			}
			else
			{
				be =
					new BaseException(RESOURCE_NAME, String.valueOf(nErrno),
						statusDetails);
			}

			be.setErrorCode(nErrno);
		}

		return be;
	}

	/**
	 * Unlike create(int, int), the error number is used directly as the resource key with no
	 * errorCodes translation. An out-of-range error keeps its raw value as the error code instead
	 * of becoming 255.
	 */
	public static BaseException create(String message, int error)
	{
		BaseException be = null;
		String statusDetails = "error = " + error;

		// INTERNAL_ERROR (100) becomes a fatal exception, so its error code ends up -1, not 100.
		if (error == INTERNAL_ERROR)
		{
			be =
				UMCFatalException.create(Resource.getString(RESOURCE_NAME,
					String.valueOf(error))
					+ ": " + message);
		}
		else if (error < 0 || error > 255)
		{
			be =
				new BaseException("Error code " + error +
					" is an invalid error", statusDetails, 0);
			be.setErrorCode(error);
		}
		else
		{
			be =
				new BaseException(Resource.getString(RESOURCE_NAME, String
					.valueOf(error))
					+ ": " + message, statusDetails, 0);
			be.setErrorCode(error);
		}

		return be;
	}

	/**
	 * The error code is always the raw error. Only the message differs between the in-range and
	 * out-of-range cases.
	 */
	public static BaseException create(int error)
	{
		BaseException be = null;

		if (error < 0 || error > 255)
		{
			be = new BaseException("Error code " + error + " is an invalid error");
		}
		else
		{
			be = new BaseException(Resource.getString(RESOURCE_NAME, String
				.valueOf(error)));
		}

		be.setErrorCode(error);

		return be;
	}

	public static String getErrorMsg(int error)
	{
		// There is no range check here. The lookup key is simply the decimal text of error.
		return Resource.getString(RESOURCE_NAME, String.valueOf(error));
	}

	/** Disable constructor */
	private UMCBaseException()
	{
	}

	/** Bigfoot defined error codes */
	/** If the ZenvoNo Device SN wasn't valid */
	public static final int ZENVONO_DEVICE_SN_REQUIRED = 2;

	/** If the command name wasn't recognized */
	public static final int UNKNOWN_COMMAND = 3;

	/** If the controller was rebooting or or otherwise unavailable */
	public static final int UMC_NOT_AVAILABLE = 4;

	/** If not enough arguments were passed in */
	public static final int NOT_ENOUGH_PARAMETERS = 5;

	/**
	 * If any of the arguments passed in were incorrect in some way and the
	 * result was that we couldn't complete what we were asked to do
	 */
	public static final int BAD_PARAMETER = 6;

	/** An undefined error occurred and so we don't know what to do about it */
	public static final int UNDEFINED_ERROR_CODE = 7;

	/**
	 * This session doesn't have a logged in user, i.e., has not sent a Login...
	 * command [successfully]
	 */
	public static final int NOT_LOGGED_IN = 8;

	/** Login failure error code */
	public static final int LOG_IN_FAILURE = 9;

	/**
	 * CLI commands and the server should agree on their version numbers when
	 * making DB requests.
	 */
	public static final int VERSION_MISMATCH = 10;

	public static final int OPERATION_NOT_ALLOWED = 11;

	public static final int FAILED_CODE_UPLOAD_VALIDATION = 12;

	public static final int NOT_AUTHORIZED = 13;

	public static final int ACL_DB_ERROR = 14;

	public static final int DEVICE_NOT_FOUND = 30;

	public static final int DEVICE_IN_USE = 31;

	public static final int SECONDARY_COPY_NOT_SYNC = 34;

	public static final int CONNECTION_FAILURE = 50;

	public static final int INTERNAL_ERROR = 100;

	public static final int NOT_IMPLEMENTED = 101;
}
