package com.nornelia.android.olo.core.sdk;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AeadKeyTemplates;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

/**
 * Encrypts and decrypts strings with a keyset kept in shared preferences. Failures are logged and
 * return null instead of throwing.
 */
final class CryptoManager {
    private static final String TAG = "CryptoManager";
    /**
     * Renaming KEYSET_NAME or PREF_FILE_NAME finds no stored keyset, so a new one is generated.
     * Values encrypted earlier then no longer decrypt.
     */
    private static final String KEYSET_NAME = "olo_keyset";
    private static final String PREF_FILE_NAME = "olo_encrypted_shared_pref";
    private static final String MASTER_KEY_URI = "android-keystore://olo_master_key";

    private Aead aead;

    /**
     * Throws if the keyset can't be read, saved or created, so callers must handle both checked
     * exceptions.
     */
    CryptoManager(Context context) throws IOException, GeneralSecurityException {
        AeadConfig.register();
        KeysetHandle keysetHandle = getOrGenerateNewKeysetHandle(context);
        aead = keysetHandle.getPrimitive(Aead.class);
    }

    /**
     * Reads the keyset from the app's shared preferences, or generates a new one if none is stored.
     * <p>
     * The keyset is wrapped with a master key from the Android Keystore.
     *
     * @param context the current context.
     * @return the keyset handle.
     * @throws IOException              if the keyset can't be read from or saved to shared prefs.
     * @throws GeneralSecurityException if the keyset can't be obtained.
     */
    private KeysetHandle getOrGenerateNewKeysetHandle(Context context) throws IOException, GeneralSecurityException {
        return new AndroidKeysetManager.Builder()
                .withSharedPref(context, KEYSET_NAME, PREF_FILE_NAME)
                .withKeyTemplate(AeadKeyTemplates.AES256_GCM)
                .withMasterKeyUri(MASTER_KEY_URI)
                .build()
                .getKeysetHandle();
    }

    /**
     * Base64.DEFAULT is used both ways. Encoded text ends in a newline, which decoding accepts.
     * E.g. 30 bytes become 40 characters plus a newline.
     */
    private byte[] base64Decode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }

    private String base64Encode(byte[] value) {
        return Base64.encodeToString(value, Base64.DEFAULT);
    }

    /**
     * Returns null for malformed Base64 or text that fails decryption. A null argument throws
     * instead.
     */
    String decrypt(String enc) {
        try {
            byte[] decodedCipherText = base64Decode(enc);

            // Decrypt
            byte[] decryptedBytes = aead.decrypt(decodedCipherText, null);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred on decryption: " + e.toString());
        }

        return null;
    }

    /**
     * Returns null only on failure. A null value throws NullPointerException at getBytes.
     */
    String encrypt(String value) {
        try {
            byte[] valueBytes = value.getBytes(StandardCharsets.UTF_8);

            // Encrypt
            byte[] cipherText = aead.encrypt(valueBytes, null);
            return base64Encode(cipherText);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred on encryption: " + e.toString());
        }

        return null;
    }
}
