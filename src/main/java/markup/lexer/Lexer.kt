package markup.lexer

/**
 * Splits markup text into [Token]s for [markup.parse.NodeParser]. The tag characters `<`, `</`,
 * `>`, `/>`, `=` and `"` become their own tokens; everything between them is grouped into runs of
 * [TokenType.WHITESPACE] or [TokenType.TEXT]. Joining the tokens' texts gives back the input.
 */
class Lexer(private val input: String) {

    fun tokenize(): List<Token> {
        val tokens = mutableListOf<Token>()
        val run = StringBuilder()
        var runType: TokenType? = null

        fun flushRun() {
            if (run.isNotEmpty()) {
                tokens.add(Token(runType!!, run.toString()))
                run.clear()
            }
            runType = null
        }

        var i = 0
        while (i < input.length) {
            val c = input[i]
            val next = input.getOrNull(i + 1)
            val fixed = when {
                c == '<' && next == '/' -> TokenType.START_CLOSING_TAG
                c == '/' && next == '>' -> TokenType.SELF_END_TAG
                c == '<' -> TokenType.START_TAG
                c == '>' -> TokenType.END_TAG
                c == '=' -> TokenType.EQUALS
                c == '"' -> TokenType.QUOTE
                else -> null
            }
            if (fixed != null) {
                flushRun()
                tokens.add(Token(fixed))
                i += fixed.text!!.length
                continue
            }
            val type = if (c.isWhitespace()) TokenType.WHITESPACE else TokenType.TEXT
            if (type != runType) {
                flushRun()
                runType = type
            }
            run.append(c)
            i++
        }
        flushRun()
        return tokens
    }
}
