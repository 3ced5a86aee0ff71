/*
 * Contract for a cipher that works on one block of getBlockSize bytes at a time; init picks
 * encryption or decryption and its parameters.
 */
package bsc.security.crypto;

public interface BlockCipher {
	
	public void init(
			boolean forEncryption,
			CipherParameters params)
	throws IllegalArgumentException;
	
	public String getAlgorithmName();
	
	public int getBlockSize();
	
	/**
	 * Reads a block from in at inOff, writes to out at outOff, and returns an int count.
	 */
	public int processBlock(
			byte[] in,
			int inOff,
			byte[] out,
			int outOff)
	throws DataLengthException,
	IllegalStateException;
	
	public void reset();
	
}
