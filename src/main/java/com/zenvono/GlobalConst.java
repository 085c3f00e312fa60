package com.zenvono;

/**
 * General constants for the system.
 *
 *
 */
public interface GlobalConst 
{
	/** Copyright statement. */
	public static final String COPYRIGHT = "Copyright Examplecorp, 2001";

	/** String representation of true used for property resolution. */
	public static final String TRUE 			= "true";

	/** String representation of false used for property resolution. */
	public static final String FALSE 			= "false";

	/** Default port (RMI, SMTP,...). */
	public static final String PORT_DFT 		= "11240";

	/** Default host (RMI, SMTP,...). */
	public static final String HOST_LOCAL	 	= "localhost";

	/** Default host (RMI, SMTP,...). */
	public static final String HOST_DFT		 	= "localhost";
	
	/** Default installation directory. */
	public static final String DFT_INSTALL_DIR 	= "/src/prod";

	/** Default mail sender name. */
	public static final String SENDER_DFT 		= "System";

	/** Default location for config file. */
	public static final String DFT_CONFIG_DIR 	= "config";

	/** Default location for config file. */
	public static final String DFT_CONFIG 		= "/config/zenvono.cfg";

	/** Default location for cert file. */
	public static final String DFT_CERTFILE = "/config/xtcacerts";

	/** Default Policy. */
	public static final String DFT_POLICY 		= "zenvono.policy";

	/**
	 * RMI_LOG, RMI_MESSAGE and the other RMI_ names must be the same string on every side that
	 * uses them. Renaming one breaks peers that still use the old name.
	 */
	public static final String RMI_LOG				= "LogService";

	public static final String RMI_MESSAGE			= "MessageService";

	/** RMI service for command agent. */
	public static final String RMI_CMD				= "CommandService";

	/** RMI file service. */
	public static final String RMI_FILE				= "FileService";

	/** RMI repository service. */
	public static final String RMI_REP				= "RepositoryService";

	/** RMI topic factory. */
	public static final String RMI_TOPIC_FACTORY	= "TopicFactory";

	/*
	 * System properties used for global configuration.
	 */

	/** System property for root directory. */
	public static final String PROP_ROOT_DIR		= "zenvono.root.dir";

	/** System property security policy used by SecurityManager. */
	public static final String PROP_JAVA_SECURITY	= "java.security.policy";

	/** System property for indicating SSL use on RMI. */
	public static final String PROP_USE_RMI_SSL 
									= "rmi.use.ssl";

	/** System property for certificate trust location. */
	public static final String PROP_TRUST_STORE
									= "javax.net.ssl.trustStore";

	/** System property for configuration auto reloading. */
	public static final String PROP_CONFIG_RELOAD= "zenvono.config.autoreload";

	/** System property for logging agent name. */
	public static final String PROP_LOG_AGENT_NAME
													= "zenvono.log.agent.name";

	/** System property for logging message timestamps. */
	public static final String PROP_LOG_TIMESTAMP= "zenvono.log.timestamp";

	/** System property for printing stacktrace of system exceptions. */
	public static final String PROP_LOG_STACKTRACE	= "zenvono.log.stacktrace";

	/** System property for host to be used for connections to agents. */
	public static final String PROP_CMD_HOST	= "zenvono.cmd.host";

	/** System property SMTP host name. */
	public static final String PROP_SMTP_HOST	= "zenvono.smtp.host";

	/** System property for sender name identification with SMTP. */
	public static final String PROP_SMTP_SENDER	= "zenvono.smtp.sender";

	/** System property for logger host. */
	public static final String PROP_LOG_HOST	= "zenvono.log.host";

	/** System property used for JMS provider. */
	public static final String PROP_JMS_HOST	= "zenvono.jms.host";

	/** System property for name of admin person. */
	public static final String PROP_ADMIN_NAME	= "zenvono.agent.admin.name";

	/** System property for e-mail of admin person. */
	public static final String PROP_ADMIN_EMAIL = "zenvono.agent.admin.email";

	/** System property for phone of admin person. */
	public static final String PROP_ADMIN_PHONE = "zenvono.agent.admin.phone";

	/** System property for agent starting time. */
	public static final String PROP_AGENT_START = "zenvono.agent.time.start";

	/** System property for SAX parser. */
	public static final String PROP_XML_SAX_PARSER	= "zenvono.xml.sax.parser";

	/**
	 * The leading asterisk is part of the value.
	 */
	public static final String ADMIN               = "*ADMIN";
}
