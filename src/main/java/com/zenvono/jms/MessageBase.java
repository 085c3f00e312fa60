package com.zenvono.jms;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * This is the base class for all the different types of messages
 * that this service will allow to be sent.  It implements the
 * generics of the Message interface, yet also implements Serializable.
 */
@SuppressWarnings("unchecked")
public abstract class MessageBase
    implements Message, Serializable
{
    static final String COPYRIGHT = "Copyright Example Vendor, 2001";

    /**
     * Data Members
     */
    private Destination iv_DestinationDestination = null;
    /**
     * Stays null until set; the setters reject null, so once set it can never be cleared.
     */
    private Destination iv_DestinationReplyTo = null;

    /**
     * Created on the first setObjectProperty call, so a message with no properties carries no
     * table.
     */
    private Hashtable iv_HashtableProperties = null;


    //****************************************************************************
    // Public methods
    //**************************************************************************** 


    /**
     * setJMSDestination. Sets the value of the "destination" field.
     *
     * @param value The "destination" field value.
     * @throws NullPointerException If the specified object reference is null.
     */
    public void setJMSDestination(Destination value)
        throws RemoteException
    {
        if (value == null)
        {
            throw new NullPointerException("null Destination");
        }
        this.iv_DestinationDestination = value;
    }


    /**
     * setJMSReplyTo. Sets the value of the "DestinationReplyTo" field.
     *
     * @param value The "DestinationReplyTo" field value.
     * @throws NullPointerException If the specified object reference is null.
     */
    public void setJMSReplyTo(Destination value)
        throws RemoteException
    {
        if (value == null)
        {
            throw new NullPointerException("null ReplyTo");
        }
        this.iv_DestinationReplyTo = value;
    }


    /**
     * getJMSDestination. Returns the value of the "destination" field.
     *
     * @return The current value of the "destination" field.
     */
    public Destination getJMSDestination()
        throws RemoteException
    {
        return this.iv_DestinationDestination;
    }


    /**
     * getJMSReplyTo. Returns the value of the "DestinationReplyTo" field.
     *
     * @return The current value of the "DestinationReplyTo" field.
     */
    public Destination getJMSReplyTo()
        throws RemoteException
    {
        return this.iv_DestinationReplyTo;
    }


    /**
     * setObjectProperty. Stores a named value in the "HashtableProperties" field.
     *
     * @param value The property value.
     * @throws NullPointerException If the specified object reference is null.
     */
    public void setObjectProperty(String name, Object value)
        throws RemoteException
    {
        // Both checks come before anything is stored, so a failed call leaves the table unchanged;
        // Hashtable itself also refuses null keys and values.
        if (name == null)
        {
            throw new NullPointerException("null name");
        }
        if (value == null)
        {
            throw new NullPointerException("null value");
        }
        if (this.iv_HashtableProperties == null)
        {
            this.iv_HashtableProperties = new Hashtable();
        }
        this.iv_HashtableProperties.put(name, value);
    }


    /**
     * getObjectProperty. Returns a named value from the "HashtableProperties" field.
     *
     * @return The property value, or null if it is not set.
     */
    public Object getObjectProperty(String name)
        throws RemoteException
    {
        // With no table yet, every name reads as unset.
        if (this.iv_HashtableProperties == null)
        {
            return null;
        }
        return this.iv_HashtableProperties.get(name);
    }

}

// eof
