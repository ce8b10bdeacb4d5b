/*
 * Codes the tunnel's secret and its packets. A secret is decoded from base64 as it is. encrypt and
 * decrypt share one packet layout, a 16-byte IV and then the cipher text, and both derive the AES
 * key from the connection key through secretKey. Any failure inside them is rethrown as
 * IllegalStateException.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The tunnel's secret and packet coding. A secret is base64 text; packets are AES/CBC with a random
 * IV sent ahead of the cipher text, keyed by the first bits/8 bytes of the SHA-256 of the
 * connection key. flags: the start-up setting App.onCreate passes on to the analytics start
 * (analytics.ContextTask), performance-metrics flags; 0 turns them all off.
 */
public final class CryptoUtils {
    /**
     * A plain static read at start-up, so it must be set before App.onCreate reads it.
     */
    public static int flags = 0;

    public static byte[] decode(String secret) {
        // NO_WRAP does not insert line breaks in output; malformed base64 makes decode throw
        // IllegalArgumentException.
        return Base64.decode(secret, Base64.NO_WRAP);
    }

    /**
     * The bytes of the secret as the websocket tunnel sends them on open.
     */
    public static byte[] encodeSecret(String secret) {
        return decode(secret);
    }

    public static byte[] encrypt(byte[] data, int bits, String key) {
        try {
            byte[] iv = new byte[16];
            // A new random IV for every packet, one AES block long.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key, bits), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            // Layout is IV then cipher text. Five bytes of data pad to one 16-byte block, giving
            // 32 bytes in all.
            byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return result;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is read from the first 16 bytes, and the key is always 128 bits, so this
            // opens packets encrypted with bits 128. Input shorter than 16 bytes fails and ends as
            // IllegalStateException.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key, 128), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec secretKey(String key, int bits) throws Exception {
        // The key text is hashed as UTF-8, giving 32 bytes.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // bits/8 bytes of the digest are kept: 128 gives 16 and 256 gives 32. A size AES does not
        // take makes cipher.init throw.
        return new SecretKeySpec(Arrays.copyOf(digest, bits / 8), "AES");
    }
}
