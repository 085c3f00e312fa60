package com.zenvono.util;

import com.zenvono.GlobalConst;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * A Java bean that reads properties from a file, optionally monitors the file
 * for updates and acts as a data repository for application configuration
 * properties. Multiple config files can also be grouped into a Vector called
 * ConfigFileSet.
 * <p>
 * NOTE: properties are returned from this implementation with no synchronization
 * control. Therefore, the application should handle synchronization when using
 * ConfigFile in a multi-threaded environment.
 */
@SuppressWarnings("unchecked")
public class ConfigFile implements Externalizable
{

	static final String COPYRIGHT = "Copyright Example Storage Inc., 2001";
	private Properties iv_Props = null;
	private Hashtable iv_StanzaProps = new Hashtable();
	private String iv_FileName = null;
	private long iv_LastModified = -1L;
	private boolean iv_AutoReload = false;

	/**
	 * Constructor to build and empty ConfigFile.
	 */
	public ConfigFile()
	{
		try
		{
			// Any exception while reading the system property is swallowed, so auto reload simply
			// stays off.
			if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false")
				.equalsIgnoreCase("true"))
			{
				iv_AutoReload = true;
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Constructor to build from a file.
	 */
	public ConfigFile(String pFileName) throws IOException
	{
		try
		{
			if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false")
				.equalsIgnoreCase("true"))
			{
				iv_AutoReload = true;
			}
		}
		catch (Exception e)
		{
		}
		iv_FileName = pFileName;
		iv_Props = new Properties();
		load();
	}

	/**
	 * Constructor to build from default Properties.
	 */
	public ConfigFile(Properties p)
	{
		try
		{
			if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false")
				.equalsIgnoreCase("true"))
			{
				iv_AutoReload = true;
			}
		}
		catch (Exception e)
		{
		}
		iv_FileName = null;
		// The given Properties become defaults consulted on lookup, not copied entries, so later
		// changes to them still show through.
		iv_Props = new Properties(p);
	}

	/**
	 * Constructor to build empty given a stanza name and properties.
	 */
	public ConfigFile(String pStanza, Properties pProps)
	{
		try
		{
			if (System.getProperty(GlobalConst.PROP_CONFIG_RELOAD, "false")
				.equalsIgnoreCase("true"))
			{
				iv_AutoReload = true;
			}
		}
		catch (Exception e)
		{
		}
		iv_FileName = null;
		iv_Props = new Properties();
		if (pStanza != null && pStanza.length() > 0)
		{
			// An empty or null stanza name stores nothing, so those properties are dropped.
			iv_StanzaProps.put(pStanza, new Properties(pProps));
		}
	}

	/**
	 * Constructor to build from a file with named autoreload option.
	 */
	public ConfigFile(String pFileName, boolean pAutoReload) throws IOException
	{
		// Unlike the other constructors, this one ignores the system property and uses only the
		// argument.
		iv_FileName = pFileName;
		iv_AutoReload = pAutoReload;
		iv_Props = new Properties();
		load();
	}

	/**
	 * Expand the capacity of a buffer.
	 */
	private char[] expandBuffer(char[] pBuf)
	{
		// Doubling the length keeps growth amortised, e.g. 80, 160, 320 chars for a long value.
		char[] newBuf = new char[pBuf.length * 2];
		System.arraycopy(pBuf, 0, newBuf, 0, pBuf.length);
		return newBuf;
	}

	/**
	 * Load the config file into memory. Only reloads the contents in the stanza
	 * hashtables if the file has been modified since the last reload.
	 */
	public void load() throws IOException
	{
		if (iv_FileName == null)
			return; // silently, if no filename given
		File file = new File(iv_FileName);
		// The file is parsed only when its timestamp is newer; a missing file gives 0, so nothing
		// is reloaded and old values stay.
		if (iv_LastModified < file.lastModified())
		{
			iv_LastModified = file.lastModified();
			iv_Props = new Properties();
			// Stanzas are cleared before parsing, so entries set by setStanzaValue are lost on
			// reload.
			iv_StanzaProps.clear();
			FileInputStream fileInput = new FileInputStream(file);
			load(fileInput);
			fileInput.close();
			fileInput = null;
		}
		file = null;
	}

