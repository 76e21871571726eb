package markup.lexer

/**
 * One lexical unit of markup text: its [tokenType] and, for [TokenType.TEXT] and
 * [TokenType.WHITESPACE], the characters it covers in [value].
 */
data class Token(val tokenType: TokenType, val value: String? = null)
