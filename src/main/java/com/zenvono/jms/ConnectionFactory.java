package com.zenvono.jms;

import java.rmi.Remote;

/**
 * ConnectionFactory objects are objects  
 * that a client can use to create a 
 * Connection with a JMS provider.
 */ 
public interface ConnectionFactory
	extends Remote
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";


}

// eof
