package actions

import android.app.Activity

/**
 * Carries out action strings (`<prefix>::<NAME>[::arg...]`); the application hands its manager to
 * ActionProcessor at start.
 */
interface ActionManager {
    fun processAction(action: String, activity: Activity)

    fun killApp()
}
