/*
 * Remote lookup point that returns an XTLog for a log spec string.
 */
package com.zenvono.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface LogService extends Remote
{
    final static String COPYRIGHT = "Copyright Example Corp, 2001";

    XTLog getLog(String type) throws RemoteException;
}
