/*
 * Turns a flat token list into text nodes, each carrying the declarations open where its text
 * appears. A new TagStateMachine classifies every token. Tokens that may belong to a tag wait in a
 * queue until the machine either completes the tag or falls back to its initial state; in the
 * second case they are emitted as ordinary text. Opening tags add a declaration to a shared list,
 * and closing tags remove the latest one with the same property. Pending text becomes a node
 * whenever a new opening or closing tag begins, and once more after the last token.
 */
package markup.parse

import java.util.ArrayList
import java.util.LinkedList

import markup.lexer.Token
import markup.lexer.TokenType
import markup.parse.TagStateMachine.ParseState.*

/**
 * Parses [tokens] into text [Node]s carrying the [Declaration]s open around them.
 */
class NodeParser(private val tokens: List<Token>) {

    /**
     * Parses the [tokens][Token] to form [Node]s.
     */
    fun parse(): List<Node> {
        val nodes = mutableListOf<Node>()
        // Tokens seen since the last completed tag or text flush, held back until it is known
        // whether they form a tag or plain text.
        val textParseBuffer = LinkedList<Token>()
        // Text of the node being built; it is cleared after each node is added.
        val builder = StringBuilder()
        // Declarations of opening tags not yet closed, in opening order; each node gets a copy of
        // this list as it stands when the node is cut.
        val declarations = mutableListOf<Declaration>()

        val stateMachine = TagStateMachine()

        tokens.forEach { token ->
            when (stateMachine.transit(token)) {
                // The machine reports INITIAL_STATE both for ordinary text and when a half-read
                // tag meets a token it does not allow, so the queued tokens become text instead of
                // being dropped. For example, START_TAG, TEXT, EQUALS, TEXT restarts on the last
                // TEXT, and the text of all four tokens goes into the builder.
                INITIAL_STATE -> {
                    // Outside of a tag: everything buffered is plain text
                    while (textParseBuffer.isNotEmpty()) {
                        val t = textParseBuffer.remove()
                        builder.append(t.tokenType.text ?: (t.value ?: ""))
                    }
                    builder.append(token.tokenType.text ?: (token.value ?: ""))
                }
                START_TAG_STATE -> {
                    // START_TAG_STATE is kept on text, whitespace, quotes and further tag starts
                    // inside a tag, so only a START_TAG token flushes. A second START_TAG before
                    // the first tag ends turns the unfinished tag into text of the flushed node.
                    if (token.tokenType == TokenType.START_TAG) {
                        // A new tag starts: flush the pending text as a node
                        while (textParseBuffer.isNotEmpty()) {
                            val t = textParseBuffer.remove()
                            builder.append(t.tokenType.text ?: (t.value ?: ""))
                        }
                        if (builder.isNotEmpty()) {
                            // toList gives the node its own copy, so later additions to and
                            // removals from declarations do not change nodes already emitted.
                            nodes.add(Node(builder.toString(), declarations.toList()))
                            builder.clear()
                        }
                    }
                    textParseBuffer.add(token)
                }
                // Tokens of an attribute are only queued here; buildDeclaration reads them once
                // the tag ends.
                EQUALS_STATE -> {
                    textParseBuffer.add(token)
                }
                START_VALUE_STATE -> {
                    textParseBuffer.add(token)
                }
                // The tag is complete: its queued tokens plus the END_TAG form a declaration that
                // applies to all following text until a matching closing tag; no node is emitted
                // here.
                END_TAG_STATE -> {
                    val declarationTokens = ArrayList<Token>()
                    while (textParseBuffer.isNotEmpty()) {
                        declarationTokens.add(textParseBuffer.remove())
                    }
                    declarationTokens.add(token)
                    declarations += buildDeclaration(declarationTokens)
                }
                START_END_TAG_STATE -> {
                    if (token.tokenType == TokenType.START_CLOSING_TAG) {
                        // A closing tag starts: flush the pending text as a node
                        while (textParseBuffer.isNotEmpty()) {
                            val t = textParseBuffer.remove()
                            builder.append(t.tokenType.text ?: (t.value ?: ""))
                        }
                        if (builder.isNotEmpty()) {
                            nodes.add(Node(builder.toString(), declarations.toList()))
                            builder.clear()
                        }
                    }
                    textParseBuffer.add(token)
                }
                SELF_END_TAG_STATE -> {
                    // A self-closing tag yields a single-space node with its declaration applied
                    val declarationTokens = ArrayList<Token>()
                    while (textParseBuffer.isNotEmpty()) {
                        declarationTokens.add(textParseBuffer.remove())
                    }
                    declarationTokens.add(token)
                    // The new declaration goes only into this node's list, not into declarations,
                    // so it does not apply to later text.
                    nodes.add(Node(" ", declarations.toMutableList() + buildDeclaration(declarationTokens)))
                }
                END_END_TAG_STATE -> {
                    val declarationTokens = ArrayList<Token>()
                    while (textParseBuffer.isNotEmpty()) {
                        declarationTokens.add(textParseBuffer.remove())
                    }
                    declarationTokens.add(token)
                    // Only the property is compared, because a closing tag yields an empty value.
                    // findLast picks the most recently opened tag with that property, so after
                    // color=red then color=blue, a closing color tag removes color=blue.
                    val targetDeclaration = declarations.findLast {
                        it.property == buildDeclaration(declarationTokens).property
                    }
                    // If no open declaration has that property, targetDeclaration is null and the
                    // list is left unchanged.
                    declarations.remove(targetDeclaration)
                }
                else -> {
                    // Every other ParseState has its own branch, so only END_VALUE_STATE arrives
                    // here; the closing quote and any whitespace after it are queued for
                    // buildDeclaration.
                    textParseBuffer.add(token)
                }
            }
        }

        // The buffer was just the tail elements not in a tag
        // So they can be simply read
        while (textParseBuffer.isNotEmpty()) {
            val t = textParseBuffer.remove()
            builder.append(t.tokenType.text ?: (t.value ?: ""))
        }
        // The trailing text, including any unfinished tag, is emitted with whatever declarations
        // were never closed.
        if (builder.isNotEmpty()) {
            nodes.add(Node(builder.toString(), declarations.toList()))
        }
        return nodes
    }

