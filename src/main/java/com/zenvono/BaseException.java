package com.zenvono;

import com.zenvono.util.Resource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This base exception class will allow exception context information
 * to be propagated with the exception. 
 * 
 * Note, when propagating source exceptions -- 
 * 		- if the source exception is a subclass of <code>BaseException</code> 
 * 			its message is used as the current message. The message of the
 * 			source exception should then not be used before propagating the 
 * 			exception.	
 * 		- if the source exception is a plain exception, then you have a choice
 * 			you may choose to use its message as the current message or choose
 * 			to specify a different message and have the original message as a 
 * 			source message.	In most cases, the later will hold more information 
 * 			for the user.
 * 			
 *  
 */
public class BaseException extends Exception
{
	public static final String COPYRIGHT = "Copyright (c) Examplecorp, 2001. All rights reserved.";
	public static final String CVSID = "$Id: BaseException.java,v 1.5 2002/05/14 20:52:30 devuser Exp $";
	
	/**
	 * Cause is kept in this field, not in Throwable's own cause. getFullMessage walks it, both
	 * printStackTrace overloads print it, and writeObject serializes it.
	 */
	private Throwable		iv_SrcException = null;
	
	/**
	 * Set by writeObject before the object is written, so the trace text survives deserialization.
	 * When it is non-null, printStackTrace prints this text instead of the live trace.
	 */
	private String			iv_stackTrace = null;
	/**
	 * Trace text of a source that is not a BaseException, captured by writeObject. It stays null
	 * when the source is a BaseException, because that source stores its own trace.
	 */
	private String			iv_srcStackTrace = null;
	private String			iv_debugInfo = null;
	
	/**
	 * Zero unless a constructor or setErrorCode sets it.
	 */
	private int				iv_errorCode = 0;


	/**
	 * Construct a base exception. This is the constructor to use if 
	 * 		errors are generated internally and no Java or third party 
	 * 		exception was caught.
	 * @param message exception message for client, use resources if necessary.
	 */
	public BaseException(String message)
	{	
		super(message);
	}


	/**
	 * Construct a base exception. This is the constructor to use if 
	 * 		errors are generated internally and no Java or third party 
	 * 		exception was caught.
	 * @param message exception message for client, use resources if necessary.
	 * @param debugInfo Additional information helpful in troubleshooting.
	 * @param errCode Error code for client diagnoze.
	 */
	public BaseException(String message, String debugInfo, int errCode)
	{
		this(message);
		iv_debugInfo = debugInfo;
		iv_errorCode = errCode;
	}


	/**
	 * Construct a base exception. This is the constructor to use if 
	 * 		errors are generated internally and no Java or third party 
	 * 		exception was caught.
	 * @param resourceBundleName
	 * @param resourceKey
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey)
	{
		// The message is looked up once, at construction. Later changes to the bundle do not
		// affect it.
		super(Resource.getString(resourceBundleName, resourceKey));
	}

	/**
	 * Construct a base exception. This is the constructor to use if 
	 * 		errors are generated internally and no Java or third party 
	 * 		exception was caught.
	 * @param resourceBundleName
	 * @param resourceKey
	 * @param debugInfo Additional information helpful in troubleshooting.
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey, String debugInfo)
	{
		this(resourceBundleName, resourceKey);
		iv_debugInfo = debugInfo;
	}


	/**
	 * Construct a base exception. This is the constructor to use if 
	 * 		errors are generated internally and no Java or third party 
	 * 		exception was caught.
	 * @param resourceBundleName
	 * @param resourceKey
	 * @param params Format parameters.
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey, Object[] params)
	{
		super(Resource.formatString(resourceBundleName, resourceKey, params));
	}


	/**
	 * Construct a base exception. This is the constructor to use if 
	 * 		errors are generated internally and no Java or third party 
	 * 		exception was caught.
	 * @param resourceBundleName
	 * @param resourceKey
	 * @param params Format parameters.
	 * @param debugInfo Additional information helpful in troubleshooting.
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey, Object[] params, String debugInfo)
	{
		this(resourceBundleName, resourceKey, params);
		iv_debugInfo = debugInfo;
	}


	/**
	 * Construct a base exception when only the message is desired. 
	 *
	 *
	 * @param message Exception message for client, use resources if necessary.
	 * @param srcEx   Source exception that generated the error that this
	 *                message represents. Specify null if none.
	 */
	public BaseException(String message, Throwable srcEx)
	{
		// srcEx may be null; every reader of the field checks for null.
		this(message);

		iv_SrcException = srcEx;

	}


	/**
	 * Construct a base exception when only the message is desired. 
	 *
	 *
	 * @param message Exception message for client, use resources if necessary.
	 * @param srcEx   Source exception that generated the error.
	 * @param debugInfo Additional information helpful in troubleshooting.  
	 */
	public BaseException(String message, Throwable srcEx, String debugInfo)
	{
		this(message, srcEx);
		iv_debugInfo = debugInfo;
	}


