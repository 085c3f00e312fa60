package com.zenvono;

import com.zenvono.util.ConfigFile;
import com.zenvono.util.ConfigFileSet;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.Security;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class provides access to runtime node environment, such
 * as location of the installation directory and initialization,
 * including configuration access.
 *
 */
public class Global
{
	/** Copyright statement. */
	static final String COPYRIGHT = "Copyright Examplecorp, 2001";
	
	/** Global configuration files, including environment parameters.  */
	public static ConfigFileSet cv_Config = new ConfigFileSet(new ConfigFile(new Properties()));

	/** Top level installation directory. */
	public static String cv_RootDir = null;

	/** Name for the agent. */
	public static String cv_Name = null;

	/**
	 * -1 means not read yet. getPort fills it from the config once and then keeps it, so reinit
	 * does not change the port. init clears it once the file is loaded.
	 */
	private static int cv_LocalPort = -1;

	/** Initialized. */
	public static boolean cv_Initialized = false;
	/**
	 * While this is null, getDefaultHost rereads the command-host property on every call.
	 */
	public static String cv_defaultHost = null;
	
	/**
	 * Initialize this node, call once at beginning of application.
	 * If no root directory is given, this looks for it in the property
	 * zenvono.root.dir or falls back to the current directory.
	 *
	 *
	 * @param rootDir Root directory.
	 *
	 */
	public static void init(String rootDir)
	{
		initInternal(rootDir, null);
	}


	/**
	 * Initialize this node, call once at beginning of application.
	 * If no root directory is given, this looks for it in the property
	 * zenvono.root.dir or falls back to the current directory.
	 * To specify a config file other than zenvono.cfg, use filename parameter, 
	 * ie "zzz.cfg" Don't specify the directory, root directory will be 
	 * prepended to filename.
	 *
	 *
	 * @param rootDir Root directory.
	 * @param filename name of primary config file.
	 *
	 */
	public static void init(String rootDir, String filename)
	{
		initInternal(rootDir, filename);
	}


	/**
	 * Reload the configuration if this node has been initialized.
	 *
	 *
	 *
	 */
	public static void reinit()
	{
		// Any exception from reloading is discarded.
		if(!cv_Initialized) return;

		try
		{
			cv_Config.load();
		}
		catch(Exception e){}
	}


	/**
	 * Initialize application node. Look for configuration properties
	 * in some predefined locations:
	 * 		- <rootdir>/config/zenvono.cfg	
	 * 		- <rootdir>/config/<configFile>, if a file name is given
	 * 
	 * @param rootDir   Root directory.
	 * @param configFile Name of primary config file, or null.
	 *
	 */
	private static void initInternal(String rootDir, String configFile)
	{
		// The flag is set before loading, so a second call returns at once even when loading
		// failed. A failed init is never retried.
		if(cv_Initialized) return;

		cv_Initialized = true;
		cv_RootDir = rootDir;

		if(cv_RootDir == null)
		{
			try{ cv_RootDir = System.getProperty(GlobalConst.PROP_ROOT_DIR); }
			catch(Exception e){}
		}
			
		// Example: rootDir "/opt/app" alone gives "/opt/app/config/zenvono.cfg". With "zzz.cfg" it
		// gives "/opt/app/config/zzz.cfg".
		if(cv_RootDir == null) cv_RootDir = ".";
		
		StringBuffer cfgFile = new StringBuffer(100);

		cfgFile.append(cv_RootDir);
		cfgFile.append(GlobalConst.DFT_CONFIG);
		
		if(configFile != null)
		{
			cfgFile = new StringBuffer(100);
	
			cfgFile.append(cv_RootDir);
			cfgFile.append("/");
			cfgFile.append(GlobalConst.DFT_CONFIG_DIR);
			cfgFile.append("/");
			cfgFile.append(configFile);
		}

		try
		{
			ConfigFile cfg = new ConfigFile(cfgFile.toString());
			cfg.load();

			cv_Config = new ConfigFileSet(cfg);
			cv_LocalPort = -1;

			// Each file may name the next one through config.next in its config stanza. That path
			// is used as given, not joined to cv_RootDir. The chain ends at a file with no next
			// entry or at the first file that fails to load.
			String nextCfg = cfg.getStanzaValue(ConfigConst.STANZA_CONFIG,
											ConfigConst.KEY_CONFIG_NEXT);
			while(nextCfg != null)
			{
				try
				{
					cfg = new ConfigFile(nextCfg);
					cfg.load();

					cv_Config.addConfig(cfg);

					nextCfg = cfg.getStanzaValue(ConfigConst.STANZA_CONFIG,
											ConfigConst.KEY_CONFIG_NEXT);
				}
				catch(Exception e)
				{
					break;
				}
			}

			cv_Name = cv_Config.getStanzaValue(ConfigConst.STANZA_AGENT,
											ConfigConst.KEY_AGENT_NAME);

			/* setup ssl parameters (if requested) */
			String useRmiSSL = cv_Config.getValue(ConfigConst.KEY_RMISSL,"no");
			if (useRmiSSL != null && useRmiSSL.equalsIgnoreCase("yes"))
			{
				System.out.println("Enabling SSL for RMI...");
				// The JSSE provider is built into the JDK; adding it again changes nothing.
				Security.addProvider(Security.getProvider("SunJSSE"));
				System.setProperty(GlobalConst.PROP_TRUST_STORE, (cv_RootDir + GlobalConst.DFT_CERTFILE));
				System.setProperty(GlobalConst.PROP_USE_RMI_SSL, useRmiSSL);
			}

			// load property set as system properties
			ArrayList 		list = cv_Config.getStanzaKeys(ConfigConst.STANZA_PROPERTIES);
			String			property;

			// Each entry becomes a JVM-wide system property, replacing any existing property with
			// the same name.
			for(int i=0; i < list.size(); i++)
			{
				property = (String)list.get(i);
				System.setProperty(property, cv_Config.getStanzaValue(
						ConfigConst.STANZA_PROPERTIES, property));
			}

		}
		catch(Exception e)
		{
			// Every failure above ends here, not only a missing file. cv_Config stays the empty
			// default only if the first file failed to load.
			System.out.print("No Config file exists, ");
			System.out.println("using default config file");
		}
	}


