package com.zenvono.log;

import com.zenvono.ConfigConst;
import com.zenvono.Global;
import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.util.HostSpec;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static entry point for obtaining logs; it caches log service stubs by "host:port" and logs by
 * lookup key. All members are static.
 */
public class LogManager
{
    static final String          COPYRIGHT    = "Copyright Example Corp, 2001";
    private static Hashtable     cv_Services  = null;
    private static LogService    cv_LocalService  = null;
    protected static Hashtable   cv_Logs      = new Hashtable(1);

    static {
        try {
            cv_LocalService = new LogServiceImpl(false);
            cv_Services = new Hashtable();
        } catch (Exception e) {
        }
    }
    
    /**
     * Not instantiable; use the static methods.
     */
    private LogManager()
    {
    }
    
    public static XTLog getLog(String spec)
    {
        // HostSpec splits the spec into host, port and the spec that is passed on to the service.
        HostSpec host = new HostSpec(spec);
        return getLog(host.iv_HostName, host.iv_HostPort, host.iv_Spec);
    }

    /**
     * Falls back to LogServiceImpl.cv_DefaultLog when no service can be found or the remote call
     * fails, so callers get that log rather than an exception.
     */
    public static XTLog getLog(String host, int port, String spec)
    {
        LogService    service = findService(host, port);
        XTLog     log = null;
        
        if (service == null)
            return LogServiceImpl.cv_DefaultLog;

        try {
            log = service.getLog(spec);
        } catch (RemoteException e) {
            log = LogServiceImpl.cv_DefaultLog;
        }
        
        return log;
    }
    
    /**
     * Tries keys from most to least specific, cache first and then config each time. For job
     * "log", type "ERROR" the order is "log.ERROR", "log.*", "*.ERROR", "*". If none match, a
     * NullLogImpl is cached under "log.ERROR", so the next call hits the cache straight away.
     */
    public static XTLog getLog(String jobName, String jobType)
    {
        XTLog   log = null;
        String  key = jobName + "." + jobType;

        // Check for a defined job name/job type combination in the cache.
        log = getLogByName(key);
        
        if (log != null) {
            return log;
        } else {

            // See if we can find it in the configuration file.
            String spec = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_LOG, key);
    
            if (spec != null) {
                log = getLog(spec);
                // The default log is never cached, so a later call reads the config again.
                if (log != LogServiceImpl.cv_DefaultLog)
                    cv_Logs.put(key, log);
                return log;
            } else {
                // Check for a defined job name/wildcard job type combination in the cache.
                key = jobName + ".*";
                log = getLogByName(key);
                if (log != null)
                    return log;
                else {
                    // Check for a defined job name/wildcard job type combination in the config file.
                    spec = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_LOG, key);

                    if (spec != null) {
                        log = getLog(spec);
                        if (log != LogServiceImpl.cv_DefaultLog)
                            cv_Logs.put(key, log);
                        return log;
                    } else {
                        // Check for a wildcard job name/defined job type combination in the cache.
                        key = "*." + jobType;
                        log = getLogByName(key);
                        if (log != null)
                            return log;
                        else {
                            // Check for a wildcard job name/defined job type combination in the config file.
                            spec = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_LOG, key);
                            
                            if (spec != null) {
                                log = getLog(spec);
                                if (log != LogServiceImpl.cv_DefaultLog)
                                    cv_Logs.put(key, log);
                                return log;
                            } else {
                                // Finally, check for the default wildcard entry.
                                key = "*";
                                log = getLogByName(key);
                                if (log != null)
                                    return log;
                                else {
                                    spec = Global.cv_Config.getStanzaValue(ConfigConst.STANZA_LOG, key);
                                    
                                    if (spec != null) {
                                        log = getLog(spec);
                                        if (log != LogServiceImpl.cv_DefaultLog)
                                            cv_Logs.put(key, log);
                                        return log;
                                    } else {
                                    
	                                    // Create a new null log implementation.
	                                    try {
	                                        // If exporting the null log fails, this returns null
	                                        // and nothing is cached.
	                                        log = new NullLogImpl();
	                                        cv_Logs.put(jobName + "." + jobType, log);
	                                    } catch (RemoteException e) {
	                                    }
	                                    
	                                    return log;
                                    } // End else for attempting to retrieve * parameter value
                                } // End else for attempting to retrieve * from cache
                            } // End else for attempting to retrieve *.JobType parameter value.
                        } // End else for attempting to retrieve *.JobType from cache
                    } // End else for attempting to retrieve JobName.* parameter value.
                } // End else for attempting to retrieve JobName.* from cache
            } // End else for attempting to retrieve JobName.JobType parameter value.
        } // End else for attempting to retrieve JobName.JobType from cache
    }
    
    private static void closeLogs()
    {
        Enumeration keys = cv_Logs.keys();
        
        while (keys.hasMoreElements()) {
        
            String key = (String)keys.nextElement();
            XTLog log = (XTLog)cv_Logs.get(key);
            
            try {
                log.close();
            } catch (Exception ignore) {
            }
            
            cv_Logs.remove(key);
        }
    }
    
    private static LogService findService(String host, int port)
    {
        LogService service = null;

        // A null host means the default host, and port -1 means the port configured for that host.
        if ( host == null )
        {
        	host = Global.getDefaultHost();
        }

        if ( port == -1 )
        {
        	port = Global.getPort(host);
        }

        // The local host name is served in-process by the unexported service, with no RMI lookup.
        if (host.equalsIgnoreCase(GlobalConst.HOST_LOCAL))
            return cv_LocalService;
         
        service = (LogService)cv_Services.get(host + ":" + port);
        
        if (service != null) {
            // A cached stub is pinged first; if it fails, it is evicted and looked up again.
            try {
                ((Ping)service).ping();
                return service;
            } catch (RemoteException e) {
                cv_Services.remove(host + ":" + port);
                service = null;
            }
        }    
        
    	// Lookup the log service
    	String url = "//" + host + ":" + port + "/" + GlobalConst.RMI_LOG;
        
        try {
        	// Any lookup failure gives null. Nothing is cached then, so the next call retries the
        	// lookup.
        	service = (LogService)Naming.lookup(url);
    	} catch (Exception e) {
            service = null;
    	}
    
        if (service != null)
            cv_Services.put(host + ":" + port, service);
    
    	return service;
    }
    
    /**
     * Returns null when the key is absent or the cached log fails its ping. A dead log is evicted
     * so the caller falls through to the config.
     */
    private static XTLog getLogByName(String key)
    {
        XTLog   log    = null;
        
        try {
            log = (XTLog)cv_Logs.get(key);
    
            if (log != null)
                ((Ping)log).ping();
        } catch (RemoteException e) {
            cv_Logs.remove(key);
            log = null;
        }
        
        return log;
    }

    public static void println(String host, String job, String message)
    {
        // Every exception is swallowed, so logging can never make the caller fail.
        try { getLog(host, job).println(message); } catch (Exception e) { }
    }

    public static void println(String host, String job, Exception exception)
    {
        try { getLog(host, job).println(exception); } catch (Exception e) { }
    }
}
