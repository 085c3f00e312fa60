package com.zenvono.jms;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Session
	extends Remote
	{
	static final String COPYRIGHT = "Copyright ZenvoNo, 2001";
	/*
	 * This method is a factory of TextMessages.
	 */
	public TextMessage createTextMessage()
		throws RemoteException;

	/*
	 * This method is a factory of TextMessages.
	 */
	public TextMessage createTextMessage(String text)
		throws RemoteException;
	/**
	 * The only acknowledge mode defined. TopicConnectionImpl ignores the mode it is given.
	 */
	public static final int AUTO_ACKNOWLEDGE = 1;
	}
