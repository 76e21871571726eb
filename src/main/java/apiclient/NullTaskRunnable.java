/*
 * Wraps a QueuedTask as a Runnable whose run throws a NullPointerException.
 */
package apiclient;

public final class NullTaskRunnable implements Runnable {
  public final QueuedTask task;

  public NullTaskRunnable(QueuedTask queuedTask) {
    this.task = queuedTask;
  }

  @Override
  public final void run() {
    throw null;
  }
}