	/**
	 * Construct a base exception when only the message is desired. 
	 *
	 *
	 * @param resourceBundleName
	 * @param resourceKey
	 * @param srcEx Source exception that generated the error.
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey, Throwable srcEx)
	{
		super(Resource.getString(resourceBundleName, resourceKey));
		iv_SrcException = srcEx;
	}


	/**
	 * Construct a base exception when only the message is desired. 
	 *
	 *
	 * @param resourceBundleName
	 * @param resourceKey
	 * @param srcEx Source exception that generated the error.
	 * @param debugInfo Additional information helpful in troubleshooting.  
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey, Throwable srcEx, String debugInfo)
	{
		this(resourceBundleName, resourceKey, srcEx);
		iv_debugInfo = debugInfo;
	}


	/**
	 * Construct a base exception when only the message is desired. 
	 *
	 *
	 * @param resourceBundleName
	 * @param resourceKey
	 * @param params Format parameters.
	 * @param srcEx Source exception that generated the error.
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey, Object[] params, Throwable srcEx)
	{
		super(Resource.formatString(resourceBundleName, resourceKey, params));
		iv_SrcException = srcEx;
	}


	/**
	 * Construct a base exception when only the message is desired. 
	 *
	 *
	 * @param resourceBundleName
	 * @param resourceKey
	 * @param params Format parameters.
	 * @param srcEx Source exception that generated the error.
	 * @param debugInfo Additional information helpful in troubleshooting.  
	 *
	 */
	public BaseException(String resourceBundleName, String resourceKey, Object[] params, Throwable srcEx, String debugInfo)
	{
		this(resourceBundleName, resourceKey, params, srcEx);
		iv_debugInfo = debugInfo;
	}


	/**
	 * Retrieve the source exception.
	 * 
	 * @return Source exception.
	 */
	public Throwable getSourceException()
	{
		return iv_SrcException;
	}


	/**
	 * Retrieve the source exception message. If this exception is subclass
	 * of BaseException, most of time you wouldn't need to explicitly use
	 * this method since the current high-level message would be constructed 
	 * base on the message of the source exception. 
	 *
	 *
	 * @return Source exception message.
	 */
	public String getSourceMessage()
	{
		// Uses toString, so the result includes the source's class name as well as its message.
		return iv_SrcException != null ? iv_SrcException.toString() : null;
	}


	/**
	 * Retrieve the exception message. 
	 * Normally, this will be the high level message. You can set the system
	 * property "zenvono.debug" to display the full multi-level message.
	 * 
	 * @return Exception message.
	 */
	public String getMessage()
	{
		// If reading the property throws, dbg stays "false". If the property is unset, dbg is
		// null. Both cases return the plain message.
		String dbg = "false";

		try
		{
			dbg = System.getProperty("zenvono.debug");
		}
		catch(Exception e){}

		// Any value other than "0" or "false" (in any case) switches to the chained message.
		if(dbg != null && !dbg.equals("0") && 
								!dbg.equalsIgnoreCase("false"))
			return getFullMessage();

		// Calls super.getMessage so this override never calls itself.
		return super.getMessage();
	}


	/**
	 * This level's own message, without the debug chain of getMessage.
	 */
	private String getOwnMessage()
	{
		return super.getMessage();
	}


	/**
	 * Retrieve the debug information, if any.
	 * 
	 * @return Debugging information.
	 */
	public String getDebugInfo()
	{
		return iv_debugInfo;
	}


	/**
	 * Get multi-level error message. This method is for developer use.
	 * Client should not show client all messages of multiple levels.
	 * @return Full message constructed from exception hierarchy.
	 */
	public String getFullMessage()
	{
		// Example with the debug property off: A wraps BaseException B, which wraps IOException C.
		// The result is "A-msg : B-msg : java.io.IOException: C-msg".
		StringBuffer 	errBuf = new StringBuffer(100);

		// super.getMessage keeps this level to its own text. Using getMessage here would recurse
		// back through the debug branch.
		errBuf.append(super.getMessage());

		Throwable e1 = iv_SrcException;
		// Follows BaseException links through the field directly. The first source that is not a
		// BaseException ends the walk and is appended once, below.
		while(e1 != null && e1 instanceof BaseException)
		{
			BaseException xe2 = (BaseException) e1;
			errBuf.append(" : ");
			errBuf.append(xe2.getOwnMessage());

			e1 = xe2.iv_SrcException;
		}
		
		if(e1 != null)
		{
			errBuf.append(" : ");
			errBuf.append(e1.toString());
		}

		return errBuf.toString();
	}


	/**
	 * Print out this stack trace. If the stack trace exists 
	 * (for deserialized objects), then the stored trace is
	 * printed in addition to the source stack trace. Otherwise,
	 * the default superclass method is called.
	 */
	public void printStackTrace()
	{
		// Goes through the PrintStream overload, so a stored trace is honoured here too.
		printStackTrace(System.err);
	}


