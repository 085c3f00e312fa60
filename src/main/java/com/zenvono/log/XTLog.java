/*
 * Logging contract for text, exceptions and raw bytes, optionally tagged with a job object, plus
 * close, flush and an integer options value. Every method declares RemoteException because callers
 * may hold an RMI stub.
 */
package com.zenvono.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface XTLog extends Remote
{
    final static String COPYRIGHT = "Copyright Example Corp, 2001";

    public void            println(String message) throws RemoteException;
    public void            print(String message) throws RemoteException;
    public void            println(Exception exception) throws RemoteException;
    public void            write(byte[] buffer) throws RemoteException;
    public void            println(Object job, String message) throws RemoteException;
    public void            print(Object job, String message) throws RemoteException;
    public void            write(Object job, byte[] buffer) throws RemoteException;
    public void            close() throws RemoteException;
    public void            flush() throws RemoteException;
    public void            setOptions(int options) throws RemoteException;
    public int             getOptions() throws RemoteException;
}
