package events

/**
 * Posted on the EventBus when the server gives the analytics session a new id.
 */
data class SessionIdChangedEvent(val sessionId: String)
