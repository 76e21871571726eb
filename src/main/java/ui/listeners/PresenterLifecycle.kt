package ui.listeners

/**
 * Defines lifecycle of the Presenter.
 */

interface PresenterLifecycle<T : BaseView> {

    /**
     * Each attach is expected to be paired with a later onDetach.
     */
    fun onAttach(view: T)

    fun onDetach()

}
