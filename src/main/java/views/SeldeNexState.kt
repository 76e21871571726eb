/*
 * A card shown in an online or offline state with its details, or no card.
 */
package views

sealed class SeldeNexState {

    data class OnlineCardState(val card: SeldeNexDetails) : SeldeNexState()

    data class OfflineCardState(val card: SeldeNexDetails) : SeldeNexState()

    object NoCardState : SeldeNexState()
}
