package network

public enum class HttpMethod {
    GET, POST, PATCH, PUT, DELETE, HEAD, OPTIONS, TRACE;

    companion object {
        /**
         * Parses a [method] [String] to a [HttpMethod] instance.
         *
         * @param method [String] instance to parse, can be either lowercase or uppercase.
         * @return Compatible [HttpMethod] instance to the supplied [method], if not found, [GET]
         * will be returned.
         */
        fun fromString(method: String): HttpMethod = try {
            // Matching ignores case because uppercase() is locale-independent; unknown names throw
            // and are caught, so "fetch" yields GET.
            enumValueOf(method.uppercase())
        } catch (_: Throwable) {
            GET
        }
    }
}
