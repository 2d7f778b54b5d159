/*
 * Builds, on a background thread, a BiometricPrompt.CryptoObject around an AES/CBC/PKCS7 cipher
 * whose key lives in the Android keystore and can only be used after user authentication.
 * doInBackground loads the keystore, makes sure the key exists, gets the cipher and initializes
 * it. For registration it uses encrypt mode and saves the generated IV to shared preferences;
 * otherwise it uses decrypt mode with the saved IV. onPostExecute then hands the CryptoObject, or
 * a failure, to the listener on the main thread. mCryptoObject carries the result from the
 * background step to onPostExecute.
 */
package com.solvarix.authentication.ui.biometrics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import androidx.biometric.BiometricPrompt;

import com.solvarix.authentication.ui.biometrics.listener.CryptographyTaskListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class CryptographyTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Single alias shared by createNewKey and initCipher, so every task instance works on the same
     * keystore entry.
     */
    private static final String KEY_ALIAS = "KEY_ALIAS";
    private static final String KEYSTORE = "AndroidKeyStore";

    private static final String TAG = "CryptographyTask";

    private final boolean mForRegistration;
    private final CryptographyTaskListener mListener;
    /**
     * Held weakly so the task does not keep the context reachable; if it has been cleared by the
     * time doInBackground needs it, the task fails.
     */
    private final WeakReference<Context> mContextRef;
    /**
     * Set only at the end of a fully successful doInBackground; it stays null on every failure
     * path, which onPostExecute checks.
     */
    private BiometricPrompt.CryptoObject mCryptoObject;


    public CryptographyTask(boolean forRegistration, Context context, CryptographyTaskListener listener) {
        mForRegistration = forRegistration;
        mListener = listener;
        mContextRef = new WeakReference<>(context);
        mCryptoObject = null;
    }

    private static BiometricPrompt.CryptoObject createCryptoObject(final Cipher cipher) {
        Log.d(TAG, "Initializing crypt object...");
        return new BiometricPrompt.CryptoObject(cipher);
    }

    /**
     * Returns true when the key already existed or was just generated, and false below API 23
     * (KeyGenParameterSpec needs Android M) or on any exception. With forceNew the old entry is
     * deleted first, so containsAlias is false and a fresh key is generated.
     */
    private static boolean createNewKey(final KeyStore keyStore, final boolean forceNew) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        Log.d(TAG, "Creating new key...");

        try {
            if (forceNew) {
                keyStore.deleteEntry(KEY_ALIAS);
            }

            if (!keyStore.containsAlias(KEY_ALIAS)) {
                final KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);

                // Block mode and padding must match the transformation built in getCipher, or
                // cipher.init rejects the key; requiring user authentication ties use of the key
                // to the biometric prompt.
                final KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build();

                keyGenerator.init(keyGenParameterSpec);
                keyGenerator.generateKey();
                Log.d(TAG, "Key created.");
                return true;
            }

            Log.d(TAG, "Key exists.");
            return true;
        } catch (final Exception e) {
            Log.d(TAG, "Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Builds the transformation "AES/CBC/PKCS7Padding" from the keystore constants; returns null
     * below API 23 or when no provider supports it.
     */
    private static Cipher getCipher() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }

        Log.d(TAG, "Getting cipher...");

        Cipher cipher;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (final NoSuchAlgorithmException exNSA) {
            cipher = null;
            Log.d(TAG, "Error: " + exNSA.getMessage());
        } catch (final NoSuchPaddingException exNSP) {
            cipher = null;
            Log.d(TAG, "Error: " + exNSP.getMessage());
        }
        return cipher;
    }

    /**
     * The AndroidKeyStore must be loaded with load(null) before aliases or keys can be read; any
     * failure is logged and null is returned.
     */
    private KeyStore getKeyStore() {
        Log.d(TAG, "Getting keystore...");
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException e) {
            Log.e(TAG, e.getMessage());
        } catch (CertificateException e) {
            Log.e(TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Returns the initialized cipher, or null on any listed exception. Decrypt mode depends on an
     * IV that was saved by an earlier encrypt-mode run.
     */
    private static Cipher initCipher(final KeyStore keyStore, final Cipher cipher,
                                     Context context, final int mode) {
        Log.d(TAG, "Initializing cipher...");

        try {
            keyStore.load(null);
            // get the generated key; in decrypt mode the stored initialization vector is used as well
            SecretKey secretKey = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, secretKey);
                // In encrypt mode the cipher generates its own random IV; it is stored as
                // single-line Base64 because CBC decryption later needs exactly the same IV.
                final String base64Encoded = Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP);
                BiometricsSharedPrefs.setBiometricsData(context, base64Encoded);
            } else {
                final String base64InitVector = BiometricsSharedPrefs.getSharedPreferenceString(context,
                        "FINGERPRINT_DATA", "");
                byte[] initVector = Base64.decode(base64InitVector, Base64.NO_WRAP);
                cipher.init(mode, secretKey, new IvParameterSpec(initVector));
            }

            return cipher;

        } catch (InvalidKeyException e) {
            Log.e(TAG, e.getMessage());
            // The key is replaced with a new one, but this call still returns null, so the current
            // task fails; only a later task can use the new key.
            createNewKey(keyStore, true);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        KeyStore keyStore = getKeyStore();
        if (keyStore == null) {
            return false;
        }

        if (!createNewKey(keyStore, false)) {
            return false;
        }

        Cipher cipher = getCipher();
        if (cipher == null) {
            return false;
        }

        // Registration encrypts and so produces and stores a new IV; any other use decrypts with
        // the stored IV.
        int mode = (mForRegistration) ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        final Context context = mContextRef.get();
        if (context == null) {
            return false;
        }
        cipher = initCipher(keyStore, cipher, context, mode);
        if (cipher == null) {
            return false;
        }

        mCryptoObject = createCryptoObject(cipher);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (isCancelled()) {
            return;
        }

        if (result && mCryptoObject != null) {
            mListener.onCryptographySuccess(mForRegistration, mCryptoObject);
        } else {
            mListener.onCryptographyFailed(mForRegistration);
        }
    }

}
