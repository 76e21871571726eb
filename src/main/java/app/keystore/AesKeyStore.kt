package app.keystore

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.core.BaseApplication
import java.security.KeyStore
import java.security.Security
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import telemetry.Telemetry

/**
 * Keeps one secret value ([alias] names it) encrypted with AES-GCM in the app's private
 * preferences. The key lives in the Android Keystore under [alias]; where the Keystore is not
 * available (no "AndroidKeyStore" provider, as on a JVM test host) an app-private AES key, kept in
 * the same private preferences, is used instead.
 */
class AesKeyStore(private val alias: String) {
    private lateinit var key: SecretKey

    private val prefs: SharedPreferences
        get() = BaseApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Loads the key of [alias], creating it on first use. Must run before the other calls. A Keystore
     * that is there but fails is logged and leaves no key, so the other calls fail rather than use
     * another key.
     */
    fun init() {
        key = try {
            keystoreKey()
        } catch (e: Exception) {
            Telemetry.logException(e)
            return
        } ?: appPrivateKey()
    }

    /** Encrypts [plainText] and stores it in place of any earlier value. */
    fun encrypt(plainText: String) {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        val stored = encode(cipher.iv) + SEPARATOR + encode(encrypted)
        prefs.edit().putString(VALUE_PREFIX + alias, stored).apply()
    }

    /** The stored value decrypted, null when none is stored; throws when it can't be decrypted. */
    fun decrypt(): String? {
        val stored = prefs.getString(VALUE_PREFIX + alias, null) ?: return null
        val (iv, encrypted) = stored.split(SEPARATOR, limit = 2).map { decode(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH_BITS, iv))
        return String(cipher.doFinal(encrypted), Charsets.UTF_8)
    }

    /** Whether a value is stored. */
    fun exists(): Boolean = prefs.contains(VALUE_PREFIX + alias)

    /** Removes the stored value; the key stays. */
    fun delete() {
        prefs.edit().remove(VALUE_PREFIX + alias).apply()
    }

    private fun keystoreKey(): SecretKey? = try {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        keyStore.getKey(alias, null) as? SecretKey ?: KeyGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
            .apply {
                init(
                    KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(KEY_SIZE_BITS)
                        .build()
                )
            }
            .generateKey()
    } catch (e: Exception) {
        if (Security.getProvider(ANDROID_KEYSTORE) != null) throw e
        // No Keystore on this host: the app-private key below stands in.
        null
    }

    private fun appPrivateKey(): SecretKey {
        val stored = prefs.getString(KEY_PREFIX + alias, null)
        if (stored != null) return SecretKeySpec(decode(stored), KeyProperties.KEY_ALGORITHM_AES)

        val generated = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES)
            .apply { init(KEY_SIZE_BITS) }
            .generateKey()
        prefs.edit().putString(KEY_PREFIX + alias, encode(generated.encoded)).apply()
        return generated
    }

    private fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    private companion object {
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val TAG_LENGTH_BITS = 128
        const val KEY_SIZE_BITS = 256
        const val PREFS_NAME = "aes_key_store"
        const val VALUE_PREFIX = "value_"
        const val KEY_PREFIX = "key_"
        const val SEPARATOR = ":"
    }
}
