package markup.parse

/**
 * Holds a text representation of the given tagged input from [NodeParser].
 */
data class Node(val text: String, val declarations: List<Declaration>?)
