package app.homedelivery.slots

// Lets parent fragments know which button was clicked
interface HomeDeliveryAlertCallback {
    /**
     * Called before the dialog closes. No is followed by deleting the home delivery.
     */
    fun onYesSelected()
    fun onNoSelected()
}
