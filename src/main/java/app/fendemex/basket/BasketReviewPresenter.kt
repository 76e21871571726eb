package app.fendemex.basket

import app.ui.ToastUtils.toast
import com.welrovel.android.fendemex.models.message
import fendemex.FendeMexManager
import ui.listeners.BasePresenter

/**
 * The basket before paying: fetches the trip's total for review, and on proceed offers home
 * delivery or moves on to the till.
 */
class BasketReviewPresenter : BasePresenter<BasketView>() {

    /**
     * The fetched transaction is published through [FendeMexManager.transaction], which the basket
     * observes for its lines and balance.
     */
    fun initReview() {
        view?.showLoader(true, false)
        FendeMexManager.retrieveTotal({ transaction ->
            FendeMexManager.transaction.value = transaction
            view?.hideLoader()
        }, { error, _ ->
            view?.hideLoader()
            toast(error.message)
        })
    }

    /**
     * Home delivery is offered while the store has it and no delivery is booked yet.
     */
    fun proceedClicked() {
        if ((FendeMexManager.homeDeliveryMandatory || FendeMexManager.slotSelectionEnabled) &&
            !FendeMexManager.data.hasBookedDelivery
        ) {
            view?.homeDeliveryAlertReview()
        } else {
            view?.moveToPos()
        }
    }
}
