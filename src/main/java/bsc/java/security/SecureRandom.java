package bsc.java.security;

import java.util.Random;

/**
 * The random source that BlockCipherPadding.init takes; CLDC has no java.security.SecureRandom.
 */
public class SecureRandom extends Random {
}
