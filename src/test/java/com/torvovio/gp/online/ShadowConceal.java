/*
 * Robolectric shadows for Conceal's native cipher classes. CipherHybrid's shadow keeps the cipher
 * id and key chain and passes them into each EncryptHybrid or DecryptHybrid it makes. Each of
 * those is driven in order: start, then write or read once per chunk, then end. Both directions
 * run two ciphers over the same chunks: CTR produces the output bytes, and GCM only builds or
 * checks the tag. The header bytes and the entity are the associated data.
 */
package com.torvovio.gp.online;

import com.facebook.android.crypto.keychain.AndroidCryptoLibrary;
import com.facebook.cipher.jni.CipherHybrid;
import com.facebook.cipher.jni.DecryptHybrid;
import com.facebook.cipher.jni.EncryptHybrid;
import com.facebook.crypto.keychain.KeyChain;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part of Conceal's native crypto library (libconcealjni, which a phone loads and the
 * host JVM has no build of): the native methods of Conceal's cipher classes do the same AES-GCM
 * work with javax.crypto. A file is the header {version 1, cipher id} + IV, the ciphertext, then
 * the 16-byte tag, as Conceal's Java streams read and write it. The ciphertext is produced chunk by
 * chunk with AES-CTR from the counter GCM uses for data (IV || 2), which is GCM's ciphertext; a GCM
 * cipher run beside it over the same data gives and checks the tag.
 */
public class ShadowConceal {

    private static Cipher ctr(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        // For a 12-byte IV the copy adds four zero bytes and the last is set to 2, so the counter
        // block is the IV followed by 00 00 00 02.
        byte[] counter = Arrays.copyOf(iv, 16);
        counter[15] = 2;
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(counter));
        return cipher;
    }

    private static Cipher gcm(int mode, byte[] key, byte[] iv, byte cipherId, byte[] entity) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag; the two header bytes go in first, then the entity, so data read back with
        // another cipher id or entity fails its tag check.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        cipher.updateAAD(new byte[] {1, cipherId});
        cipher.updateAAD(entity);
        return cipher;
    }

    /** The library is there: on a phone, SoLoader loads it from the APK. */
    @Implements(AndroidCryptoLibrary.class)
    public static class ShadowAndroidCryptoLibrary {
        @Implementation
        protected void ensureCryptoLoaded() {
        }
    }

    @Implements(CipherHybrid.class)
    public static class ShadowCipherHybrid {
        private byte cipherId;
        private KeyChain keyChain;

        @Implementation
        protected void __constructor__(byte cipherId, KeyChain keyChain) {
            this.cipherId = cipherId;
            this.keyChain = keyChain;
        }

        @Implementation
        protected EncryptHybrid createEncrypt(byte[] entity, int offset, int length) throws Exception {
            // Every encryption draws a new IV from the key chain, and only entity[offset,
            // offset+length) is copied.
            EncryptHybrid encrypt = new EncryptHybrid(keyChain.getCipherKey(), keyChain.getNewIV(),
                    Arrays.copyOfRange(entity, offset, offset + length));
            ((ShadowEncryptHybrid) Shadow.extract(encrypt)).cipherId = cipherId;
            return encrypt;
        }

        @Implementation
        protected DecryptHybrid createDecrypt(byte[] entity, int offset, int length) throws Exception {
            // Takes no IV: decryption gets it from the header passed to start.
            DecryptHybrid decrypt = new DecryptHybrid(keyChain.getCipherKey(), Arrays.copyOfRange(entity, offset, offset + length));
            ((ShadowDecryptHybrid) Shadow.extract(decrypt)).cipherId = cipherId;
            return decrypt;
        }
    }

    @Implements(EncryptHybrid.class)
    public static class ShadowEncryptHybrid {
        private byte cipherId;
        private byte[] key;
        private byte[] iv;
        private byte[] entity;
        /**
         * Both ciphers stay null until start, so write and end must not come first.
         */
        private Cipher stream;
        private Cipher tag;

        @Implementation
        protected void __constructor__(byte[] key, byte[] iv, byte[] entity) {
            this.key = key;
            this.iv = iv;
            this.entity = entity;
        }

        @Implementation
        protected byte[] start() throws GeneralSecurityException {
            stream = ctr(Cipher.ENCRYPT_MODE, key, iv);
            tag = gcm(Cipher.ENCRYPT_MODE, key, iv, cipherId, entity);
            // Version, cipher id, then the IV, e.g. 14 bytes for a 12-byte IV.
            byte[] header = new byte[2 + iv.length];
            header[0] = 1;
            header[1] = cipherId;
            System.arraycopy(iv, 0, header, 2, iv.length);
            return header;
        }

        @Implementation
        protected void write(byte[] in, int inOffset, byte[] out, int outOffset, int length) throws GeneralSecurityException {
            byte[] chunk = Arrays.copyOfRange(in, inOffset, inOffset + length);
            // The GCM cipher sees the plaintext only to grow the tag, and its ciphertext output is
            // dropped; CTR keeps lengths, so out needs length free bytes from outOffset.
            tag.update(chunk);
            stream.update(chunk, 0, length, out, outOffset);
        }

        @Implementation
        protected byte[] end() throws GeneralSecurityException {
            // doFinal returns any ciphertext the GCM cipher still holds, followed by the 16-byte
            // tag, so the last 16 bytes are the tag however much was held.
            byte[] last = tag.doFinal();
            return Arrays.copyOfRange(last, last.length - 16, last.length);
        }
    }

    @Implements(DecryptHybrid.class)
    public static class ShadowDecryptHybrid {
        private byte cipherId;
        private byte[] key;
        private byte[] entity;
        private Cipher stream;
        private Cipher tag;

        @Implementation
        protected void __constructor__(byte[] key, byte[] entity) {
            this.key = key;
            this.entity = entity;
        }

        @Implementation
        protected void start(byte[] header) throws GeneralSecurityException {
            // Rejects another version byte or another cipher id before any key work.
            if (header[0] != 1 || header[1] != cipherId) {
                throw new IllegalStateException("unexpected Conceal header");
            }
            // The IV is the rest of the header, so its length is whatever the caller's header
            // holds beyond two bytes.
            byte[] iv = Arrays.copyOfRange(header, 2, header.length);
            stream = ctr(Cipher.DECRYPT_MODE, key, iv);
            tag = gcm(Cipher.DECRYPT_MODE, key, iv, cipherId, entity);
        }

        @Implementation
        protected void read(byte[] in, int inOffset, byte[] out, int outOffset, int length) throws GeneralSecurityException {
            byte[] chunk = Arrays.copyOfRange(in, inOffset, inOffset + length);
            // Here the GCM cipher is fed the ciphertext; CTR hands back plaintext at once, before
            // the tag is checked, so a caller can see data that end later rejects.
            tag.update(chunk);
            stream.update(chunk, 0, length, out, outOffset);
        }

        @Implementation
        protected boolean end(byte[] expected) throws GeneralSecurityException {
            try {
                // The expected tag is given as the final input; GCM decryption compares the last
                // 16 bytes it received with the tag it computed. A mismatch throws
                // AEADBadTagException, which becomes false, and any other GeneralSecurityException
                // is passed on.
                tag.doFinal(expected);
                return true;
            } catch (AEADBadTagException e) {
                return false;
            }
        }
    }
}
