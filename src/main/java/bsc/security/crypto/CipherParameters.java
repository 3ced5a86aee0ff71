/*
 * Empty marker interface that both cipher init methods accept for their setup parameters.
 */
package bsc.security.crypto;

public interface CipherParameters {
	
}
