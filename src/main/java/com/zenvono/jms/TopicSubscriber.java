/*
 * Message consumer exposed over RMI that also reports its subscribed topic.
 */
package com.zenvono.jms;

import java.rmi.RemoteException;

public interface TopicSubscriber
	extends MessageConsumer
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";
	Topic	getTopic() throws RemoteException;

}
