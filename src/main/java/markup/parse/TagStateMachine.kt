/*
 * Classifies markup tokens one at a time into the stage of a tag they belong to, and keeps the
 * current stage between calls. A fixed table maps each state and token type to the next state. A
 * pair missing from the table sends the machine back to the initial state, and the same token is
 * then looked up again from there so it can start a new tag. Because state carries over from one
 * transit call to the next, each pass over a token sequence needs its own instance.
 */
package markup.parse

import markup.lexer.Token
import markup.lexer.TokenType
import markup.parse.TagStateMachine.ParseState.*

/**
 * A DFA state machine to parse markup tags.
 */
class TagStateMachine {

    // Built on first use. END_TAG_STATE, SELF_END_TAG_STATE and END_END_TAG_STATE have no row, so
    // any token after them is missing from the table and restarts the machine.
    private val transitions: Lazy<Map<ParseState, Map<TokenType, ParseState>>> = lazy {
        mapOf(

            INITIAL_STATE to mapOf(
                TokenType.WHITESPACE to INITIAL_STATE,
                TokenType.START_TAG to START_TAG_STATE,
                TokenType.START_CLOSING_TAG to START_END_TAG_STATE
            ),

            START_TAG_STATE to mapOf(
                TokenType.TEXT to START_TAG_STATE,
                TokenType.WHITESPACE to START_TAG_STATE,
                TokenType.START_CLOSING_TAG to START_TAG_STATE,
                TokenType.START_TAG to START_TAG_STATE,
                TokenType.QUOTE to START_TAG_STATE,
                TokenType.EQUALS to EQUALS_STATE,
                TokenType.END_TAG to END_TAG_STATE,
                TokenType.SELF_END_TAG to SELF_END_TAG_STATE
            ),

            EQUALS_STATE to mapOf(
                TokenType.WHITESPACE to EQUALS_STATE,
                TokenType.QUOTE to START_VALUE_STATE
            ),

            START_VALUE_STATE to mapOf(
                TokenType.TEXT to START_VALUE_STATE,
                TokenType.WHITESPACE to START_VALUE_STATE,
                TokenType.START_CLOSING_TAG to START_VALUE_STATE,
                TokenType.START_TAG to START_VALUE_STATE,
                TokenType.END_TAG to START_VALUE_STATE,
                TokenType.SELF_END_TAG to START_VALUE_STATE,
                TokenType.EQUALS to START_VALUE_STATE,
                TokenType.QUOTE to END_VALUE_STATE
            ),

            END_VALUE_STATE to mapOf(
                TokenType.WHITESPACE to END_VALUE_STATE,
                TokenType.SELF_END_TAG to SELF_END_TAG_STATE,
                TokenType.END_TAG to END_TAG_STATE
            ),

            START_END_TAG_STATE to mapOf(
                TokenType.TEXT to START_END_TAG_STATE,
                TokenType.WHITESPACE to START_END_TAG_STATE,
                TokenType.START_CLOSING_TAG to START_END_TAG_STATE,
                TokenType.START_TAG to START_END_TAG_STATE,
                TokenType.QUOTE to START_END_TAG_STATE,
                TokenType.END_TAG to END_END_TAG_STATE
            )

        )
    }
    // Public, mutable and changed by every transit call; NodeParser.parse and buildDeclaration
    // each create their own instance so their sequences do not interfere.
    var currentState = ParseState.INITIAL_STATE

    /**
     * Yields the next [ParseState] for the given [token].
     */
    fun transit(token: Token): ParseState {
        // Looks up the next state from the current one; both a missing row and a missing column
        // give INITIAL_STATE.
        currentState = transitions.value[currentState]?.get(token.tokenType) ?: INITIAL_STATE
        // An unexpected token restarts the machine from the initial state
        if (currentState == INITIAL_STATE) {
            // The token that broke the tag is re-read from INITIAL_STATE, so a START_TAG arriving
            // in EQUALS_STATE gives START_TAG_STATE instead of being lost. The INITIAL_STATE row
            // always exists, so getValue does not throw, and text tokens here stay in
            // INITIAL_STATE.
            currentState = transitions.value.getValue(currentState)
                .getOrElse(token.tokenType, { INITIAL_STATE })
        }
        return currentState
    }

    /**
     * The states a tag passes through.
     */
    enum class ParseState {
        INITIAL_STATE,
        START_TAG_STATE,
        EQUALS_STATE,
        START_VALUE_STATE,
        END_VALUE_STATE,
        /**
         * These three end states have no outgoing transitions, so each is reported only for the
         * single token that reaches it.
         */
        END_TAG_STATE,
        START_END_TAG_STATE,
        END_END_TAG_STATE,
        SELF_END_TAG_STATE
    }

}
