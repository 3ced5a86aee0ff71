/*
 * Contract for an incremental digest: feed bytes with update, finish with doFinal into out at
 * outOff, and reset to start again.
 */
package bsc.security.digest;

public interface Digest {
	
	public String getAlgorithmName();
	
	public int getDigestSize();
	
	public void update(
			byte in);
	
	public void update(
			byte[] in,
			int inOff,
			int len);
	
	public int doFinal(
			byte[] out,
			int outOff);
	
	public void reset();
	
}
