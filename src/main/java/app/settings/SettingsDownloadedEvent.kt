package app.settings

/** Posted when settings from the server have been accepted and stored. */
class SettingsDownloadedEvent
