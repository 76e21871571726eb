package app.ui

import app.keystore.AesKeyStore
import telemetry.Telemetry.logException

object PinStore {
    /**
     * The key store is created and initialised the first time PinStore is used.
     */
    private val pinStore = AesKeyStore("pinnumber").also { x -> x.init() }

    /**
     * Any failure is logged and returns null, so callers must handle a missing PIN.
     */
    fun decrypt() = try {
        pinStore.decrypt()
    } catch (e: Exception) {
        logException(e)
        null
    }

    /**
     * Failures are logged and return false, so callers know the value was not stored.
     */
    fun encrypt(plainText: String) = try {
        pinStore.encrypt(plainText)
        true
    } catch (e: Exception) {
        logException(e)
        false
    }
}
