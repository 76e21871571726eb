/*
 * Keeps the signed-in user's profile fields, plus a cached card number and barcode, in a private
 * SharedPreferences file named usercredentials. The password is read through PasswordManager and
 * the refresh token from a cookie. Save methods write the file and notify other code through
 * ContentFilter and posted events. Load and query methods turn missing values into empty strings,
 * null or false. clear wipes the file, password, access token, lock type, automatic sign-in and
 * cookies in one pass.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import app.core.BaseApplication
import app.keystore.PasswordManager
import app.callbacks.AccountRepository
import app.navigation2.NNApi
import bundling.SettingsStrings.NNSettingsFloat
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.account.model.Customer
import com.welrovel.android.auth.LockType
import com.welrovel.android.seldenex.model.OnboardingStatus
import com.welrovel.android.seldenex.model.Realm2SeldeNex
import contentfilter.ContentFilter
import events.UserDetailsUpdatedEvent
import logging.AppLogger
import network.OkHttpManager
import substitutions.UpdateSubstitutionsEvent
import views.SeldeNexDetails

public class UserCredentialStore {
    companion object {
        /**
         * Created when the companion is first accessed, so BaseApplication.context must already be
         * set at that point.
         */
        val prefs = BaseApplication.context.getSharedPreferences("usercredentials", Context.MODE_PRIVATE)

        public fun saveSeldeNexDetails(card: Realm2SeldeNex?) {
            // A missing card, or one whose status is not ONBOARDED, removes the cached values and
            // sets hasSeldeNex to false; for enum constants the identity check !== matches
            // inequality.
            if (card == null || card.onboardingStatus !== OnboardingStatus.ONBOARDED) {
                prefs.edit()
                        .remove("cardNumber")
                        .remove("barcode")
                        .remove("cardSavedTime")
                        .putBoolean("hasSeldeNex", false)
                        .apply()
                return
            }
            // The save time is stored so that loadSeldeNexDetails can age the cache out.
            prefs.edit()
                    .putBoolean("hasSeldeNex", true)
                    .putString("barcode", card.barcode)
                    .putString("cardNumber", card.cardNumber)
                    .putLong("cardSavedTime", System.currentTimeMillis())
                    .apply()
        }

        public fun loadSeldeNexDetails(): SeldeNexDetails? {
            // expiry setting is in hours, saved time in milliseconds
            val cacheTime = NNSettingsFloat("SavedSeldeNexExpiryTime", 0f)
             // With an expiry of 24 the window is 24*60*60*1000 = 86,400,000 ms after the save
             // time, and after that null is returned. A missing save time reads as -1, which
             // usually makes the cache count as expired. With the default of 0, the cache expires
             // as soon as the clock moves past the save time.
             if (prefs.getLong("cardSavedTime", -1) + cacheTime * 60 * 60 * 1000 < System.currentTimeMillis())
                 return null

            val barcode = prefs.getString("barcode", null)
            val cardNumber = prefs.getString("cardNumber", null)

            // Both values must be present; a partial cache yields null.
            if (barcode != null && cardNumber != null) {
                return SeldeNexDetails(barcode, cardNumber)
            }
            return null
        }

        /**
         * Reads only the flag and ignores the expiry, so it can be true while loadSeldeNexDetails
         * returns null.
         */
        fun hasCachedSeldeNex(): Boolean {
            return prefs.getBoolean("hasSeldeNex", false)
        }

        public fun saveUserDetails(customer: Customer) {
            // Null fields are stored as empty strings, and the load methods also return "" for
            // missing keys, so absent and blank values look the same. Each field is written by its
            // own asynchronous apply.
            prefs.edit().putString("email", customer.email ?: "").apply()
            prefs.edit().putString("firstname", customer.firstName ?: "").apply()
            prefs.edit().putString("lastname", customer.lastName ?: "").apply()
            prefs.edit().putString("customerId", customer.customerId ?: "").apply()

            // The content filters and the {CUSTOMER_ID} substitution are updated after the prefs
            // writes; the substitution map can carry a null customerId.
            ContentFilter.getInstance().addFilter("loggedIn", "true")
            ContentFilter.getInstance().addFilter("seldeNex", customer.hasLinkedSeldeNex.toString())
            postEvent(UserDetailsUpdatedEvent())
            postEvent(UpdateSubstitutionsEvent(mapOf(
                    "{CUSTOMER_ID}" to customer.customerId
            )))
        }

        public fun loadFirstName(): String = prefs.getString("firstname", null) ?: ""
        public fun loadLastName(): String = prefs.getString("lastname", null) ?: ""
        public fun loadEmail(): String = prefs.getString("email", null) ?: ""
        public fun loadCustomerId(): String = prefs.getString("customerId", null) ?: ""

        public fun loadPassword(): String {
            try {
                // Returns "" both when no password is stored and when PasswordManager throws
                // (after logging), so callers cannot tell these cases apart.
                val pm = PasswordManager.instance
                return if (pm.passwordExists()) pm.loadPassword() else return ""
            } catch (e: Exception) {
                AppLogger.e(e, "Couldn't load password")
            }
            return ""
        }

        /**
         * True with a full stored login (email, password and customer id all non-empty) or with a
         * non-empty refresh token cookie. The && chain stops before calling PasswordManager when
         * the email is empty.
         */
        public fun hasUserCredentials(): Boolean =
                (loadEmail().isNotEmpty() && loadPassword().isNotEmpty() && loadCustomerId().isNotEmpty()) ||
                AccountRepository.extractValueFromCookie(NNSettingsString("RefreshTokenKey")).isNotEmpty()

        public fun hasRefreshToken(): Boolean = AccountRepository.extractValueFromCookie(NNSettingsString("RefreshTokenKey")).isNotEmpty()

        public fun hasEmailAndPassword(): Boolean =
                  loadEmail().isNotEmpty() && loadPassword().isNotEmpty()

        @SuppressLint("ApplySharedPref")
        public fun clear() {
            deletePassword()
            // commit writes the cleared file synchronously, removing the card cache and
            // hasSeldeNex along with the profile fields, before the access token and lock type are
            // reset.
            prefs.edit().clear().commit()
            NNApi.instance.setAccessToken("")
            SecurityPrefs.lockType = LockType.NONE

            val smartLockManager = SmartLockManager(BaseApplication.context)
            smartLockManager.disableSmartLock()

            OkHttpManager.resetCookies()
        }

        /**
         * The return type is Any because the try expression yields either the result of
         * PasswordManager.deletePassword or that of the logger call; clear ignores it.
         */
        fun deletePassword(): Any = try {
            PasswordManager.instance.deletePassword()
        } catch (e: Exception) {
            AppLogger.e(e, "Couldn't delete password")
        }
    }
}
