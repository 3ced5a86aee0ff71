package bsc.security;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Checksums and ciphers of the connection to the server. The cipher number 1 is AES-256 in CBC
 * mode with PKCS7 padding; its key is a 32-byte SHA-256 digest and its IV is all zero.
 */
public class BSCCrypt {

	public static final int AES256 = 1;

	public static byte[] getSHA256Checksum(byte[] data) {
		SHA256Digest digest = new SHA256Digest();
		digest.update(data, 0, data.length);
		byte[] result = new byte[digest.getDigestSize()];
		digest.doFinal(result, 0);
		return result;
	}

	/** @return data encrypted with key, or null for an unknown cipher */
	public static byte[] encode(byte[] data, byte[] key, int cipher) {
		return process(true, data, key, cipher);
	}

	/** @return data decrypted with key, or null if they don't decrypt with it */
	public static byte[] decode(byte[] data, byte[] key, int cipher) {
		return process(false, data, key, cipher);
	}

	private static byte[] process(boolean encrypt, byte[] data, byte[] key, int cipher) {
		if (cipher != AES256) {
			return null;
		}
		BufferedBlockCipher aes = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()));
		try {
			aes.init(encrypt, new KeyParameter(key));
			byte[] out = new byte[aes.getOutputSize(data.length)];
			int length = aes.processBytes(data, 0, data.length, out, 0);
			length += aes.doFinal(out, length);
			if (length == out.length) {
				return out;
			}
			byte[] result = new byte[length];
			System.arraycopy(out, 0, result, 0, length);
			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
