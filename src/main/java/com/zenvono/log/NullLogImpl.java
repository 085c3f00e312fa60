/*
 * XTLog whose output, close and flush methods all do nothing, so it can stand in where no real log
 * is configured. ping lets cache checks in LogManager and LogServiceImpl treat it as live. The
 * constructors can export it over RMI, using SSL socket factories when the RMI SSL system property
 * is set.
 */
package com.zenvono.log;

import com.zenvono.GlobalConst;
import com.zenvono.Ping;
import com.zenvono.ssl.XTSSLClientSF;
import com.zenvono.ssl.XTSSLServerSF;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class NullLogImpl extends LogBase implements XTLog, Ping
{
    final static String COPYRIGHT = "Copyright Example Corp, 2001";

    public NullLogImpl() throws RemoteException
    {
        // Use SSL authentication, if necessary.
        String ssl = null;
        
        // Under a security manager, reading the property may throw SecurityException; it is
        // swallowed, which leaves the plain export.
        try {
            ssl = System.getProperty(GlobalConst.PROP_USE_RMI_SSL);
        } catch (Exception ignore) {
        }
        
        if (ssl != null) 
            UnicastRemoteObject.exportObject(this, 0, new XTSSLClientSF(),
                                                      new XTSSLServerSF());
        else
            UnicastRemoteObject.exportObject(this, 0);
    }

    /**
     * Passing false skips export; LogServiceImpl builds its shared default with true.
     */
    public NullLogImpl(boolean isRemote) throws RemoteException
    {
        if (isRemote) {
            // Use SSL authentication, if necessary.
            String ssl = null;
            
            try {
                ssl = System.getProperty(GlobalConst.PROP_USE_RMI_SSL);
            } catch (Exception ignore) {
            }
            
            if (ssl != null) 
                UnicastRemoteObject.exportObject(this, 0, new XTSSLClientSF(),
                                                          new XTSSLServerSF());
            else
                UnicastRemoteObject.exportObject(this, 0);
        }
    }
    
    /**
     * Every output call is accepted and discarded.
     */
    public synchronized void println(String message)
    {
    }
    
    public synchronized void print(String message)
    {
    }
    
    public void println(Exception exception)
    {
    }

    public synchronized void write(byte[] buffer)
    {
    }
    
    public synchronized void println(Object job, String message)
    {
    }
    
    public synchronized void print(Object job, String message)
    {
    }
    
    public synchronized void write(Object job, byte[] buffer)
    {
    }
    
    public void close()
    {
    }
    
    public void flush()
    {
    }

    public void ping()
    {
    }
}
