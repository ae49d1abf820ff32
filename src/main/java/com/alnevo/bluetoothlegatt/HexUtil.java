package com.alnevo.bluetoothlegatt;

/**
 * Hex text of received UDP data, as UDPUtils's listen loop passes it on.
 */
public class HexUtil {
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	// The first length bytes as upper-case hex, two digits a byte, no separators.
	public static String encodeHexStrByLength(byte[] data, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++) {
			sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]);
			sb.append(HEX_DIGITS[data[i] & 0x0F]);
		}
		return sb.toString();
	}
}
