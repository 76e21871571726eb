package com.cyrolor.morelyticssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's own storage: the "MORELYTICS" shared preferences (device and session ids, tracking
 * switches) and AES-encrypted files. Each alias has its own random key, made on first use and
 * kept in the same preferences; a file holds the 16-byte IV followed by the cipher text.
 */
public final class LocalStorage {

    public static final String PREFERENCES = "MORELYTICS";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int IV_LENGTH = 16;

    private LocalStorage() {
    }

    public static SharedPreferences getPreferences() {
        return Morelytics.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreference(final String key, final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    /**
     * @return the stored value, or "" when there is none
     */
    public static String getStringPreference(final String key) {
        return getPreferences().getString(key, "");
    }

    public static void setStringPreference(final String key, final String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Stores a boolean switch; the tracking switches are true when that tracking is off.
     */
    public static void updateTrackingSwitch(final String key, final boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean hasPermission(final String permission) {
        return Morelytics.getApplication() != null
                && ContextCompat.checkSelfPermission(Morelytics.getApplication(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Encrypts the text with the alias's key and writes it to the file, replacing its content.
     */
    public static void encryptAndSaveToDisk(final String text, final String alias, final File file)
            throws IOException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        final byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        final Cipher cipher = cipher(Cipher.ENCRYPT_MODE, alias, iv);

        try (OutputStream out = new FileOutputStream(file)) {
            out.write(iv);
            try (CipherOutputStream cipherOut = new CipherOutputStream(out, cipher)) {
                cipherOut.write(text.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Opens a file written by encryptAndSaveToDisk with the same alias. The caller closes the
     * reader. A missing file throws FileNotFoundException.
     */
    public static InputStreamReader decryptAndLoadFromDisk(final File file, final String alias)
            throws IOException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        final InputStream in = new FileInputStream(file);
        try {
            final byte[] iv = new byte[IV_LENGTH];
            new DataInputStream(in).readFully(iv);
            final Cipher cipher = cipher(Cipher.DECRYPT_MODE, alias, iv);
            return new InputStreamReader(new CipherInputStream(in, cipher), StandardCharsets.UTF_8);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            in.close();
            throw e;
        }
    }

    private static Cipher cipher(final int mode, final String alias, final byte[] iv)
            throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            cipher.init(mode, key(alias), new IvParameterSpec(iv));
        } catch (java.security.InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e);
        }
        return cipher;
    }

    private static synchronized SecretKey key(final String alias) throws NoSuchAlgorithmException {
        final String stored = getPreferences().getString("key_" + alias, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }

        final KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        final SecretKey key = generator.generateKey();
        getPreferences().edit()
                .putString("key_" + alias, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP))
                .apply();
        return key;
    }
}
