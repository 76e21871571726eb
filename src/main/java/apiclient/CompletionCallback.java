/*
 * Single no-argument callback, passed to ClientCallbacks.isCompleteFor as a completion check.
 */
package apiclient;

public interface CompletionCallback {
  void onComplete();
}
