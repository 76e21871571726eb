package app.navigation2

/** Posted when a call needs a login but the user has none to renew (no credentials, no refresh token). */
class SessionEvent
