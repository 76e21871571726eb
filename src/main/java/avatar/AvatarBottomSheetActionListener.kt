package avatar

import android.view.View
import com.welrovel.android.account.avatar.AvatarBottomSheetFragment

/**
 * Rows of the avatar sheet that stay on the current screen: 0 removes the saved avatar and tells
 * the sheet's owner to redraw it, 1 cancels. Both close the sheet.
 */
class AvatarBottomSheetActionListener(
    private val sheet: AvatarBottomSheetFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (action == 0) {
            AvatarStorage.removeAvatar()
            sheet.refreshCallback()
        }
        sheet.dismiss()
    }
}
