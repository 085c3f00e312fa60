/*
 * Resolves log spec strings to XTLog objects and caches them. getLog splits a spec at
 * LogConst.SEP_LOGSPEC into an optional protocol and a target. RMI specs are forwarded to
 * LogManager. Other specs reuse a cached log that still answers ping, or build a file, mail, JMS
 * or null log and cache it. Any failure returns the shared cv_DefaultLog. main initializes Global,
 * installs an RMI security manager and binds a new exported instance in the registry under
 * GlobalConst.RMI_LOG.
 */
package com.zenvono.log;

import com.zenvono.ConfigConst;
import com.zenvono.Global;
import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;

import java.io.File;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

public class LogServiceImpl  implements LogService, Ping
{
    final static String       COPYRIGHT       = "Copyright Example Corp, 2001";
    /**
     * Shared by every instance; getLog keys entries by the string form of iv_IsRemote joined to
     * the full spec, for example "true" + spec, so a local and a remote service keep separate log
     * objects for the same spec.
     */
    private static Hashtable  cv_Logs         = null;

    /**
     * Decides whether this object and the logs it builds are exported over RMI; LogManager's
     * in-process service passes false.
     */
    private boolean           iv_IsRemote     = true;

    /**
     * Fallback that getLog returns when anything fails; LogManager compares returned logs against
     * this exact instance so the fallback is never cached under a job key.
     */
    protected static XTLog    cv_DefaultLog   = null;
    
    static {
        cv_Logs = new Hashtable(1);
        
        try {
            // The default log is built exported (true), so it can also be handed to remote
            // callers.
            cv_DefaultLog = new NullLogImpl(true);
            cv_Logs.put(LogConst.LOG_TYPE_NULL, cv_DefaultLog);
        } catch (RemoteException e) {
        }
    }
    
    /**
     * Always exports the object; main uses this constructor for the instance it binds in the
     * registry.
     */
    public LogServiceImpl() throws RemoteException
    {
        iv_IsRemote = true;
        
        // Use SSL authentication, if necessary.
        if (System.getProperty(GlobalConst.PROP_USE_RMI_SSL) != null) 
            UnicastRemoteObject.exportObject(this, 0, new XTSSLClientSF(),
                                                      new XTSSLServerSF());
        else
            UnicastRemoteObject.exportObject(this, 0);
    }

    /**
     * With false nothing is exported, so the object is only usable within this JVM.
     */
    public LogServiceImpl(boolean isRemote) throws RemoteException
    {
        iv_IsRemote = isRemote;

        if (iv_IsRemote) {
            // Use SSL authentication, if necessary.
            if (System.getProperty(GlobalConst.PROP_USE_RMI_SSL) != null) 
                UnicastRemoteObject.exportObject(this, 0, new XTSSLClientSF(),
                                                          new XTSSLServerSF());
            else
                UnicastRemoteObject.exportObject(this, 0);
        }
    }
    
    /**
     * Empty on purpose: a ping that reaches a live object returns, while a dead remote peer raises
     * RemoteException, which is how callers detect stale cache entries.
     */
    public void ping()
    {
    }

