package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The Message interface is the root interface 
 * of all JMS messages. 
 * A Message object holds all the standard message header fields 
 * and defines the methods to access them via get() and set() methods.
 */
public interface Message
    extends Remote
{
    static final String COPYRIGHT = "Copyright Example Vendor, 2001";


    void setJMSDestination(Destination destination) throws RemoteException;

    void setJMSReplyTo(Destination replyTo) throws RemoteException;

    Destination getJMSDestination() throws RemoteException;

    Destination getJMSReplyTo() throws RemoteException;

    /**
     * Sets a named property on the message, alongside the destination and reply-to addresses.
     */
    void setObjectProperty(String name, Object value) throws RemoteException;

    Object getObjectProperty(String name) throws RemoteException;

}

// eof
