package com.zenvono.bigfoot.packetinterface;

/**
 * PI_Constants - Packet Interface Constants
 */
public class PI_Constants
{
	/** Copy right info */
	static final String COPYRIGHT = "Copyright Example Systems, 2001";

	/** Non-Encrypted port number that the Packet Interface */
	public static final int PI_NON_ENCRYPTED_PORT = 3100;

	/** Encrypted port number that the Packet Interface */
	public static final int PI_ENCRYPTED_PORT = 3110;

	/** Default port number that the Packet Interface uses */
	public static final int PI_DEFAULT_PORT = PI_NON_ENCRYPTED_PORT;

	/** Status for BigFoot - completed successfully */
	public static final short PI_GOOD = 0;

	/** Status for BigFoot - terminated with errors */
	public static final short PI_ERROR = 1;

	/** Status for BigFoot - in progress */
	public static final short PI_IN_PROGRESS = 2;

	/** Status for BigFoot - timeout contacting controller */
	public static final short PI_TIMEOUT = 4;

	/** Status for BigFoot - invalid command code */
	public static final short PI_INVALID_CMD_CODE = 5;

	/** Status for BigFoot - memory allocation error */
	public static final short PI_MALLOC_ERROR = 6;

	/** Status for BigFoot - invalid parameter(s) */
	public static final short PI_INVALID_PARAMETER_ERROR = 7;

	/** Constant - NONE */
	public static final short TYPE_NONE = 0;

	/** Constant TYPE - ONE */
	public static final short TYPE_ONE = 1;

	/** Constant - Unused */
	public static final long FD_STATE_UNUSED = 0x0;

	/** Constant - Failed */
	public static final long FD_STATE_FAILED = 0x1;

	/** Constant - Operational */
	public static final long FD_STATE_OPERATIONAL = 0x2;

	/** Constant - Power On Reset */
	public static final long FD_STATE_POR = 0x3;

	/** Constant - Trying To Add Controller To VCG */
	public static final long FD_STATE_ADD_CONTROLLER_TO_VCG = 0x4;

	/** Constant - Stranded Cache Data */
	public static final long FD_STATE_STRANDED_CACHE_DATA = 0x5;

	/** Constant - Firmware Update Inactive */
	public static final long FD_STATE_FIRMWARE_UPDATE_INACTIVE = 0x6;

	/** Constant - Firmware Update Active */
	public static final long FD_STATE_FIRMWARE_UPDATE_ACTIVE = 0x7;

	/** Constant - Unfailing controller */
	public static final long FD_STATE_UNFAIL_CONTROLLER = 0x8;
}
