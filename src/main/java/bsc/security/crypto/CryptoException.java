/*
 * Checked exception for crypto failures, with or without a message, that callers must catch or
 * declare.
 */
package bsc.security.crypto;

public class CryptoException
extends Exception {
	
	private static final long serialVersionUID = -5000764909946314868L;
	
	public CryptoException() {
		
	}
	
	public CryptoException(
			String message) {
		super(message);
	}
	
}
