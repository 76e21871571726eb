/*
 * Shows the profile-picture action sheet with four rows, each labelled from an NNSettingsString
 * key and given a click listener that receives this fragment. What a tap does is up to those
 * listener classes. The view binding exists only between onCreateView and onDestroyView.
 * refreshCallback is a public property that the code here never calls.
 */
package com.welrovel.android.account.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import avatar.AvatarBottomSheetActionListener
import avatar.AvatarBottomSheetClickListener
import avatar.AvatarStorage
import bundling.SettingsStrings.NNSettingsString
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.BottomsheetAvatarBinding
import app.ui.goneIf

class AvatarBottomSheetFragment(val refreshCallback: () -> Unit) : BottomSheetDialogFragment() {

    /**
     * Non-null only while the view exists; every use goes through ?. so no work touches a
     * destroyed view.
     */
    private var binding: BottomsheetAvatarBinding? = null

    // Used by the system when it recreates the sheet; there is no callback to restore then.
    constructor() : this({})

    companion object {
        const val NO_FLAGS = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomsheetAvatarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the inflated views once the sheet's view is torn down,
        // while the fragment object may live on.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.newPhotoTextView?.apply {
            text = NNSettingsString("ProfilePictureActionSheetPhotoTitle")
            // The two AvatarBottomSheetClickListener rows differ only by index 0 or 1, and each
            // also receives the tapped view.
            setOnClickListener(AvatarBottomSheetClickListener(this@AvatarBottomSheetFragment, this, 0))
        }

        binding?.selectFromLibraryTextView?.apply {
            text = NNSettingsString("ProfilePictureActionSheetLibraryTitle")
            setOnClickListener(AvatarBottomSheetClickListener(this@AvatarBottomSheetFragment, this, 1))
        }

        binding?.deleteTextView?.apply {
            // The check handed to goneIf ties this row to AvatarStorage.avatar being null, so
            // whether removal is offered depends on a stored avatar.
            goneIf { AvatarStorage.avatar == null }
            text = NNSettingsString("ProfilePictureActionSheetRemoveTitle")
            setOnClickListener(AvatarBottomSheetActionListener(this@AvatarBottomSheetFragment, 0))
        }

        binding?.cancelTextView?.apply {
            text = NNSettingsString("ProfilePictureActionSheetCancelTitle")
            // As with the click listeners, the two AvatarBottomSheetActionListener rows are told
            // apart only by index 0 or 1.
            setOnClickListener(AvatarBottomSheetActionListener(this@AvatarBottomSheetFragment, 1))
        }
    }
}
