package markup.lexer

/**
 * The kinds of [Token] the markup lexer produces. A type with a fixed [text] always stands for
 * exactly that text; [TEXT] and [WHITESPACE] carry theirs in [Token.value].
 */
enum class TokenType(val text: String?) {
    /** `<`, opens a tag. */
    START_TAG("<"),
    /** `</`, opens a closing tag. */
    START_CLOSING_TAG("</"),
    /** `>`, ends a tag. */
    END_TAG(">"),
    /** `/>`, ends a self-closing tag. */
    SELF_END_TAG("/>"),
    /** `=`, between a tag's property and its value. */
    EQUALS("="),
    /** `"`, around a tag's value. */
    QUOTE("\""),
    /** A run of whitespace characters. */
    WHITESPACE(null),
    /** A run of any other characters. */
    TEXT(null)
}
