/*
 * HTTP status exception fixed to status 401, with no second argument given.
 */
package app.callbacks

import app.network.HttpStatusException

class UnauthorizedError : HttpStatusException(401, null)
