package com.zenvono;

/**
 * Constants used in system configuration files.
 *
 *
 */
public interface ConfigConst 
{
	/** Copyright statement. */
	public static final String COPYRIGHT = "Copyright Examplecorp, 2001";

	/** Encryption prefix. */
	public static final String ENCRYPTION_PREFIX = "XT0x";

	/** Refer to configuration main file. */
	static final String STANZA_CONFIG		= "config";
	
	/** Agent configuration. */
	static final String STANZA_AGENT		= "agent";
	
	/** Global systems configuration. */
	static final String STANZA_PROPERTIES	= "properties";

	/** Classes automatically loaded. */
	static final String STANZA_AUTOLOAD_CLASSES	= "autoload.classes";
	
	/** Services provided by this agent. */
	static final String STANZA_SERVICES		= "services";
	
	/** Log configuration. */
	static final String STANZA_LOG			= "log";

	/** Log mail filter configuration. */
	static final String STANZA_LOG_MAIL		= "log.mail";

	/** Topics configuration. */
	static final String STANZA_TOPICS		= "topics";
	
	/** Session cleanup. */
	static final String STANZA_SESSION_CLEANUP	= "session.cleanup";

	/**
	 * Interface fields are implicitly public static final, so these have the same visibility as
	 * the fields marked public. These are key names only. The unit of each value is set by the
	 * code that reads it.
	 */
	static final String KEY_CLEANUP_INTERVAL	= "cleanup.interval";
	
	static final String KEY_MAX_IDLE_TIME		= "max.idle.time";

	/**
	 * A bare name, without the dotted form of the neighbouring keys. Config files must use this
	 * exact spelling.
	 */
	static final String XTSESSION = "xtsession";

	/** Other configuration files. */
	static final String KEY_CONFIG_NEXT = "config.next";

	/** RMI port used by the servers. */
	static final String KEY_ZENVONO_PORT = "zenvono.port";

	/** SMTP host. */
	static final String KEY_SMTP_HOST = "smtp.host";

	/** E-mail sender identification. */
	static final String KEY_SENDER = "sender";

	/** Name of the admin person.  */
	static final String KEY_ADMIN_NAME = "admin.name";

	/** E-mail of the admin person.  */
	static final String KEY_ADMIN_EMAIL = "admin.email";

	/** Phone number of the admin person.  */
	static final String KEY_ADMIN_PHONE = "admin.phone";

	/** Agent name. */
	static final String KEY_AGENT_NAME = "agent.name";

	/** JDBC driver used to connect to databases. */
	static final String KEY_JDBC_DRIVER = "jdbc.driver";

	/** JDBC URL used to connect to databases. */
	static final String KEY_JDBC_URL = "jdbc.url";
	
	/** JDBC user used to connect to databases. */
	static final String KEY_JDBC_USER = "jdbc.user";
	
	/** JDBC password used to connect to databases. */
	static final String KEY_JDBC_PASSWORD = "jdbc.password";

	/** Image Directory. */
	static final String IMAGE_DIR = "image.dir";

	/** Mail configuration. */
	static final String STANZA_MAIL = "mail";

	/** SMTP hosts for mail notification. Use general key-value pair without 'value'.
	 */
	static final String STANZA_MAIL_HOSTS = "mail.hosts";
	
	/** Watchdog options. Use general key-value pair without 'value'.
	 */
	static final String STANZA_WATCHDOG_OPTIONS				= "watchdog.options";
	
	/** Nominal directories on the mail server. Use general key-value pair without 'value'.
	 */
	static final String STANZA_MAIL_DIRECTORIES = "mail.directories";

	/** Mail generator options. */
	static final String STANZA_MAIL_OPTIONS = "mail.options";
	
    /**
     * Same string as KEY_MAIL_HOST. One names a stanza and the other a key, so only the kind of
     * lookup tells them apart.
     */
    static final String STANZA_MAIL_HOST = "mail.host";
	/** Mail users. */
	static final String STANZA_MAIL_USERS = "mail.users";

	/** People to notify when email is received containing an error. */
	static final String STANZA_MAIL_ERROR_NOTIFICATION = "mail.error.notification";

	/** People to notify on system errors. */
	static final String STANZA_MAIL_SYSTEM_NOTIFICATION = "mail.system.notification";

	/** People to notify when email is received with an invalid format. */
	static final String STANZA_MAIL_INVALID_FORMAT_NOTIFICATION 
					= "mail.invalid.format.notification";

	/** People to notify on all processed emails. */
	static final String STANZA_MAIL_FORWARD_ALL_NOTIFICATION 
					= "mail.forward.all.notification";

	/** People to notify on general update emails. */
	static final String STANZA_MAIL_FORWARD_GENERAL_UPDATE_NOTIFICATION 
					= "mail.forward.generalUpdate.notification";

