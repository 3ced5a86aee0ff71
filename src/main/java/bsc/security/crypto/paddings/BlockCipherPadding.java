/*
 * Contract for block padding: init takes a SecureRandom, addPadding pads from inOff and returns an
 * int, and padCount may reject input with InvalidCipherTextException.
 */
package bsc.security.crypto.paddings;

import bsc.security.crypto.InvalidCipherTextException;

import java.security.SecureRandom;

public interface BlockCipherPadding {
	
	public void init(
			SecureRandom random)
				throws IllegalArgumentException;
	
	public String getPaddingName();
	
	public int addPadding(
			byte[] in,
			int inOff);
	
	public int padCount(
			byte[] in)
				throws InvalidCipherTextException;
	
}
