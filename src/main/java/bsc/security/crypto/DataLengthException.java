/*
 * Unchecked exception that processBlock and processBytes declare; it extends
 * RuntimeCryptoException, so callers need not catch it.
 */
package bsc.security.crypto;

public class DataLengthException
extends RuntimeCryptoException {
	
	private static final long serialVersionUID = -2809035149372797370L;
	
	public DataLengthException() {
		
	}
	
	public DataLengthException(
			String message) {
		super(message);
	}
	
}
