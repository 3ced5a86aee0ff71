/*
 * Digest that also reports a byte length through getByteLength.
 */
package bsc.security.digest;

public interface ExtendedDigest
extends Digest {
	
	public int getByteLength();
	
}