	/** People to notify on error emails. */
	static final String STANZA_MAIL_FORWARD_ERROR_NOTIFICATION 
					= "mail.forward.error.notification";

	/** People to notify on serious failure emails. */
	static final String STANZA_MAIL_FORWARD_SERIOUS_FAILURE_NOTIFICATION 
					= "mail.forward.seriousFailure.notification";

	/** People to notify on unknown emails. */
	static final String STANZA_MAIL_FORWARD_UNKNOWN_NOTIFICATION 
					= "mail.forward.unknown.notification";

	/** People to notify on snmp emails. */
	static final String STANZA_MAIL_FORWARD_SNMP_NOTIFICATION 
					= "mail.forward.snmp.notification";

	/** People to notify on snmp heartbeat failures. */
	static final String STANZA_MAIL_FORWARD_SNMP_HEARTBEAT_NOTIFICATION 
					= "mail.forward.snmp.heartbeat.notification";

	/** People to notify email heartbeat failures. */
	static final String STANZA_MAIL_WATCHDOG_NOTIFICATION = "mail.watchdog.notification";

	/** List of acceptable errors or regular expressions to filter. */
	static final String STANZA_MAIL_ACCEPTABLE_ERRORS = "mail.acceptable.errors";

	/** Indicate MAG messages must be of this level or above to
	 * get send out  e.g. ignore below this level */
	static final String STANZA_MAIL_MAG_MSG_LEVELS = "mail.mag.message_levels";

	/** Do not process this MAG messages e.g. drop them. */
	static final String STANZA_MAIL_MAG_IGNORELIST = "mail.mag.ignore.all";
	
	/** Do not process this MAG messages e.g. drop them. */
	static final String STANZA_MAIL_MAG_GU_IGNORELIST = "mail.mag.ignore.generalUpdate";
	
	/** Do not process this MAG messages e.g. drop them. */
	static final String STANZA_MAIL_MAG_ERR_IGNORELIST = "mail.mag.ignore.error";

	/** Do not process this MAG messages e.g. drop them. */
	static final String STANZA_MAIL_MAG_SF_IGNORELIST = "mail.mag.ignore.seriousFailure";	

	/** People to notify when watchdog doesn't receive heart beat email from target mail host. */
	static final String STANZA_HEART_BEAT_NOTIFICATION 
					= "mail.heart.beat.notification";
	
	/** Host are asked for heart beat response. Use general key-value pair without 'value'.
	 */
	static final String STANZA_HEART_BEAT_MONITOR = "heart.beat.monitor";
	
	/** List of heart beat monitor that are ignored. Use general key-value pair without 'value'.
	 */
	static final String STANZA_HEART_BEAT_MONITOR_IGNORE = "heart.beat.monitor.ignore";
	/** List of heart beat verifications. Use general key-value pair without 'value'.
	 */
	static final String STANZA_MAIL_SNMP_HEARTBEAT_VERIFICATION = "mail.snmp.heartbeat.verification"; 
	
	/** Notifications for snmp heart beat. */
	static final String STANZA_MAIL_SNMP_HEARTBEAT_ERROR_NOTIFICATION = 
							"mail.snmp.heartbeat.error.notification"; 
	/** Pre defined keys. */
	static final String KEY_MAIL_HOST_DEFAULT = "default";
	
	/**
	 * Fixed key name, like KEY_MAIL_HOST_DEFAULT above. Changing either string stops existing
	 * config entries under the old name from matching.
	 */
	static final String KEY_MAIL_HOST_MAIN = "main";

	/** Mail protocol and host keys. */
	static final String KEY_MAIL_STORE_PROTOCOL = "mail.store.protocol";

    static final String KEY_MAIL_TRANSPORT_PROTOCOL = "mail.transport.protocol";

    static final String KEY_MAIL_HOST = "mail.host";

    static final String KEY_WATCHDOG_MAIL_HOST = "watchdog.mail.host";

    static final String KEY_WATCHDOG_MAX_TIME_DIFF = "watchdog.max.time.diff";

    static final String KEY_WATCHDOG_FILE = "watchdog.file";

    static final String KEY_WATCHDOG_MONITOR_FREQUENCY = "watchdog.monitor.frequency";

    static final String KEY_WATCHDOG_ERROR_SLEEP_TIME = "watchdog.error.sleep.time";

	/**
	 * KEY_MAIL_USER, KEY_MAIL_IMAP_USER and KEY_MAIL_SMTP_USER are three separate keys. Setting
	 * one does not set the others.
	 */
	static final String KEY_MAIL_USER = "mail.user";

	/**
	 * This key's value is a password, so treat the value as a secret wherever it is logged or
	 * copied.
	 */
	static final String KEY_MAIL_PW = "mail.user.pw";

    /**
     * Distinct from the bare KEY_FROM below; the two strings never match each other.
     */
    static final String KEY_MAIL_FROM = "mail.from";

