/*
 * Contract for a lifecycle-driven client that reports whether it is active or complete and
 * registers or unregisters a_2 calls, returning an a_2.
 */
package apiclient;

import com.google.android.gms.common.api.internal.a_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ClientCallbacks {
  void onStart();

  void onStop();

  /** Dump this object to the given PrintWriter */
  void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

  void onPause();

  boolean isActive();

  boolean isCompleteFor(CompletionCallback callback);

  a_2 addCallback(a_2 call);

  a_2 removeCallback(a_2 call);
}
