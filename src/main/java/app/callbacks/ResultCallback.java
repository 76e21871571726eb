/*
 * Serves three response kinds by reusing three untyped fields whose meaning depends on the kind.
 * Kind 0 exchanges an auth code for a token with the flag set to false. Kind 1 logs the customer
 * in with credentials taken from the substitutions map. Kind 2 forwards a store's opening info to
 * a stores module. Each branch casts the fields back, so the values stored must match the kind.
 */
package app.callbacks;

import com.welrovel.android.account.model.Customer;
import com.welrovel.android.homescreen.modules.stores.StoresModule;
import com.welrovel.android.stores.model.Store;
import com.welrovel.android.stores.model.StoreOpenInfo;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.MapsKt;
import app.navigation2.AuthCodeRequest.AuthResult;
import network.ResponseListener;
import telemetry.Telemetry;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback implements ResponseListener {
  public final int kind;
  public final Object handler, extra, data;

  /**
   * Used for kinds 0 and 1: data holds the code verifier for kind 0 and the substitutions map for
   * kind 1.
   */
  public ResultCallback(Object data, Function1 success, Function2 failure, int i) {
    kind = i;
    this.data = data;
    this.handler = success;
    this.extra = failure;
  }

  @Override
  public final void onResponse(Object obj) {
    switch (this.kind) {
      case 0: {
        String codeVerifier = (String) this.data;
        Function1 success = (Function1) this.handler;
        Function2 failure = (Function2) this.extra;
        AuthResult result = (AuthResult) obj;
        Intrinsics.checkNotNullParameter(codeVerifier, "$codeVerifier");
        Intrinsics.checkNotNullParameter(success, "$success");
        Intrinsics.checkNotNullParameter(failure, "$failure");
        Intrinsics.checkNotNullParameter(result, "it");
        if (result instanceof AuthResult.GotCode) {
          AccountRepository repository = AccountRepository.INSTANCE;
          String code = ((AuthResult.GotCode) result).getCode();
          Map emptyMap = MapsKt.emptyMap();
          // No captcha token or substitutions are kept for this kind, so an empty string and an
          // empty map are passed instead.
          AccountRepository.INSTANCE.getToken(code, codeVerifier, false, "", emptyMap, success, failure);
        } else if (result instanceof AuthResult.Error) {
          AuthResult.Error failure2 = (AuthResult.Error) result;
          failure.invoke(null, new Throwable(failure2.getException().getMessage(), failure2.getException().getCause()));
        }
        return;
      }
      case 1: {
        Map substitutions = (Map) this.data;
        Function1 success = (Function1) this.handler;
        Function2 failure = (Function2) this.extra;
        Customer customer = (Customer) obj;
        Intrinsics.checkNotNullParameter(substitutions, "$substitutions");
        Intrinsics.checkNotNullParameter(success, "$success");
        Intrinsics.checkNotNullParameter(failure, "$failure");
        Intrinsics.checkNotNullParameter(customer, "it");
        if (!customer.getSeldeNexServiceAlive()) {
          Telemetry.INSTANCE.logEvent("SeldeNexServiceDown", MapsKt.mapOf(TuplesKt.to("Refresh point", "Register")));
        }
        AccountRepository repository = AccountRepository.INSTANCE;
        // Missing {EMAIL} or {PASSWORD} entries become empty strings, so login is still called; a
        // map holding only {EMAIL} logs in with that email and an empty password.
        String email = (String) substitutions.get("{EMAIL}");
        if (email == null) {
          email = "";
        }
        String password = (String) substitutions.get("{PASSWORD}");
        if (password == null) {
          password = "";
        }
        repository.login(email, password, success, failure);
        return;
      }
      default: {
        StoresModule storesModule = (StoresModule) this.handler;
        Store storeToDisplay = (Store) this.extra;
        String favStoreId = (String) this.data;
        StoreOpenInfo storeOpenInfo = (StoreOpenInfo) obj;
        int defaultIndex = StoresModule.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(storesModule, "this$0");
        Intrinsics.checkNotNullParameter(favStoreId, "$favStoreId");
        Intrinsics.checkNotNullParameter(storeOpenInfo, "it");
        // The favourite flag is true only when the store id equals favStoreId; storeToDisplay must
        // be non-null because getStoreId is called on it.
        storesModule.onResponse(new StoresModule.StoreModuleData(storeToDisplay, Intrinsics.areEqual(storeToDisplay.getStoreId(), favStoreId), storeOpenInfo));
        return;
      }
    }
  }

  /**
   * Fixes kind 2, so every instance built this way takes the default store branch.
   */
  public ResultCallback(StoresModule storesModule, Store store, String str) {
    this.kind = 2;
    this.handler = storesModule;
    this.extra = store;
    this.data = str;
  }
}
