/*
 * Runs a no-argument function when a Unit response arrives. Kind 0 and every other kind behave the
 * same, differing only in the name used in the null check.
 */
package app.callbacks;

import kotlin.Unit;
import network.ResponseListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UnitCallback implements ResponseListener {
  public final int kind;
  public final Function0 callback;

  public UnitCallback(Function0 onDone, int i) {
    this.kind = i;
    this.callback = onDone;
  }

  @Override
  public final void onResponse(Object obj) {
    switch (this.kind) {
      case 0: {
        Function0 success = this.callback;
        Unit it = (Unit) obj;
        Intrinsics.checkNotNullParameter(success, "$success");
        Intrinsics.checkNotNullParameter(it, "it");
        success.invoke();
        return;
      }
      default: {
        Function0 callback = this.callback;
        Unit it = (Unit) obj;
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(it, "it");
        callback.invoke();
        return;
      }
    }
  }
}