    public XTLog getLog(String spec)
    {
        XTLog  log     = null;
        String key     = null;
        String protocol = null;

        // An index of -1 (no separator) or 0 (separator first) leaves the whole spec as the key
        // with no protocol; otherwise "PROTO" + separator + "target" gives protocol "PROTO" and
        // key "target".
        int index = spec.indexOf(LogConst.SEP_LOGSPEC);
        
        if (index <= 0) {
            // No protocol specifier.
            key = spec;
        } else {
            // Protocol specifier.
            protocol = spec.substring(0, index);
            key = spec.substring(index + LogConst.SEP_LOGSPEC.length());
        }
        
        try {

            // The full spec, not the key, is passed on, so LogManager can parse host and port from
            // it.
            if (protocol != null && protocol.equalsIgnoreCase(LogConst.LOG_TYPE_RMI)) {
                // RMI protocol, so forward the request to the log manager.
                log = LogManager.getLog(spec);
            } else {
                // All other protocols, try the cache first.
                log = (XTLog)cv_Logs.get(iv_IsRemote + spec);
    
                // A cached log that fails its ping is evicted and rebuilt by the branches below.
                if (log != null) {
                    try {
                        ((Ping)log).ping();
                        return log;
                    } catch (RemoteException e) {
                        cv_Logs.remove(iv_IsRemote + spec);
                        log = null;
                    }
                }
                
                // A spec without a protocol is treated as a file target.
                if (protocol == null || protocol.equalsIgnoreCase(LogConst.LOG_TYPE_FILE)) {
    
                    // File protocol.
    
                    if (key.equalsIgnoreCase(LogConst.STDOUT))
                        log = new LogFileImpl();
                    else {
                        // With an explicit protocol the path is forced absolute, so "logs/a"
                        // becomes "/logs/a"; a bare spec keeps a relative path.
                        if (protocol != null && !key.startsWith("/"))
                            key = "/" + key;
        
                        log = new LogFileImpl(key, true, iv_IsRemote);
                    }
                    
                    cv_Logs.put(iv_IsRemote + spec, log);
                            
                } else if (protocol.equalsIgnoreCase(LogConst.LOG_TYPE_MAIL)) {
                    // SMTP host and sender are read from the mail stanza of the configuration on
                    // each new mail log.
                    String host    = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_LOG_MAIL, ConfigConst.KEY_SMTP_HOST);
                    String from    = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_LOG_MAIL, ConfigConst.KEY_SENDER);
                    
                    // Mail protocol.
                    log = new LogMailImpl(host, from, key, true, iv_IsRemote);    
                    
                    cv_Logs.put(iv_IsRemote + spec, log);
                    
                } else if (protocol.equalsIgnoreCase(LogConst.LOG_TYPE_JMS)) {
                    // JMS protocol.
                    log = new LogJMSImpl(key, true, iv_IsRemote);
                    
                    cv_Logs.put(iv_IsRemote + spec, log);
                    
                } else if (protocol.equalsIgnoreCase(LogConst.LOG_TYPE_NULL)) {
                    
                    // Null implementation.
                    log = new NullLogImpl(iv_IsRemote);
                    
                    cv_Logs.put(iv_IsRemote + spec, log);
                    
                } else
                    throw new IllegalArgumentException();
            }

        } catch (Throwable e) {
            // Catches the IllegalArgumentException for an unknown protocol as well as any
            // construction failure.
            log = cv_DefaultLog;
        }
        
        return log;
    }
    
    /**
     * The home path defaults to "/zenvono" when no argument is given; the order of steps matters,
     * because later steps depend on the policy property, on Global and on the registry.
     */
    public static void main(String[] args)
    {
        int nTotalCount = args.length;
        String strHomePath = null;

        if (nTotalCount == 0)
        {
        	strHomePath = "/zenvono";
        }
        else
        {
        	strHomePath = args[0];
        }
        
        // Default the security policy file to the one under the home path.
        if ( System.getProperty(GlobalConst.PROP_JAVA_SECURITY) == null )
        {
         	// The policy path is built as home, then the config directory, then the policy file,
         	// joined with the platform separator.
         	StringBuffer  configBuf = new StringBuffer(100);

        	configBuf.append(strHomePath);
        	configBuf.append(File.separator).append(GlobalConst.DFT_CONFIG_DIR);
        	configBuf.append(File.separator).append(GlobalConst.DFT_POLICY);
        	
            // This must be set before the security manager is installed below, so that the manager
            // finds the policy.
            System.setProperty(GlobalConst.PROP_JAVA_SECURITY, configBuf.toString());
        }

        // This must run before any LogManager.getLog(job, type) call, because that lookup reads
        // Global.cv_Config.
        Global.init(strHomePath);
        
        // Create an RMI security manager and install it.
        System.setSecurityManager(new RMISecurityManager());
  
        Registry r = null;

    	// Try to get the RMI Registry
        try {
            // These messages go through the job name/job type lookup; with no matching
            // configuration entry they reach a NullLogImpl and are dropped.
            LogManager.getLog("status", "INFO").println("Attempting to start default registry...");

    		r = Global.getRegistry(null, -1);
    	} catch (Exception e) {
            // The inner try exists only because XTLog.println declares RemoteException.
            try {
                LogManager.getLog("log", "ERROR").println("Could not access global registry.");
                
System.out.println("Could not access global registry at");
                
                LogManager.getLog("log", "ERROR").println("    Error received:  " + e.getMessage());
                System.out.println("    Error received:  " + e.getMessage());
            
                LogManager.getLog("status", "INFO").println("Server failed to start.");
                
            } catch (RemoteException f) {
            }

            System.exit(1);
    	}

    
        try
        {
            // The rebind below replaces any existing binding under the log service name with a
            // freshly exported instance.
            LogManager.getLog("log", "INFO").println("Binding log service...");
System.out.println("Binding log service...");          
    		// Register server impl object under the log service name
    		r.rebind(GlobalConst.RMI_LOG, new LogServiceImpl());
            LogManager.getLog("log", "INFO").println("Log Service ready");
    		System.out.println("Log Service ready");          
    
            LogManager.getLog("status", "INFO").println("Server successfully started.");
        } catch (Exception e) {
            try {
                LogManager.getLog("log", "ERROR").println("LogServiceImpl.main() Exception - " + e.getMessage());
                System.out.println("LogServiceImpl.main() Exception - " + e.getMessage());
            
                LogManager.getLog("status", "INFO").println("Server on failed to start.");

                e.printStackTrace();
            } catch (RemoteException f) {
            }
            
            System.exit(1);
    	}
    }
}
