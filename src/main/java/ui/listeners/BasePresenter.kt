package ui.listeners

/**
 * Defines attach/detach lifecycle of the Presenter.
 */

abstract class BasePresenter<T : BaseView> : PresenterLifecycle<T> {
    var view: T? = null
        /**
         * Set only by onAttach and onDetach; null whenever no view is attached.
         */
        private set

    override fun onAttach(view: T) {
        this.view = view
    }

    override fun onDetach() {
        this.view = null
    }

}
