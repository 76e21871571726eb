/*
 * Suspend function object that removes the {AUTHSTRING} replacement and then refreshes the token
 * through tokenService. If neither stored email and password nor a refresh-token cookie exist, it
 * posts a SessionEvent and returns false instead.
 */
package app.navigation2

import app.callbacks.AccountRepository
import app.ui.UserCredentialStore
import app.ui.postEvent
import kotlinx.coroutines.CoroutineScope
import bundling.SettingsStrings.NNSettingsString

class GenerateTokenCoroutine(
		private val _requestBuilder: ICRequestBuilder<*, *>
) : suspend (CoroutineScope) -> Boolean {
	override suspend fun invoke(p1: CoroutineScope): Boolean {
			// The removal precedes the check, so the builder drops its old auth string on both
			// paths.
			_requestBuilder.replacements.remove("{AUTHSTRING}")
		  return if (!UserCredentialStore.hasEmailAndPassword() && (AccountRepository.extractValueFromCookie(
						  NNSettingsString("RefreshTokenKey")
				  ).isNullOrEmpty())) {
				postEvent(SessionEvent())
					false
		  } else {
				ICRequestBuilder.tokenService.performTask()
		  }
	}
}
