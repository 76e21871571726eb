package text

import android.text.style.CharacterStyle
import app.markup.SpannableTextBuilder
import markup.lexer.Lexer
import markup.parse.NodeParser

/**
 * Turns markup text such as `Hello <colour="#FF0000">red</colour>` into styled text: the markup
 * is split into tokens, parsed into nodes, and each node is styled by its declarations. A
 * [customSpanner] may style a property itself; returning null leaves it to the built-in handling.
 */
fun spannify(
    markup: String, customSpanner: (String, String) -> CharacterStyle? = { _, _ -> null }
): CharSequence {
    val nodes = NodeParser(Lexer(markup).tokenize()).parse()
    return SpannableTextBuilder(nodes, customSpanner).spannify()
}
