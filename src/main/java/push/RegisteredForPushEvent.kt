/*
 * Posted on EventBus after each registration request, carrying whether it succeeded.
 */
package push

data class RegisteredForPushEvent(val success: Boolean)
