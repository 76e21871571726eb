package app.navigation2

/**
 * The access token of the current login, kept in memory: requests send it in their authorisation
 * header (see ICRequestBuilder); "" when there is none.
 */
class NNApi private constructor() {
    @Volatile
    private var accessToken: String = ""

    fun getAccessToken(): String = accessToken

    fun setAccessToken(token: String) {
        accessToken = token
    }

    companion object {
        @JvmStatic
        val instance = NNApi()
    }
}
