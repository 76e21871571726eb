/*
 * Process-wide singleton with a context-taking init call and string-keyed navigation actions.
 */
package app.navigation

import android.content.Context

object Navigator {
    fun init(context: Context) {
    }
    
    fun navigationAction(action: String) {
    }
}
