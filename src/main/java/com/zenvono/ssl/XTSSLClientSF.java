/*
 * Supplies RMI client connections as SSL sockets; it is Serializable because RMI sends the client
 * socket factory to callers along with the remote stub.
 */
package com.zenvono.ssl;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

import javax.net.ssl.SSLSocketFactory;

public class XTSSLClientSF implements RMIClientSocketFactory, Serializable
{

	static final String COPYRIGHT = "Copyright Example Storage Inc., 2001";
	public XTSSLClientSF()
	{
	}
	
	@Override
	public Socket createSocket(String host, int port) throws IOException 
	{
		// Relies on the JVM's default SSL context settings, not on the application config.
		SSLSocketFactory factory =
			(SSLSocketFactory)SSLSocketFactory.getDefault();
		return factory.createSocket(host, port);
	}

}
