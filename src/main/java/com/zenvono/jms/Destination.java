package com.zenvono.jms;

import java.rmi.Remote;

/**
 * A Destination object encapsulates a 
 * provider-specific address.  
 * Clients use Destinations to specify the target 
 * of the messages they prdouce
 * and the source of the messages they 
 * consume.
 */ 
public interface Destination
	extends Remote
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";

}

// eof