    companion object {
        /**
         * Replays one tag's tokens through a new TagStateMachine and keeps the text of property
         * and value tokens, leaving out the tag-start, closing-tag-start and quote markers. For
         * START_TAG, TEXT color, EQUALS, QUOTE, TEXT red, QUOTE, END_TAG, the states run
         * START_TAG, START_TAG, EQUALS, START_VALUE, START_VALUE, END_VALUE, END_TAG and give
         * Declaration("color", "red"). A closing tag made of START_CLOSING_TAG, TEXT color and
         * END_TAG gives Declaration("color", "").
         */
        private fun buildDeclaration(list: ArrayList<Token>): Declaration {
            val stateMachine = TagStateMachine()
            var property = ""
            var value = ""

            list.forEach { token ->
                when (stateMachine.transit(token)) {
                    // Whitespace, quotes and closing-tag starts before the equals sign count as
                    // property text too.
                    START_TAG_STATE -> {
                        if (token.tokenType != TokenType.START_TAG) {
                            property += token.tokenType.text ?: (token.value ?: "")
                        }
                    }
                    // The opening quote is the token that enters START_VALUE_STATE and is skipped
                    // here; the closing quote moves the machine to END_VALUE_STATE and is ignored.
                    START_VALUE_STATE -> {
                        if (token.tokenType != TokenType.QUOTE) {
                            value += token.tokenType.text ?: (token.value ?: "")
                        }
                    }
                    // Closing-tag names collect here; END_END_TAG_STATE in parse matches against
                    // this property.
                    START_END_TAG_STATE -> {
                        if (token.tokenType != TokenType.START_CLOSING_TAG) {
                            property += token.tokenType.text ?: (token.value ?: "")
                        }
                    }
                    else -> {}
                }
            }

            // Tags without an equals sign give an empty value.
            return Declaration(property, value)
        }
    }
}
