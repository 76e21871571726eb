/*
 * Exception carrying only a message, with no status code or body.
 */
package app.network

class ParseException(message: String) : Exception(message)
