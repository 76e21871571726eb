package app.navigation2

/** The app's own actions beyond navigation. */
interface ICActionManager {
    /** Forgets the signed-in user and starts the app again from its launcher screen. */
    fun clearLocalAndRestart()
}
