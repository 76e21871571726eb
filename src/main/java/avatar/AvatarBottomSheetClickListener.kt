package avatar

import android.view.View
import android.widget.TextView
import com.welrovel.android.account.avatar.AvatarBottomSheetFragment
import com.welrovel.android.account.avatar.AvatarFragment

/**
 * Rows of the avatar sheet that open the photo screen: 0 takes a new photo with the camera, 1
 * picks one from the library. The sheet is closed before the screen opens.
 */
class AvatarBottomSheetClickListener(
    private val sheet: AvatarBottomSheetFragment,
    private val row: TextView,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = row.context
        sheet.dismiss()
        context.startActivity(AvatarFragment.createIntent(context, action == 0))
    }
}
