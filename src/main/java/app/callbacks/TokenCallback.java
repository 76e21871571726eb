/*
 * Continues an auth flow once a token arrives. For a login, it installs the access token, sets
 * web-view cookies, deletes the stored password and fetches the customer by the token's customer
 * id. For a registration, it calls register with the substitutions, the access token and the
 * captcha token. Both paths hand on the same success and failure functions, so the final outcome
 * reaches the original caller.
 */
package app.callbacks;

import com.welrovel.android.account.model.Token;

import java.util.Map;

import app.navigation2.NNApi;
import app.ui.UserCredentialStore;
import network.ResponseListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TokenCallback implements ResponseListener {
  public final boolean isRegister;
  public final Function1 onSuccess;
  public final Function2 onFailure;
  public final Map substitutions;
  public final String captchaToken;

  @Override
  public final void onResponse(Object obj) {
    boolean isRegister = this.isRegister;
    Function1 success = this.onSuccess;
    Function2 failure = this.onFailure;
    Map substitutions = this.substitutions;
    String captchaToken = this.captchaToken;
    Token token = (Token) obj;
    Intrinsics.checkNotNullParameter(success, "$success");
    Intrinsics.checkNotNullParameter(failure, "$failure");
    Intrinsics.checkNotNullParameter(substitutions, "$substitutions");
    Intrinsics.checkNotNullParameter(captchaToken, "$captchaToken");
    Intrinsics.checkNotNullParameter(token, "token");
    if (!isRegister) {
      AccountRepository repository = AccountRepository.INSTANCE;
      // On login, the new access token authorises the calls that follow; cookies are set and the
      // stored password deleted before the customer is fetched by id.
      NNApi.getInstance().setAccessToken(token.getAccessToken());
      repository.setCookiesForWebView(token);
      UserCredentialStore.Companion.deletePassword();
      repository.getCustomer(token.getCustomerId(), success, failure);
      return;
    }
    // This path does not set the client access token, cookies or stored password; only the token's
    // access token is passed to register.
    AccountRepository.INSTANCE.register(substitutions, token.getAccessToken(), captchaToken, success, failure);
  }

  public TokenCallback(boolean isRegister, Function1 onSuccess, Function2 onFailure, Map substitutions, String captchaToken) {
    this.isRegister = isRegister;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
    this.substitutions = substitutions;
    this.captchaToken = captchaToken;
  }
}
