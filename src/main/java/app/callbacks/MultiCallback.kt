/*
 * Routes callbacks from several unrelated listener interfaces to one object, target, which each
 * entry point casts to the class it expects. For error responses and LiveData changes, type
 * chooses both the target class and the reaction. The tab, activity-result, content-commit and
 * task-completion entry points ignore type and cast to one fixed class. A target of the wrong
 * class fails at the cast with a ClassCastException, so each instance must be built with a target
 * and type that match the entry point it is registered for.
 */
package app.callbacks

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment

import banners.BannerManager

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welrovel.android.R
import com.welrovel.android.account.MyAccountFragment
import com.welrovel.android.account.SettingsFragment
import com.welrovel.android.seldenex.addcard.AddSeldeNexFragment
import account.deletion.AccountDeletionPresenter
import app.checkin.CheckInScanPresenter
import app.inbox.MessageRepository
import logging.AppLogger
import com.welrovel.android.push.InboxFragment
import com.welrovel.android.registration.RegistrationFragment
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment
import com.cyrolor.framework.nnhomescreens.HomescreenFragment
import com.cyrolor.framework.nnviews.activity.NNGooglePolicyActivity

import app.ui.pop
import app.ui.vibrate

import login.LoginPresenter

import network.ErrorListener

import scanner.ScanResult

import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString

import app.ui.KeyboardUtils.showKeyboard
import app.ui.ToastUtils.toast

import versioncheck.VersionCheckListener

/**
 * target and type are fixed at construction, so one instance serves one role; MyAccountPresenter,
 * for example, passes itself with type 0 as the error listener of its menu request.
 */
