package com.zenvono.util;

import com.zenvono.ConfigConst;

/**
 * Reads configuration values written as "XT" followed by the hex form of
 * StringUtilities.stringToHex ("0x", then four hex digits a char, high byte first).
 */
public class Crypt {
	static final String COPYRIGHT = "Copyright Example Systems, 2001";

	/**
	 * Static convenience methods prevent direct instantiation of this class.
	 */
	private Crypt() {
	}

	/**
	 * Returns the original text of a value such as "XT0x00610062".
	 * 
	 * @param input
	 *            The value, "XT0x" followed by four hex digits a char.
	 * 
	 * @return The original text.
	 */
	public static String decrypt(String input) {
		String hex = input.substring(ConfigConst.ENCRYPTION_PREFIX.length());
		// Capacity is one char for every four hex digits that follow the prefix.
		StringBuffer result = new StringBuffer(hex.length() / 4);

		// Each group of four hex digits is one char; for example "0061" is 0x61, 'a'. A trailing
		// group of fewer than four digits is ignored.
		for (int i = 0; i + 4 <= hex.length(); i += 4) {
			result.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
		}

		return result.toString();
	}
}
