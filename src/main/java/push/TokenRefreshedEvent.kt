package push

/**
 * Posted on the EventBus when Firebase hands the app a new push token.
 */
class TokenRefreshedEvent