class MultiCallback(val target: Any?, val type: Int) : ErrorListener,
    InputConnectionCompat.OnCommitContentListener, ActivityResultCallback<Any?>,
    TabLayoutMediator.TabConfigurationStrategy, OnCompleteListener<Any?>, Observer<Any?> {

    /**
     * Types 0 to 8 each name one target class; any other type, negative ones included, falls to
     * the branch that ends a NNGooglePolicyActivity. Only types 7 and 8 forward or log the
     * Throwable.
     */
    override fun onErrorResponse(it: Throwable) {
        when (type) {
            0 -> {
                // The view is read again before hideLoader, and each call is skipped on its own if
                // the view is null at that moment.
                target as MyAccountPresenter
                val view = target.view
                if (view != null) {
                    view.popBackstack(R.id.my_account, true)
                }
                val view1 = target.view
                if (view1 != null) {
                    view1.hideLoader()
                }
            }
            1 -> {
                target as SettingsFragment
                toast(NNSettingsString("SettingsPageError"))
                // The error toast is shown before the top of this fragment's nav back stack is
                // popped.
                NavHostFragment.findNavController(target).popBackStack()
            }
            2 -> {
                target as AccountDeletionPresenter
                val view2 = target.view
                if (view2 != null) {
                    view2.onFailure()
                }
            }
            3 -> {
                // Same shape as type 0, but it pops back to the login destination inclusively.
                target as LoginPresenter
                val view3 = target.view
                if (view3 != null) {
                    view3.popBackstack(R.id.login, true)
                }
                val view4 = target.view
                if (view4 != null) {
                    view4.hideLoader()
                }
            }
            4 -> {
                target as RegistrationFragment
                NavHostFragment.findNavController(target).popBackStack()
            }
            5 -> {
                target as CheckInScanPresenter
                val view5 = target.view
                if (view5 != null) {
                    view5.scanFailed()
                }
            }
            6 -> {
                // Errors here fall back to the default homescreen instead of showing a failure.
                target as HomescreenFragment
                target.showDefaultHomescreen()
            }
            // Types 7 and 8 cast to a nullable type, so a null target is allowed and the call
            // becomes a no-op; type 8 still logs the error in that case.
            7 -> {
                (target as BannerManager.BannerDownloadListener?)?.onBannerDownloadErrorResponse(it)
            }
            8 -> {
                (target as VersionCheckListener?)?.onVersionCheckErrorResponse(it)
                Log.e("VersionCheck", "Error getting version details", it)
            }
            else -> {
                // Reached for every type not matched above; the activity closes with a cancelled
                // result, so whoever launched it receives that result.
                target as NNGooglePolicyActivity
                it?.message
                // 0 is Activity.RESULT_CANCELED
                target.setResult(0)
                target.finish()
            }
        }
    }

    /**
     * Each tab is labelled from the adapter's item id at that position, not from the position
     * itself: ids 0, 1 and 2 get the scan, list and remove labels, and any other id throws. With
     * no pager adapter, the tab is left unlabelled.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        target as FendeMexScanningFragment
        val tabAdapter = target.pagerAdapter
        if (tabAdapter != null) {
            val itemId = tabAdapter.getItem(position)
            val str: String
            if (itemId == 0L) {
                str = NNSettingsString("FendeMexScanTab")
            } else if (itemId == 1L) {
                str = NNSettingsString("FendeMexListTab")
            } else if (itemId == 2L) {
                str = NNSettingsString("FendeMexRemoveTab")
            } else {
                throw IllegalArgumentException("What's at position $position")
            }
            tab.setText(str)
            // The tag is a Boolean that is true only for the remove tab (id 2); for example, id 1
            // gets the tag false.
            tab.setTag(itemId == 2L)
        }
    }

    /**
     * Results that are neither Success nor Cancelled, null included, are ignored, because this
     * when has no else branch.
     */
    override fun onActivityResult(result: Any?) {
        target as AddSeldeNexFragment
        when (result) {
            is ScanResult.Success -> {
                // Vibration needs both the setting and an attached context; the card is linked
                // with the scanned barcode either way.
                if (NNSettingsBool("BarcodeScanningVibrateEnabled")) {
                    val context = target.context
                    if (context != null) {
                        context.vibrate()
                    }
                }
                target.presenter.value.linkCard(result.barcode)
            }
            is ScanResult.Cancelled -> {
                // On cancel, the keyboard reopens on the card number field, but only if the binding
                // and field still exist.
                val addSeldeNexLoginBinding = target.binding
                if (addSeldeNexLoginBinding != null) {
                    val seldeNexEmail = addSeldeNexLoginBinding.addSeldeNexLinkInput
                    if (seldeNexEmail != null) {
                        val editText = seldeNexEmail.getEditText()
                        if (editText != null) {
                            editText.showKeyboard()
                        }
                    }
                }
            }
        }
    }

    override fun onCommitContent(contentFlags: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        // Stays false until the view has accepted all the content, so any early exit reports the
        // commit as not handled.
        var flags2: Boolean = false
        target as View
        var opts2: Bundle? = opts
        // Flag 1 asks for read permission on the content URI.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            // If the permission cannot be granted, the content is refused before any payload is
            // built.
            try {
                contentFlags.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return flags2
            }
            // unwrap() yields the platform InputContentInfo, a class that exists only from API 25,
            // so this stays inside the version check.
            val inputContentInfo = contentFlags.unwrap() as InputContentInfo
            // The caller's Bundle is copied rather than changed, and a fresh one is made when none
            // was given, before the content info is attached under the extra key.
            if (opts2 == null) {
                opts2 = Bundle()
            } else {
                opts2 = Bundle(opts2)
            }
            opts2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        // Source 2 marks the payload as coming from the input method.
        var build = ContentInfoCompat.Builder(ClipData(contentFlags.getDescription(), ClipData.Item(contentFlags.getContentUri())), 2).setLinkUri(contentFlags.getLinkUri())
        build = build.setExtras(opts2)
        // performReceiveContent returns whatever part of the payload the view's receivers did not
        // consume; only null, meaning everything was taken, makes this method return true.
        if (ViewCompat.performReceiveContent(target, build.build()) == null) {
            flags2 = true
        }
        return flags2
    }

    /**
     * A successful task does nothing; only an ApiException thrown from getResult is handled.
     * Status codes other than 6 and 8502 are dropped without a log.
     */
    override fun onComplete(locationSettings: Task<Any?>) {
        target as Activity
        try {
            locationSettings.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            val statusCode = e.getStatusCode()
            // 6: resolution required, 8502: settings change unavailable
            if (statusCode != 6) {
                if (statusCode == 8502) {
                    AppLogger.e(null, "Location settings unavailable")
                }
            } else {
                // The resolution is launched on the target activity with request code 1000, so its
                // outcome returns to that activity's result handling. An exception that reports
                // code 6 but cannot be resolved lands in the ClassCastException branch.
                try {
                    (e as ResolvableApiException).startResolutionForResult(target, 1000)
                } catch (e2: IntentSender.SendIntentException) {
                    AppLogger.e(null, "Unable to execute request")
                } catch (e3: ClassCastException) {
                    AppLogger.e(null, "Class cast exception")
                }
            }
        }
    }

    /**
     * Type 1 refreshes the account adapter on any emitted value and ignores the value itself;
     * every other type treats the target as InboxFragment and the value as a sync state.
     */
    override fun onChanged(it: Any?) {
        when (type) {
            1 -> {
                target as MyAccountFragment
                target.adapter.notifyDataSetChanged()
            }
            else -> {
                target as InboxFragment
                // A null or unlisted sync state changes nothing. ERRORED pops back to the inbox
                // destination.
                when (it as MessageRepository.SyncState?) {
                    MessageRepository.SyncState.SYNCING -> target.showLoader(true, false)
                    MessageRepository.SyncState.IDLE -> target.hideLoader()
                    MessageRepository.SyncState.ERRORED -> NavHostFragment.findNavController(target).pop(R.id.inbox)
                    else -> {}
                }
            }
        }
    }
}
