package app.keystore

/**
 * The user's password, kept encrypted by an [AesKeyStore].
 */
class PasswordManager private constructor() {
    private val store = AesKeyStore("password").also { it.init() }

    fun passwordExists(): Boolean = store.exists()

    /** The stored password, "" when none is stored. */
    fun loadPassword(): String = store.decrypt().orEmpty()

    fun deletePassword() = store.delete()

    companion object {
        @JvmStatic
        val instance: PasswordManager by lazy { PasswordManager() }
    }
}