	/**
	 * Clean up.
	 */
	public static void uninit()
	{

	}


	/**
	 * Retrieves an RMI registry for the given host and port. If the
	 * registry on the host is not reachable, a registry is created
	 * locally on the port instead.
	 *
	 *
	 * @param host Target host.
	 * @param port Target port.
	 *
	 * @return RMI registry object for specified host/port.
	 * 
	 * @exception Exception When the registry or host are not available.
	 */
	public static Registry getRegistry(String 	host,
						   			   int		port)
						   throws Exception
	{
		Registry		reg;

		// A null host falls back to java.rmi.server.hostname, then to the local host name.
		if(host == null) 
		{
			// Look for alternate host for connection setup
			host = System.getProperty("java.rmi.server.hostname", 
									InetAddress.getLocalHost().getHostName());
		}

		// Look for local port.
		if(port == -1) port = getPort();

		try
		{
			reg = LocateRegistry.getRegistry(host, port);

			// getRegistry only builds a stub without contacting the host. list() forces a round
			// trip, so an unreachable registry is detected here.
			reg.list();
		}
		catch(RemoteException e)
		{
			// Registry on specified host is not available, try create one
			// locally.
			reg = LocateRegistry.createRegistry(port);
		}

		return reg;
	}

	/**
	 * Retrieve the configured port number on the local agent.
	 *
	 *
	 * @return Configured RMI port.
	 */
	public static int getPort()
	{
		return getPort(GlobalConst.HOST_LOCAL);
	}


	/**
	 * Retrieve the configured port number on the specified host.
	 *
	 *
	 * @param host Target host whose port is queried.
	 *
	 * @return Configured RMI port.
	 */
	public static int getPort(String host)
	{
		if(cv_LocalPort == -1)
		{
			// A non-numeric value throws NumberFormatException and leaves the cache at -1, so the
			// next call tries again.
			cv_LocalPort = Integer.valueOf(
					cv_Config.getValue(
								ConfigConst.KEY_ZENVONO_PORT, 
								GlobalConst.PORT_DFT)).intValue();
		}

		return cv_LocalPort;
	}
	
	public static String getDefaultHost()
	{
		String host = null;
		if (cv_defaultHost == null)
		{
			try
			{
				host = System.getProperty (GlobalConst.PROP_CMD_HOST);
			}
			catch (Exception e){/*ignore*/}
			// Fallback order: setDefaultHost value, then the PROP_CMD_HOST property, then
			// HOST_DFT.
			if (host == null)
				host = GlobalConst.HOST_DFT;
		}
		else
		{
			host = cv_defaultHost;
		}
		return (host);
	}
	
	/**
	 * Passing null restores the property and HOST_DFT fallback.
	 */
	public static void setDefaultHost (String host)
	{
		cv_defaultHost = host;
	}
}