	/**
	 * Print out this stack trace on specified print writer. If the stack trace exists 
	 * (for deserialized objects), then the stored trace is
	 * printed in addition to the source stack trace. Otherwise,
	 * the default superclass method is called.
	 *
	 *
	 * @param writer Target writer to receive S tack trace output.
	 */
	public void printStackTrace(PrintWriter writer)
	{
		// A stored trace means writeObject has run on this instance. That is true for the copy
		// that was read back and also for the sender after it was written.
		if(iv_stackTrace != null)
		{
			writer.print(iv_stackTrace);

			// A BaseException source prints itself and applies the same stored-or-live rule. Other
			// sources print the text captured at serialization.
			if(iv_SrcException instanceof BaseException) 
			{
				writer.println("Nested stacktrace:");
				iv_SrcException.printStackTrace(writer);
			}
			else if(iv_srcStackTrace != null) 
			{
				writer.println("Nested stacktrace:");
				writer.print(iv_srcStackTrace);
			}
		}
		else
		{
			// Live path: the normal trace, then the source's trace after a "Nested stacktrace:"
			// marker.
			super.printStackTrace(writer);

			if(iv_SrcException != null)
			{
				writer.println("Nested stacktrace:");
				iv_SrcException.printStackTrace(writer);
			}
		}
	}


	/**
	 * Print out this stack trace on specified print stream. If the stack trace exists 
	 * (for deserialized objects), then the stored trace is
	 * printed in addition to the source stack trace. Otherwise,
	 * the default superclass method is called.
	 *
	 *
	 * @param stream Target stream to receive S tack trace output.
	 */
	public void printStackTrace(PrintStream stream)
	{
		// Mirrors the PrintWriter overload line for line. Change the two together.
		if(iv_stackTrace != null)
		{
			stream.print(iv_stackTrace);
			
			if(iv_SrcException instanceof BaseException)
			{
				stream.println("Nested stacktrace:");
				iv_SrcException.printStackTrace(stream);
			}
			else if(iv_srcStackTrace != null) 
			{
				stream.println("Nested stacktrace:");
				stream.print(iv_srcStackTrace);
			}
		}
		else
		{
			super.printStackTrace(stream);
			if(iv_SrcException != null)
			{
				stream.println("Nested stacktrace:");
				iv_SrcException.printStackTrace(stream);
			}
		}
	}


	/**
	 * Construct and return equivalent error in XML.
	 * Sub classes should override to properly construct the XML message.
	 * 
	 * @return String in XML.
	 */
	public String getXmlError() 
	{
		// Null means no XML form; subclasses that have one override this.
		return null;
	}


	/**
	 * Set the error code associated with this exception.
	 *
	 *
	 * @param code Error code to set.
	 */
	public void setErrorCode(int code)
	{
		iv_errorCode = code;
	}


	/**
	 * Retrieve the error code set with <code>setErrorCode</code>.
	 *
	 *
	 * @return Error code.
	 */
	public int getErrorCode()
	{
		return iv_errorCode;
	}

	/**
	 * Writes only this class's fields; Throwable serializes its own state, including the message.
	 * The write order here (code, source, own trace, source trace, debug info) must match
	 * readObject exactly.
	 */
	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		StringWriter str = new StringWriter();
		PrintWriter writer = new PrintWriter(str);

		// Using the superclass printStackTrace allows for preserving this trace
		// regardless of whether the source exception were a BaseException or not.
		super.printStackTrace(writer);
		writer.close();
		// Also kept on this live object, so printStackTrace here takes the stored-trace branch
		// from now on.
		iv_stackTrace = str.toString();
		
		
		// A BaseException source captures its trace in its own writeObject, so only other sources
		// are captured here.
		if(iv_SrcException != null && !(iv_SrcException instanceof BaseException)) 
		{
			StringWriter str2 = new StringWriter();
			PrintWriter writer2 = new PrintWriter(str2);
			
			iv_SrcException.printStackTrace(writer2);
			writer2.close();
			iv_srcStackTrace = str2.toString();
		}
		
		out.writeInt(iv_errorCode);
		out.writeObject(iv_SrcException);
		
		out.writeObject(iv_stackTrace);
		out.writeObject(iv_srcStackTrace);

		out.writeObject(iv_debugInfo);
	}

	/**
	 * Reads in writeObject's order. Reading stops at the first
	 * failing field.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException
	{
		try
		{
			iv_errorCode = in.readInt();
			iv_SrcException = (Throwable) in.readObject();
			
			iv_stackTrace = (String) in.readObject();
			iv_srcStackTrace = (String) in.readObject();
 
 			iv_debugInfo = (String) in.readObject();

		}
		catch(ClassNotFoundException cnf) 
		{
			// Fields that could not be resolved are left unset.
		}
	}


	
}
