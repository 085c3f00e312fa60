package com.zenvono.jms;

import java.rmi.Remote;

/**
 * A client uses MessageProducer objects to send 
 * messages to a destination. 
 */ 
public interface MessageProducer
		extends Remote
{
	static final String COPYRIGHT = "Copyright Example Vendor, 2001";

}

// eof
