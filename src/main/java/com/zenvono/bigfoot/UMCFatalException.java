package com.zenvono.bigfoot;

import com.zenvono.BaseException;
import com.zenvono.VersionLabel;
import com.zenvono.log.LogManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logs the message and the caller's stack to stdout and the BIGFOOT error log before returning an
 * exception. The returned exception carries the same trace and error code -1.
 */
public class UMCFatalException 
{
	public static final BaseException create(String message)
	{
		BaseException be = null;
		StringBuffer exceptionBuffer = new StringBuffer();

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);

		// These 2 lines of output are redundant to provide better assurance
		// that the output of this routine gets logged.
		System.out.println("FATAL EXCEPTION! UMC Version = " + VersionLabel.BUILD_VERSION);
		exceptionBuffer.append(message + "\n");

		// Print out the stack trace to stdout
		Exception e = new Exception();
		// A new Exception is created only to capture the current call stack. It is never thrown.
		e.printStackTrace();

		// Print out the stack information to this buffer.
		e.printStackTrace(printWriter);

		// Add the fatal exception marker and the stack information.
		exceptionBuffer.append("FATAL EXCEPTION! UMC Version = "
			+ VersionLabel.BUILD_VERSION + "\n");
		exceptionBuffer.append(message + "\n");
		exceptionBuffer.append(stringWriter.toString());

		// Log the fatal error, it's worth logging it before we do anything
		// else.
		LogManager.println("BIGFOOT", "ERROR", exceptionBuffer.toString());
		// The buffer is reused. Clearing it keeps the logged header out of the text the user sees.
		exceptionBuffer.setLength(0);

		// Use the stack trace from above to generate the message the user
		// sees if the user happens ot see that information.
		exceptionBuffer.append("\n!!!! FATAL EXCEPTION !!!!!\n");
		exceptionBuffer.append(message + "\n");
		exceptionBuffer.append("Information has been written to the error log."
			+ "\n\n");
		exceptionBuffer.append(stringWriter.toString());

		// Return the exception but with a -1 error code
		be = new BaseException(exceptionBuffer.toString());
		be.setErrorCode(-1);

		return be;
	}
}
