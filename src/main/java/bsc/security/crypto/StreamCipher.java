/*
 * Contract for a cipher that works byte by byte, set up by init with a direction and parameters.
 */
package bsc.security.crypto;

public interface StreamCipher {
	
	public void init(
			boolean forEncryption,
			CipherParameters params)
	throws IllegalArgumentException;
	
	public String getAlgorithmName();
	
	/**
	 * Takes and returns one byte, while processBytes handles len bytes from in at inOff into out
	 * at outOff.
	 */
	public byte returnByte(
			byte in);
	
	public void processBytes(
			byte[] in,
			int inOff,
			int len,
			byte[] out,
			int outOff)
	throws DataLengthException;
	
	public void reset();
	
}
