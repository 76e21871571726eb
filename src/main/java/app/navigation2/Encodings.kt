package app.navigation2

/** Character encoding names, as WebView and stream APIs take them. */
object Encodings {
    const val UTF_8 = "UTF-8"
}
