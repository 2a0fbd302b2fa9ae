/*
 * Encrypts and decrypts files with the Conceal library, using one Crypto and one Entity held in
 * static fields that every caller shares. init must run first: it builds the Entity from the given
 * name and a Crypto whose 256-bit key chain is kept in shared preferences, and it clears both
 * again through release when the native crypto is unavailable. openOutput and openInput then wrap
 * plain file streams in cipher streams bound to that Entity. Conceal and I/O failures are logged
 * and turned into a null return, while openInput, or openOutput on a new file, throws a
 * RuntimeException when called before init or after release.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConcealUtil {
    /**
     * Null until init succeeds, and null again after release; checkInitialized relies on this.
     */
    private static Crypto crypto = null;
    private static Entity entity = null;

    public static void init(Context context, String entityName) {
        entity = Entity.create(entityName);
        SharedPrefsBackedKeyChain keyChain = new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256);
        crypto = AndroidConceal.get().createDefaultCrypto(keyChain);

        if (!crypto.isAvailable()) {
            release();
        }
    }

    public static void release() {
        crypto = null;
        entity = null;
    }

    /**
     * Both fields must be set, which init leaves true only when the crypto is available.
     */
    private static void checkInitialized() {
        if (crypto == null || entity == null) {
            throw new RuntimeException("ConcealUtil not init.....");
        }
    }

    /**
     * Only a file that does not exist yet is opened; for an existing file null is returned and
     * nothing is written.
     */
    public static OutputStream openOutput(File file) {
        OutputStream outputStream = null;
        if (!file.exists()) {
            try {
                outputStream = wrapOutput(new FileOutputStream(file));
            } catch (IOException e) {
                Logger.logInfo(e.getMessage());
            }
        }
        return outputStream;
    }

    /**
     * Any IOException, CryptoInitializationException or KeyChainException is logged and yields
     * null, so callers must check the result before writing.
     */
    private static OutputStream wrapOutput(OutputStream os) {
        checkInitialized();
        try {
            return crypto.getCipherOutputStream(os, entity);
        } catch (IOException e) {
            Logger.logInfo(e.getMessage());
        } catch (CryptoInitializationException e) {
            Logger.logInfo(e.getMessage());
        } catch (KeyChainException e) {
            Logger.logInfo(e.getMessage());
        }

        return null;
    }

    public static InputStream openInput(File file) {
        InputStream inputStream = null;
        checkInitialized();
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                // A two-byte buffer with mark(2) is enough to peek at the header's version byte
                // and cipher id.
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 2);
                bufferedInputStream.mark(2);

                // Only files carrying the Conceal header (version 1, KEY_256 cipher id) are decrypted
                if (bufferedInputStream.read() != 1 || bufferedInputStream.read() != CryptoConfig.KEY_256.cipherId) {
                    // A mismatch returns null, the same result as a missing file, so callers
                    // cannot tell the two apart.
                    return null;
                }
                bufferedInputStream.reset();

                // The peek stream is closed and a fresh FileInputStream is opened, so the cipher
                // stream reads the file from its first byte, header included.
                bufferedInputStream.close();
                fileInputStream.close();
                inputStream = crypto.getCipherInputStream(new FileInputStream(file), entity);

            } catch (FileNotFoundException e) {
                Logger.logInfo(e.getMessage());
            } catch (KeyChainException e) {
                Logger.logInfo(e.getMessage());
            } catch (CryptoInitializationException e) {
                Logger.logInfo(e.getMessage());
            } catch (IOException e) {
                Logger.logInfo(e.getMessage());
            }
        }

        return inputStream;
    }
}