    static final String KEY_MAIL_IMAP_USER = "mail.imap.user";

    static final String KEY_MAIL_SMTP_USER = "mail.smtp.user";

    static final String KEY_MAIL_IMAP_HOST = "mail.imap.host";

    static final String KEY_MAIL_SMTP_HOST = "mail.smtp.host";

    static final String KEY_MAIL_SEARCH_FOLDER = "mail.search.folder";

    /**
     * Each mail category has three keys named mail.<category>.dir, .folder and .archive. A new
     * category should follow the same pattern.
     */
    static final String KEY_MAIL_GENERAL_UPDATE_DIR = "mail.generalUpdate.dir";

    static final String KEY_MAIL_GENERAL_UPDATE_FOLDER = "mail.generalUpdate.folder";

    static final String KEY_MAIL_GENERAL_UPDATE_ARCHIVE = "mail.generalUpdate.archive";

    static final String KEY_MAIL_ERROR_DIR = "mail.error.dir";

    static final String KEY_MAIL_ERROR_FOLDER = "mail.error.folder";

    static final String KEY_MAIL_ERROR_ARCHIVE = "mail.error.archive";

    static final String KEY_MAIL_SERIOUS_FAILURE_DIR = "mail.seriousFailure.dir";

    static final String KEY_MAIL_SERIOUS_FAILURE_FOLDER = "mail.seriousFailure.folder";

    static final String KEY_MAIL_SERIOUS_FAILURE_ARCHIVE = "mail.seriousFailure.archive";

    static final String KEY_MAIL_UNKNOWN_DIR = "mail.unknown.dir";

    static final String KEY_MAIL_UNKNOWN_FOLDER = "mail.unknown.folder";

    static final String KEY_MAIL_UNKNOWN_ARCHIVE = "mail.unknown.archive";

	/**
	 * Same three-key pattern for the unprocessed, sysError and snmp categories below.
	 */
	static final String KEY_MAIL_UNPROCESSED_DIR = "mail.unprocessed.dir";

    static final String KEY_MAIL_UNPROCESSED_FOLDER = "mail.unprocessed.folder";

    static final String KEY_MAIL_UNPROCESSED_ARCHIVE = "mail.unprocessed.archive";

	static final String KEY_MAIL_SYS_ERROR_DIR = "mail.sysError.dir";

    static final String KEY_MAIL_SYS_ERROR_FOLDER = "mail.sysError.folder";

    static final String KEY_MAIL_SYS_ERROR_ARCHIVE = "mail.sysError.archive";

	static final String KEY_MAIL_SNMP_DIR = "mail.snmp.dir";

	static final String KEY_MAIL_SNMP_FOLDER = "mail.snmp.folder";

	static final String KEY_MAIL_SNMP_ARCHIVE = "mail.snmp.archive";

	static final String KEY_MAIL_FORWARD = "mail.forward";

	static final String KEY_MAIL_EXPUNGE = "mail.expunge";

	static final String KEY_MAIL_CREATE_FOLDER = "mail.createFolder";

	static final String KEY_MAIL_LOCAL_DEBUG = "mail.local.debug";

	static final String KEY_MAIL_MONITOR_FREQUENCY = "mail.monitor.frequency";

    /**
     * Bare keys with no "mail." prefix. They mean something only within the stanza they are looked
     * up in.
     */
    static final String KEY_TO = "to";

    static final String KEY_SUBJECT = "subject";

    static final String KEY_FROM = "from";

    static final String KEY_MAIL_FILEAGENT_FREQ = "mail.fileagent.frequency";

    static final String KEY_MAIL_FILEAGENT_MONITORDIR = "mail.fileagent.dir.monitor";

    /**
     * message_level uses an underscore, unlike the camelCase names above. Config entries must
     * match this spelling exactly.
     */
    static final String KEY_MAG_DFT_LEVEL = "mail.mag.message_level.default";

    /**
     * A separate key from KEY_MAIL_SMTP_HOST; the "notify" segment keeps the two apart.
     */
    static final String KEY_NOTIFY_HOST = "mail.notify.smtp.host";

	static final String KEY_MONITOR_TIME = "monitor.time";

	static final String KEY_HOURS_DIFFERENCE = "hours.difference";

	/**
	 * Distinct from KEY_MAIL_MONITOR_FREQUENCY and KEY_WATCHDOG_MONITOR_FREQUENCY; each of the
	 * three is read on its own.
	 */
	static final String KEY_MONITOR_FREQUENCY = "monitor.frequency";

	/**
	 * Global.initInternal reads this with default "no". Only "yes", in any case, turns on SSL for
	 * RMI.
	 */
	static final String KEY_RMISSL = "rmi.ssl";

	/** Pdisk status reporting. */
	static final String STANZA_PDISK_STATUS = "pdisk.status";
}
