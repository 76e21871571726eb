/*
 * Performs an auth request with redirects turned off, so the redirect response itself arrives and
 * its Location header can be read. A redirect yields GotCode with the code and usid query
 * parameters plus the location string. Any other status yields Error plus the body text. The
 * response is closed in finally on both paths.
 */
package app.navigation2

import android.net.Uri
import app.network.ServerErrorException
import network.HeaderListener
import network.HttpMethod
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.closeQuietly
import network.requests.AbstractRequest

class AuthCodeRequest(method: HttpMethod, url: String, body: String?, contentType: String,
                      timeoutMs: Long, headerListener: HeaderListener?, headers: Map<String, String>,
                      disableRetries: Boolean) : AbstractRequest<AuthCodeRequest.AuthResult>(method, url,
        AuthResult::class.java, body, contentType, timeoutMs, headerListener, headers, disableRetries) {


	override fun getOkHttpClient(): OkHttpClient {
		// Without this, OkHttp would follow the Location header and the final response would no
		// longer carry the code.
		return super.getOkHttpClient().newBuilder()
				.followRedirects(false)
				.build()
	}

	override fun parseResponse(response: Response): Pair<AuthResult, String> {
		  try {
				return if (response.isRedirect) {
					  val location = response.header("location", "")!!
						val uri = Uri.parse(location)!!
					  // For a location like "...?code=abc&usid=x" this gives GotCode("abc", "x");
					  // an absent parameter becomes "".
					  val code = uri.getQueryParameter("code") ?: ""

					  val usid = uri.getQueryParameter("usid") ?: ""
					  AuthResult.GotCode(code, usid) to location
				} else {
					  // Every non-redirect status, 2xx included, is reported as an error carrying
					  // the status code and body.
					  val errorBody = response.body!!.string()
					  AuthResult.Error(ServerErrorException(response.code, errorBody)) to errorBody
				}
		  } finally {
				response.closeQuietly()
		  }
	  }

	  sealed class AuthResult {
			data class GotCode(val code: String, val usid: String) : AuthResult()
			data class Error(val exception: Exception) : AuthResult()
	  }
}
