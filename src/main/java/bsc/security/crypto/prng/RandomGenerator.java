/*
 * Contract for a random byte source that takes extra seed as bytes or a long, then fills an array
 * or a slice.
 */
package bsc.security.crypto.prng;

public interface RandomGenerator {
	
	public void addSeedMaterial(
			byte[] inSeed);
	
	public void addSeedMaterial(
			long rSeed);
	
	public void nextBytes(
			byte[] bytes);
	
	public void nextBytes(
			byte[] bytes,
			int start,
			int len);
	
}
