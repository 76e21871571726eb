package app.navigation2

/** Posted when a signed-in user's login token could not be renewed: the app signs out. */
class UnableToRegenerateLoginTokenEvent
