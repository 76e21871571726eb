package views

/**
 * Online and offline cases carry the same details; NoCardState carries none.
 */
sealed class SeldeNexState {

    data class OnlineCard(val card: SeldeNexDetails) : SeldeNexState()

    data class OfflineCard(val card: SeldeNexDetails) : SeldeNexState()

    object NoCardState : SeldeNexState()
}
