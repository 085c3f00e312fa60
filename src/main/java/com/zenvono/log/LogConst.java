/*
 * Shared constants for the logging classes: bit flags that LogBase combines into option masks,
 * plus component, severity and log-type names.
 */
package com.zenvono.log;

public interface LogConst
{
	static final String COPYRIGHT = "Copyright Acme Systems, 2001";

	// Options
	static final int OPT_LOG_AGENT_NAME = 0x01;
	/**
	 * Each flag is a distinct power of two, so a mask such as 0x03 turns on both agent name and
	 * timestamp.
	 */
	static final int OPT_LOG_TIMESTAMP = 0x02;
	/**
	 * When this is the only flag set, applyOptions returns the text unchanged.
	 */
	static final int OPT_LOG_STACK_TRACE = 0x04;

	// Types
	static final String STDOUT = "*stdout";			// for use with filenames

	// Components
	static final String COMP_AGENT = "agent";
	static final String COMP_JDBC = "jdbc";
	static final String COMP_STATUS = "status";
	static final String COMP_VCGMGMT = "vcgmgmt";

	// Severities
	static final String SEV_INFO = "INFO";
	static final String SEV_WARNING = "WARNING";
	static final String SEV_ERROR = "ERROR";
	static final String SEV_DEBUG = "DEBUG";

	// log types
	static final String LOG_NULL = "null://";
	static final String LOG_TYPE_RMI = "rmi";
	static final String LOG_TYPE_FILE = "file";
	static final String LOG_TYPE_MAIL = "mail";
	static final String LOG_TYPE_JMS = "jms";
	static final String LOG_TYPE_NULL = "null";

	static final String DEFAULT_LOG = "default.log";

	// Separator between Log type and RMI name or file name
	static final String SEP_LOGSPEC = "://";
}
