/*
 * Base MVP view extended with calls to show and hide a loader.
 */
package ui.listeners

/**
 * Defines base loader functionality.
 */

interface LoaderView : BaseView {

    fun showLoader(message: String, cancelable: Boolean, fullscreen: Boolean)

    fun hideLoader(message: String = "")

}
