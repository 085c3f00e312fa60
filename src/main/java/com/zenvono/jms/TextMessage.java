package com.zenvono.jms;

import java.rmi.RemoteException;

/**
 * The body may be null. TextMessageImpl stores whatever value it is given.
 */
public interface TextMessage
	extends Message
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method sets the body of the message.
	 */
	public void setText(String stringText)
		throws RemoteException;

	/*
	 * This method gets the body of the message.
	 */
	public String getText()
		throws RemoteException;
	}
