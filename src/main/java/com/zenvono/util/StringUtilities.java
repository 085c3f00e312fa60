package com.zenvono.util;

import java.io.IOException;
import java.io.InputStreamReader;

public class StringUtilities {
	static final String COPYRIGHT = "Copyright Example Systems, 2001";

	/** Block size used when reading from a stream. */
	public static final int BLKSIZE = 1024;

	/**
	 * Static convenience methods prevent direct instantiation of this class.
	 * 
	 */
	private StringUtilities() {
		// Do-nothing private constructor prevents instantiation.
	}

	/**
	 * Converts a char string to a hex string. Each character is written as
	 * its two bytes in printable notation, high byte first.
	 * 
	 * @param input
	 *            The character string to convert.
	 * 
	 * @return The hex string.
	 */
	public static String stringToHex(String input) {
		StringBuffer result = new StringBuffer("0x");
		char[] data = input.toCharArray();
		int tmp_char;
		int tmp_hi;

		for (int i = 0; i < data.length; i++) {
			// Each char is 16 bits. The low byte is masked out here and the high byte is shifted
			// down on the next line.
			tmp_char = data[i] & 0x000000ff;
			tmp_hi = (data[i] >>> 8) & 0x000000ff;

			// Inserting leading 0's and 0 values is messy.
			if (tmp_hi == 0x00) {
				result.append("00");
			} else {
				if (tmp_hi <= 0xf) {
					result.append("0");
				}
				result.append(Integer.toHexString(tmp_hi));
			}

			if (tmp_char == 0x00) {
				result.append("00");
			} else {
				if (tmp_char <= 0xf) {
					result.append("0");
				}
				result.append(Integer.toHexString(tmp_char));
			}
		}

		return result.toString();
	}

	/**
	 * Converts a byte array to a hex string.
	 * 
	 * @param input
	 *            The input byte array to convert.
	 * 
	 * @return The hex string.
	 */
	public static String hexToString(byte[] input) {
		StringBuffer result = new StringBuffer("0x");
		int tmp_char;

		for (int i = 0; i < input.length; i++) {
			// Masking with 0xff turns negative bytes into 0..255. For example, {0x0A, (byte)0xFF}
			// gives "0x0aff".
			tmp_char = input[i] & 0x000000ff;

			// Inserting leading 0's and 0 values is messy.
			if (tmp_char == 0x00) {
				result.append("00");
			} else {
				if (tmp_char <= 0xf) {
					result.append("0");
				}
				result.append(Integer.toHexString(tmp_char));
			}
		}

		return result.toString();
	}

	/**
	 * Right trim a String removing any nulls and spaces.
	 * 
	 * @param name
	 *            The name to be trimmed.
	 * 
	 * @return The trimmed name.
	 */
	public static String rightTrim(String name) {
		if (name == null) {
			return null;
		}

		// An input that is empty or all control or space characters returns a single space, not an
		// empty string.
		if (name.trim().length() == 0) {
			return " ";
		}

		// Count the trailing NULL and whitespace characters.
		int nullCount = 0;

		// If the first char is <= 32 (space or control), only trailing characters are stripped, so
		// leading blanks are kept. For example, "  ab \0" becomes "  ab".
		if (name.charAt(nullCount) <= 32) {
			char [] chars = name.toCharArray();
			// This loop always stops, because the trim check above proves at least one char is
			// above 32.
			for ( int i = chars.length - 1; chars[i] <= 32; i-- ) {
				nullCount++;
			}
			name = name.substring(0, chars.length - nullCount);
		} else {
			// The first char is above 32 here, so trim only removes trailing characters.
			name = name.trim(); 
		}

		
		return name;
	}

	/**
	 * Convert an input stream into a string.
	 * 
	 * @param isr the input stream reader
	 * 
	 * @return A string built from the input stream
	 * 
	 * @throws IOException
	 *             Throws an IOException if there is a problem reading the input stream.
	 */
	public static String inputStreamReaderToString(InputStreamReader isr)
			throws IOException {
		char[] buf = new char[BLKSIZE];

		StringBuffer result = new StringBuffer();
		int length = 0;

		// read returns -1 at end of stream. The stream is read in blocks of BLKSIZE chars and is
		// not closed here.
		while ((length = isr.read(buf)) > 0) {
			result.append(buf, 0, length);
		}

		return result.toString();
	}
}
