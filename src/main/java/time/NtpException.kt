/*
 * Signals an NTP reply rejected by validateResponse, as an IOException.
 */
package time

import java.io.IOException

internal class NtpException(message: String) : IOException(message)
