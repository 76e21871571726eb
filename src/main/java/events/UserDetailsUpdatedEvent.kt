package events

/**
 * Posted on the EventBus when the signed-in customer's stored details change.
 */
class UserDetailsUpdatedEvent
