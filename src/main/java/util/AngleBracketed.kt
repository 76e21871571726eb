/*
 * Wraps a string so that its text form gains surrounding angle brackets.
 */
package util

class AngleBracketed(@JvmField val value: String) {
    override fun toString(): String = "<$value>"
}
