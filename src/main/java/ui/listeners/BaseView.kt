package ui.listeners

/**
 * Base MVP View
 */

interface BaseView {

    fun popBackstack() {
        //TODO implement if needed
    }

    fun popBackstack(destinationId: Int, inclusive: Boolean) {
        //NO-OP
    }

    /**
     * performAction has no default, so every view must implement it.
     */
    fun performAction(action: String)
}
