package ui.listeners

/**
 * [Fragment]s or [View]s that want to handle back press must implement this interface.
 */
interface BackPressListener {

    /**
     * Override method of this interface if you need to handle back navigation.
     * @return true if back navigation was consumed, false if another listener can now handle it
     */
    fun onBackPressed(): Boolean
}
