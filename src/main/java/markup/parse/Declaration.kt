package markup.parse

/**
 * A property and value pair read from a tag.
 */
data class Declaration(val property: String, val value: String)
