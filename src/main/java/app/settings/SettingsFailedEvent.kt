package app.settings

/** Posted when no settings URL gave usable settings. */
class SettingsFailedEvent
