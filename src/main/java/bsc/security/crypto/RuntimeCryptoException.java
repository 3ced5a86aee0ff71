/*
 * Unchecked base for crypto errors, with or without a message; catching it also catches
 * DataLengthException.
 */
package bsc.security.crypto;

public class RuntimeCryptoException
extends RuntimeException {
	
	private static final long serialVersionUID = 2338766457180943300L;
	
	public RuntimeCryptoException() {
		
	}
	
	public RuntimeCryptoException(
			String message) {
		super(message);
	}
	
}
