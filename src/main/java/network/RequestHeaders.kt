/*
 * Wraps a map from header names to their values.
 */
package network

class RequestHeaders(val headers: Map<String, String>)