	/**
	 * Parse the config file contents from the stream into the default and
	 * stanza properties.
	 */
	private void load(InputStream pInput) throws IOException
	{
		// Hand parser for a Properties-like format that also recognises [stanza] headers; keys
		// before any header go to the default properties.
		int j = 0;
		int bufSize = 80, keyLen = 0, valLen = 0, k = 0,
			uniCode = 0;
		char[] buf = new char[bufSize];
		String key = null, stanza = null;
		Properties curProps = iv_Props;
		InputStreamReader input = new InputStreamReader(pInput);
		int i = input.read();
		while (true)
		{
			switch (i)
			{
				case -1 : // end of input
					return;
				case '\r' :
				case '\n' :
				case ' ' :
				case '\t' :
					i = input.read();
					break;
				case '#' : // comments
				case '!' :
					do
						i = input.read();
					while (i >= 0 && i != '\n' && i != '\r');
					break;
				case '[' : // stanza settings
					// A header with no closing ']' takes the rest of the input as its name.
					j = input.read();
					valLen = 0;
					while (j >= 0 && j != ']')
					{
						if (valLen >= buf.length)
							buf = expandBuffer(buf);
						buf[valLen++] = (char) j;
						j = input.read();
					}
					stanza = new String(buf, 0, valLen);
					curProps = new Properties();
					// A repeated stanza header replaces the earlier table, so only the last block
					// of that name survives.
					iv_StanzaProps.put(stanza, curProps);
					i = input.read();
					break;
				default : // key/value line
					// read the key
					keyLen = 0;
					while (i >= 0 && i != '=' && i != ':' && i != '\n'
						&& i != '\r')
					{
						if (keyLen >= buf.length)
							buf = expandBuffer(buf);
						buf[keyLen++] = (char) i;
						i = input.read();
					}
					// Only one separator is consumed, so "a==b" yields the value "=b".
					if (i == '=' || i == ':')
						i = input.read();
					while (i == ' ' || i == '\t')
						i = input.read();
					key = new String(buf, 0, keyLen).trim();
					// read the value
					valLen = 0;
					while (i >= 0 && i != '\n' && i != '\r')
					{
						if (i == '\\')
						{
							i = input.read();
							switch (i)
							{
								case '\r' : // \r
									i = input.read(); // eat \n in \r\n
									// After a backslash and \r, a following \n or blank is treated
									// as a line continuation; otherwise the next char is handled
									// as ordinary input.
									if (i != '\n' && i != ' ' && i != '\t')
										continue;
									// fall through to line continuation
								case '\n' : // \n
									do
										i = input.read();
									while (i == ' ' || i == '\t');
									continue; // continue line
								case 'n' :
									j = '\n';
									i = input.read();
									break; // newline
								case 'r' :
									j = '\r';
									i = input.read();
									break; // carriage return
								case 't' :
									j = '\t';
									i = input.read();
									break; // tab
								case 'u' : // Unicode
									while ((i = input.read()) == 'u')
										;
									uniCode = 0;
									for (k = 0; k < 4; k++)
									{
										j = i;
										i = input.read();
										switch (j)
										{
											case '0' : // 0 - 9
											case '1' :
											case '2' :
											case '3' :
											case '4' :
											case '5' :
											case '6' :
											case '7' :
											case '8' :
											case '9' :
												uniCode = (uniCode << 4)
													+ (j - '0');
												break;
											case 'A' : // A - F
											case 'B' :
											case 'C' :
											case 'D' :
											case 'E' :
											case 'F' :
												uniCode = (uniCode << 4) + 10
													+ (j - 'A');
												break;
											case 'a' : // a - f
											case 'b' :
											case 'c' :
											case 'd' :
											case 'e' :
											case 'f' :
												uniCode = (uniCode << 4) + 10
													+ (j - 'a');
												break;
											default :
												k = 4; // end of unicode
												break;
										}
									}
									j = uniCode;
									break;
								default : // escaped char taken as is
									j = i;
									i = input.read();
									break;
							}
						}
						else
						{
							j = i;
							i = input.read();
						}
						if (valLen >= buf.length)
							buf = expandBuffer(buf);
						buf[valLen++] = (char) j;
					}
					// A later key in the same section overwrites an earlier one, and values are
					// trimmed, so trailing escaped blanks are lost too.
					curProps.put(key, new String(buf, 0, valLen).trim());
					break;
			}
		}
	}

	/**
	 * Return the file name associated with this ConfigFile bean.
	 */
	public String getFileName()
	{
		return iv_FileName;
	}

	/**
	 * Set the auto relaod option.
	 */
	public void setAutoReload(boolean pAutoReload)
	{
		iv_AutoReload = pAutoReload;
	}

