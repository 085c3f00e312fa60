/*
 * Defines the remote message service that MessageManager reaches either in-process or over RMI.
 * Every operation is addressed by topic name: topic lookup and creation, the sent-message journal,
 * publisher and subscriber access, listener registration, and text message creation.
 */
package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Because the interface extends Remote, every method declares RemoteException, which
 * MessageManager turns into null or IllegalStateException.
 */
public interface MessageService
    extends Remote
{
    static final String COPYRIGHT = "Copyright Example Vendor, 2001";


    /**************************************************************************
     * TOPIC method (pub-sub)
     **************************************************************************
     */


    /**
     * getTopic
     */
    Topic getTopic(String topicName)
        throws RemoteException;


    /**
     * getJournal
     */
    Vector getJournal(String topicName)
        throws RemoteException;


    /**
     * createTopic
     */
    Topic createTopic(String topicName)
        throws RemoteException;


    /**
     * getPublisher
     */
    TopicPublisher getPublisher(String topicName)
        throws RemoteException;


    /**
     * getSubscriber
     */
    TopicSubscriber getSubscriber(String topicName)
        throws RemoteException;


    /**
     * addListener
     */
    void addListener(String topicName, MessageListener listener)
        throws RemoteException;


    /**
     * removeListener
     */
    void removeListener(String topicName, MessageListener listener)
        throws RemoteException;


    /**
     * getTextMessage
     */
    TextMessage getTextMessage(String topicName)
        throws RemoteException;

}

// eof
