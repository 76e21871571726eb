/*
 * Handles the result of an authorisation-code request. A received code is exchanged for a token
 * through AccountRepository.getToken, using the verifier, captcha token and substitutions stored
 * at construction. An error result becomes a Throwable passed to the failure function. onResponse
 * copies the five fields to locals and null-checks them and the response before branching on the
 * result type.
 */
package app.callbacks;

import java.util.Map;

import app.navigation2.AuthCodeRequest.AuthResult;
import network.ResponseListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AuthCodeCallback implements ResponseListener {
  public final String codeVerifier, captchaToken;
  public final Map substitutions;
  public final Function1 onSuccess;
  public final Function2 onFailure;

  @Override
  public final void onResponse(Object obj) {
    String codeVerifier = this.codeVerifier;
    String captchaToken = this.captchaToken;
    Map substitutions = this.substitutions;
    Function1 onSuccess = this.onSuccess;
    Function2 onFailure = this.onFailure;
    AuthResult result = (AuthResult) obj;
    Intrinsics.checkNotNullParameter(codeVerifier, "$codeVerifier");
    Intrinsics.checkNotNullParameter(captchaToken, "$captchaToken");
    Intrinsics.checkNotNullParameter(substitutions, "$substitutions");
    Intrinsics.checkNotNullParameter(onSuccess, "$success");
    Intrinsics.checkNotNullParameter(onFailure, "$failure");
    Intrinsics.checkNotNullParameter(result, "it");
    if (result instanceof AuthResult.GotCode) {
      AccountRepository repository = AccountRepository.INSTANCE;
      String code = ((AuthResult.GotCode) result).getCode();
      // The third argument is true here, where ResultCallback kind 0 passes false with an empty
      // captcha token and an empty map.
      AccountRepository.INSTANCE.getToken(code, codeVerifier, true, captchaToken, substitutions, onSuccess, onFailure);
    } else if (result instanceof AuthResult.Error) {
      AuthResult.Error failure = (AuthResult.Error) result;
      // Only the message and cause are carried over, with null as the first argument; a result of
      // any other type calls neither function.
      onFailure.invoke(null, new Throwable(failure.getException().getMessage(), failure.getException().getCause()));
    }
  }

  public AuthCodeCallback(Map substitutions, String codeVerifier, String captchaToken, Function1 onSuccess, Function2 onFailure) {
    this.codeVerifier = codeVerifier;
    this.captchaToken = captchaToken;
    this.substitutions = substitutions;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
  }
}
