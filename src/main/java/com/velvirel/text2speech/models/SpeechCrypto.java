/*
 * Encrypts strings with AES-GCM into a text form of "ENC1:" plus lowercase hex, and reverses it.
 * encrypt draws a fresh random IV, seals the UTF-8 bytes and hex-encodes the IV followed by the
 * ciphertext. decrypt checks the prefix, decodes the hex, splits the IV off the front and opens
 * the rest. toHex and fromHex are the shared codec, and both directions need the same key bytes.
 */
package com.velvirel.text2speech.models;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class SpeechCrypto {
    
    /**
     * GCM nonce length; decrypt reads exactly this many leading bytes back as the IV.
     */
    private static final int IV_BYTES = 12;
    
    /**
     * Authentication tag length; the cipher appends these 16 bytes to the ciphertext.
     */
    private static final int TAG_BITS = 128;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PREFIX = "ENC1:";
    
    private SpeechCrypto() {
        super();
    }
    
    public final boolean isEncrypted(@org.jetbrains.annotations.NotNull()
    java.lang.String data) {
        return data.startsWith(PREFIX);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String encrypt(@org.jetbrains.annotations.NotNull()
    byte[] key, @org.jetbrains.annotations.NotNull()
    java.lang.String plaintext) throws java.security.InvalidAlgorithmParameterException, java.security.InvalidKeyException, java.security.NoSuchAlgorithmException, javax.crypto.BadPaddingException, javax.crypto.IllegalBlockSizeException, javax.crypto.NoSuchPaddingException {
        // A new random IV on each call means equal plaintexts under one key give different
        // outputs. The output is 5 + 2*(12 + n + 16) characters long, so a 2-byte plaintext gives
        // 65.
        byte[] iv = new byte[IV_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The key must be 16, 24 or 32 bytes, or init throws InvalidKeyException; encrypt passes
        // that exception to its caller rather than catching it.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        byte[] bytes = plaintext.getBytes(Charsets.UTF_8);
        byte[] sealed = cipher.doFinal(bytes);
        // Output is PREFIX followed by hex of IV + ciphertext.
        return Intrinsics.stringPlus(PREFIX, toHex(ArraysKt.plus(iv, sealed)));
    }
    
    @org.jetbrains.annotations.Nullable()
    public final java.lang.String decrypt(@org.jetbrains.annotations.NotNull()
    byte[] key, @org.jetbrains.annotations.NotNull()
    java.lang.String data) {
        Object result;
        try {
            // Every failure ends as null rather than an exception: a missing prefix, odd hex
            // length, a non-hex digit, a wrong key, or a tag mismatch from altered data.
            if (!isEncrypted(data)) {
                return null;
            }
            byte[] payload = fromHex(StringsKt.removePrefix(data, PREFIX));
            // Requires at least one byte after the IV. Payloads that pass this check but are still
            // shorter than the 16-byte tag fail in doFinal, and that failure is caught.
            if (payload.length <= IV_BYTES) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(TAG_BITS, ArraysKt.copyOfRange(payload, 0, IV_BYTES)));
            byte[] plain = cipher.doFinal(payload, IV_BYTES, payload.length - IV_BYTES);
            Charset charset = Charsets.UTF_8;
            result = new String(plain, charset);
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }
        return (String) (!(result instanceof kotlin.Result.Failure) ? result : null);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String toHex(@org.jetbrains.annotations.NotNull()
    byte[] bytes) {
        // An empty separator, prefix and postfix with limit -1 give plain concatenated pairs; for
        // example, {0x0A, -1} becomes "0aff".
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", SpeechCrypto::hexByte);
    }
    
    @org.jetbrains.annotations.Nullable()
    public final byte[] fromHex(@org.jetbrains.annotations.NotNull()
    java.lang.String hex) {
        // Each pair parses as 0..255 and the byte cast wraps it, so "ff" becomes -1, which inverts
        // toHex. An odd length throws IllegalArgumentException instead.
        if (hex.length() % 2 == 0) {
            int length = hex.length() / 2;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int offset = i * 2;
                String pair = hex.substring(offset, offset + 2);
                CharsKt.checkRadix(16);
                bytes[i] = (byte) Integer.parseInt(pair, 16);
            }
            return bytes;
        }
        Intrinsics.throwIllegalArgument("Odd hex length");
        return null;
    }
    
    public static java.lang.CharSequence hexByte(byte value) {
        return formatHexByte(value);
    }
    
    private static final java.lang.CharSequence formatHexByte(byte value) {
        // Formatting a Byte with %x treats negative values as unsigned, so -1 prints "ff", and %02
        // pads 10 to "0a".
        return String.format("%02x", value);
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final com.velvirel.text2speech.models.SpeechCrypto INSTANCE = new SpeechCrypto();
}
