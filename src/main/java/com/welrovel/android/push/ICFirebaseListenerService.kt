/*
 * Gives the base messaging service one drawable to use as both its large and small icon, and an
 * explicit intent that opens StartUpActivity.
 */
package com.welrovel.android.push

import android.content.Intent
import com.welrovel.android.R
import com.welrovel.android.StartUpActivity
import push.BaseMessagingService

class ICFirebaseListenerService : BaseMessagingService() {
    override val largeIcon: Int = R.drawable.icn_iceland_logo
    override val smallIcon: Int = R.drawable.icn_iceland_logo

    override fun createStartupIntent(): Intent {
        return Intent(applicationContext, StartUpActivity::class.java)
    }
}
