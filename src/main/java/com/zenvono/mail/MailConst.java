package com.zenvono.mail;

/**
 * Contains mail related constants.
 */
public interface MailConst {
	String			COPYRIGHT							= "Copyright Acme, 2001";

	String			MAIL								= "mail";
	/**
	 * The trailing dot lets a simple class name, such as the handler names below, be appended
	 * directly to form a qualified name.
	 */
	String			PACKAGE								= "com.zenvono.capacity.mail.handlers.";

	// default values for mail constants.
	boolean			MAIL_DEBUG_DFT						= false;
	boolean			MAIL_LOCAL_DEBUG					= true;
	/**
	 * A negative value, not a real port number, marks that no port was configured.
	 */
	int				MAIL_PORT_DFT						= -1;
	String			MAIL_FOLDER_DFT						= "INBOX";
	String			MODEL_MAG							= "MAG";
	String			MODEL_BIGFOOT						= "BIGF";
	String			MODEL_UNKNOWN						= "UNKNOWN";	

	String			MAIL_SNMP							= "SNMP";
	String			MAIL_SNMP_HEARTBEAT					= "SNMP: HEARTBEAT";
	
	// predefined Subjects
	String			MAIL_SUBJECT_GU						= "GENERAL UPDATE";
	String			MAIL_SUBJECT_ERROR					= "ERROR";
	String			MAIL_SUBJECT_SERIOUS_FAILURE		= "SERIOUS FAILURE";
	String			MAIL_SUBJECT_UNKNOWN				= "UNKNOWN";

	// message handlers
	String			MESSAGE_HANDLER_GU					= "GeneralUpdateHandlerImpl";
	String			MESSAGE_HANDLER_ERROR				= "ErrorHandlerImpl";
	String			MESSAGE_HANDLER_SERIOUS_FAILURE		= "SeriousFailureHandlerImpl";
	String			MESSAGE_HANDLER_UNKNOWN				= "UnknownMessageHandlerImpl";
	String			MESSAGE_HANDLER_SNMP				= "SNMPHandlerImpl";
	String			MESSAGE_HANDLER_SNMP_HEARTBEAT		= "SNMPHeartBeatHandlerImpl";

	// XML elements
	String			ELEMENT_MAIL						= "mail";									// email container
	String			ELEMENT_HEADER						= "header";									// header container
	String			ELEMENT_TO							= "to";										// To information
	String			ELEMENT_CC							= "cc";										// cc element
	String			ELEMENT_BCC							= "bcc";									// Bcc element
	String			ELEMENT_FROM						= "from";									// email from information
	String			ELEMENT_SUBJECT						= "subject";								// email Subject
	String			ELEMENT_DATE_SENT					= "dateSent";								// the date the email was sent
	String			ELEMENT_BODY						= "body";									// message container
	String			ELEMENT_MESSAGE						= "message";								// message body
	// XML attributes
	String			ATTR_CONTENT_TYPE					= "contentType";							// attribute for Content Type header
	String 			ATTR_ATTACHMENT_FILE				= "file";									// name of the attached file
	String			ELEMENT_ATTACHMENT					= "attachment"; 							// attachment container	
	
	// Miscellneous
	String			CDATA								= "CDATA";
	/** '_' seperator */
	String			STR_SEPERATOR						= "_";
	char			CHAR_SEPERATOR						= '_';
	char			CHAR_WHITESPACE						= ' ';
	char			CHAR_COLON							= ':';
	int				MAX_FILE_LENGTH						= 64;
	String			FILE_EXTENSION_XML					= ".xml";

	// mail header constants.
	String			MAIL_HEADER_VALUE					= "Acme MessageAgent";
	String			MAIL_HEADER_TYPE					= "x-Mailer";
	/**
	 * Each header key already ends with a colon and a space, so a value can be concatenated
	 * directly after it.
	 */
	String			KEY_SENDER							= "x-sender: ";
	String			KEY_RECEIVER						= "x-receiver: ";
	String			KEY_DATE							= "Date: ";
	String			KEY_CONTENT_TYPE					= "Content-Type: ";
	String			KEY_SUBJECT							= "Subject: ";
	
	/** Content Types. */
	String			MULTIPART							= "Multipart";
	String			TEXT								= "text";
	/**
	 * Wildcard MIME patterns match any subtype of text or multipart, unlike the bare words TEXT
	 * and MULTIPART above.
	 */
	String			TYPE_TEXT							= "text/*";
	String			TYPE_MULTIPART						= "multipart/*";
	/**
	 * Kept in upper case, so any comparison against it must ignore case to match lower-case
	 * content types.
	 */
	String			TYPE_APPLICATION_OCTET				= "APPLICATION/OCTET-STREAM";
	String			TYPE_MESSAGE_RFC822					= "message/rfc822";
	
	
	String			FILE_SNMP_HEARTBEAT_TIMESTAMP 		= "snmp_heartbeat_timestamp.txt";
	String			KEY_SNMP_HEARTBEAT					= "SNMP_HEARTBEAT";
}
