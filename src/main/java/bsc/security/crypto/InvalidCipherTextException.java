/*
 * Checked subtype of CryptoException that BlockCipherPadding.padCount declares, so its callers
 * must handle it.
 */
package bsc.security.crypto;

public class InvalidCipherTextException
extends CryptoException {
	
	private static final long serialVersionUID = 6700952057805094414L;
	
	public InvalidCipherTextException() {
		
	}
	
	public InvalidCipherTextException(
			String message) {
		super(message);
	}
	
}