	/**
	 * Returns the auto reload option.
	 */
	public boolean getAutoReload()
	{
		return iv_AutoReload;
	}

	/**
	 * Gets a property from the default stanza.
	 */
	public String getValue(String pKey)
	{
		if (pKey == null)
			throw new IllegalArgumentException();
		// Reload errors are ignored, so the last loaded values keep serving.
		if (iv_AutoReload)
		{
			try
			{
				load();
			}
			catch (IOException ioe)
			{ // lazy
			}
		}
		return iv_Props.getProperty(pKey);
	}

	/**
	 * Gets a property from the default stanza.
	 */
	public String getValue(String pKey, String pDefaultValue)
	{
		String value = getValue(pKey);
		if (value == null)
		{
			value = pDefaultValue;
		}
		return value;
	}

	/**
	 * Sets a property in the default stanza.
	 */
	public void setValue(String pKey, String pValue)
	{
		iv_Props.setProperty(pKey, pValue);
	}

	/**
	 * Returns an enumeration of keys from the default stanza.
	 */
	public Enumeration getEnumeration()
	{
		return iv_Props.propertyNames();
	}

	/**
	 * Dumps the config file the the given print stream.
	 */
	public void trace(PrintStream pOut)
	{
		iv_Props.list(pOut);
	}

	// - Stanza related operations -
	/**
	 * Gets a property from the named stanza.
	 */
	public String getStanzaValue(String pStanza, String pKey)
	{
		if (iv_AutoReload)
		{
			try
			{
				load();
			}
			catch (IOException ioe)
			{ // lazy
			}
		}
		String value = null;
		// A null or empty stanza means the default properties.
		if (pStanza == null || pStanza.length() == 0)
		{
			value = getValue(pKey);
		}
		else
		{
			Properties props = (Properties) iv_StanzaProps.get(pStanza);
			if (props != null)
				value = props.getProperty(pKey);
		}
		return value;
	}

	/**
	 * Gets a property from the named stanza.
	 */
	public String getStanzaValue(String pStanza, String pKey,
		String pDefaultValue)
	{
		String value = getStanzaValue(pStanza, pKey);
		if (value == null)
		{
			value = pDefaultValue;
		}
		return value;
	}

	/**
	 * Sets a property in the named stanza.
	 */
	public void setStanzaValue(String pStanza, String pKey, String pValue)
	{
		if (pStanza == null || pStanza.length() == 0)
		{
			setValue(pKey, pValue);
		}
		else
		{
			Properties curProps = (Properties) iv_StanzaProps.get(pStanza);
			if (curProps == null)
			{
				curProps = new Properties();
				iv_StanzaProps.put(pStanza, curProps);
			}
			curProps.put(pKey, pValue);
		}
	}

	/**
	 * Returns an enumeration of keys from the named stanza.
	 */
	public Enumeration getEnumeration(String pStanza)
	{
		if (pStanza == null)
		{
			return iv_Props.propertyNames();
		}
		else
		{
			Properties curProps = (Properties) iv_StanzaProps.get(pStanza);
			if (curProps != null)
				return curProps.propertyNames();
			// An unknown stanza gives null, not an empty enumeration; callers must check.
			return null;
		}
	}

	/**
	 * Returns an enumeration of the stanzas.
	 */
	public Enumeration getStanzas()
	{
		return iv_StanzaProps.keys();
	}

	// Externalizable
	public void readExternal(ObjectInput pInput) throws IOException,
		ClassNotFoundException
	{
		// Field order here must match writeExternal exactly.
		iv_Props = (Properties) pInput.readObject();
		iv_StanzaProps = (Hashtable) pInput.readObject();
		boolean haveFileName = pInput.readBoolean();
		if (haveFileName)
			iv_FileName = pInput.readUTF();
		iv_LastModified = pInput.readLong();
		iv_AutoReload = pInput.readBoolean();
	}

	public void writeExternal(ObjectOutput pOutput) throws IOException
	{
		pOutput.writeObject(iv_Props);
		pOutput.writeObject(iv_StanzaProps);
		if (iv_FileName == null)
		{
			pOutput.writeBoolean(false);
		}
		else
		{
			pOutput.writeBoolean(true);
			pOutput.writeUTF(iv_FileName);
		}
		pOutput.writeLong(iv_LastModified);
		pOutput.writeBoolean(iv_AutoReload);
	}

}
