/*
 * Implements the RC4 stream cipher. A 256-byte state is keyed from the UTF-8 bytes of the
 * password, and then each data byte is XORed with the next keystream byte. Because XOR undoes
 * itself, encrypt and decrypt run the same routine, and a null input or password gives null.
 */
package com.lorvelix.utils;

import java.io.UnsupportedEncodingException;

public class Rc4Cipher {
	
	public static byte[] encrypt(byte[] dataBytes, String pwd){
		if(dataBytes != null && pwd != null)
			return crypt(dataBytes, pwd);
		else
			return null;
	}
	
	public static byte[] decrypt(byte[] dataBytes, String pwd){
		if(dataBytes != null && pwd != null)
			return crypt(dataBytes, pwd);
		else
			return null;
	}
	
	private static byte[] createSbox(String pwd) {
		byte[] keyBytes = null;
		try {
			keyBytes = pwd.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] sbox = new byte[256];
		for (int i = 0; i < 256; i++) {
			sbox[i] = (byte) i;
		}

		// An empty key returns null instead of a keyed state.
		if (keyBytes == null || keyBytes.length == 0)
			return null;

		// Key scheduling: j adds the current key byte and state byte modulo 256, while the key
		// index k wraps around the key.
		for (int i = 0, j = 0, k = 0; i < 256; i++) {
			j = (j + (keyBytes[k] & 0xFF) + (sbox[i] & 0xFF)) & 0xFF;
			byte temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;

			k++;
			k %= keyBytes.length;
		}
		return sbox;
	}

	private static byte[] crypt(byte[] dataBytes, String pwd) {
		// The state is rebuilt on each call, so every message starts the keystream from its
		// beginning.
		byte[] sbox = createSbox(pwd);
		byte[] result = new byte[dataBytes.length];
		int x = 0, y = 0;
		for (int i = 0; i < dataBytes.length; i++) {
			x++;
			x &= 0xFF;
			y = (y + (sbox[x] & 0xFF)) & 0xFF;
			byte temp = sbox[x];
			sbox[x] = sbox[y];
			sbox[y] = temp;

			// Masking with 0xFF turns signed bytes into 0 to 255 before they are used as indexes.
			int k = ((sbox[x] & 0xFF) + (sbox[y] & 0xFF)) & 0xFF;
			result[i] = (byte) (dataBytes[i] ^ sbox[k]);
		}
		return result;
	}

}
