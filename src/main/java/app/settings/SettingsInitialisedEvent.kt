package app.settings

/** Posted at start once the stored settings can be read. */
class SettingsInitialisedEvent
