/*
 * Header view showing the user's avatar and a welcome text built from their stored first name. The
 * binding inflates on first access, which happens in init, and the avatar only becomes clickable
 * once a fragment manager is assigned.
 */
package com.welrovel.android.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.ui.binding.ViewAvatarHeaderBinding
import bundling.SettingsStrings
import app.callbacks.AccountClickListener
import app.ui.layoutInflater
import app.ui.UserCredentialStore

class AvatarHeaderView(context: Context) : ConstraintLayout(context) {

    private val bindingLazy = lazy {
        ViewAvatarHeaderBinding.inflate(layoutInflater(), this, true)
    }
    private val binding by bindingLazy

    /**
     * Assigning null stores null but leaves any click listener already attached.
     */
    var fragmentManager : FragmentManager? = null
        set(value){
            field = value
            value?.let {
                binding.avatarHeadingAvatar.setOnClickListener(
                    AccountClickListener(14, it, this)
                )
            }
        }

    companion object{
        val UNSET = 0
    }

    init {
        refreshAvatar()
        // The {NAME} placeholder is filled once here, so a later change of the stored name is not
        // shown by this view.
        binding.avatarHeadingWelcome.text = SettingsStrings.NNSettingsString(
            "ProfileWelcomeMessageUser",
            mapOf("{NAME}" to UserCredentialStore.loadFirstName())
        )
    }

    fun refreshAvatar(){
        binding.avatarHeadingAvatar.refresh()
    }
}
