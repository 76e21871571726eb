/*
 * Records one method invocation's outcome for telemetry once its task completes.
 * resolveTelemetryConfiguration filters a connection's config by method key and a cap on logged
 * invocations. onComplete checks the owner and the root configuration, then merges root and
 * per-connection timing and batch settings. It maps the task outcome to two codes and posts a
 * TelemetryRecord as message 18 to the manager's handler.
 */
package apiclient;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.api.Status;

public final class TelemetryCallback implements c6.f_2 {
  public final int statusCode;
  public final ApiKey key;
  public final long startTime;
  public final long endTime;
  public final ApiManager owner;

  /**
   * Returns the connection's config only if method telemetry is on, key i passes the allowlist,
   * and the state has logged fewer invocations than the maximum, otherwise null. The disallowlist
   * is consulted only when there is no allowlist.
   */
  public static p4.f_2 resolveTelemetryConfiguration(ClientConnection state, p4.c client, int i) {
    p4.f_2 config = client.getTelemetryConfiguration();
    if (config != null && config.getMethodInvocationTelemetryEnabled()) {
      int[] allowlist = config.getMethodInvocationMethodKeyAllowlist();
      if (allowlist != null) {
        if (!x4.b_2.contains(allowlist, i)) {
          return null;
        }
      } else {
        int[] disallowlist = config.getMethodInvocationMethodKeyDisallowlist();
        if (disallowlist != null && x4.b_2.contains(disallowlist, i)) {
          return null;
        }
      }
    } else {
      return null;
    }

    // For example, with a maximum of 10, a state that has logged 9 passes, while one that has
    // logged 10 gets null.
    if (state.invocationsLogged < config.getMaxMethodInvocationsLogged()) {
      return config;
    } else {
      return null;
    }
  }

  public TelemetryCallback(ApiManager owner, int statusCode, ApiKey key, long startTime, long endTime) {
    this.owner = owner;
    this.statusCode = statusCode;
    this.key = key;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  @Override
  public final void onComplete(c6.l_2 task) {
    // Stops if the owner disallows telemetry or the root config disables method telemetry, but a
    // missing root config still proceeds.
    if (!this.owner.isTelemetryAllowed()) {
      return;
    } else {
      p4.u_2 rootTelemetryConfiguration = p4.t_2.getInstance().getConfig();
      if (rootTelemetryConfiguration != null && !rootTelemetryConfiguration.getMethodInvocationTelemetryEnabled()) {
        return;
      } else {
        // Nothing is recorded unless the key maps to a connection whose client is a p4.c.
        ClientConnection clientState = (ClientConnection) this.owner.clientConnections.get(this.key);
        if (clientState != null) {
          Object apiClient = clientState.getClient();
          if (apiClient instanceof p4.c) {
            p4.c baseClient = (p4.c) apiClient;
            long start = this.startTime;
            int latencyMillis;
            long invocationStart = 0L;
            long invocationEnd = 0L;
            boolean timingRequested = start > 0L;

            int serviceId = baseClient.getGCoreServiceId();
            ApiManager manager = this.owner;
            // Defaults of 5000 ms, 100 invocations and version 0 apply when there is no root
            // configuration.
            int batchPeriodMillis = 5000;
            int maxMethodInvocationsInBatch = 100;
            int version = 0;

            boolean isTimingEnabledInTelemetryConfigurationFlag;
            if (rootTelemetryConfiguration != null) {
              isTimingEnabledInTelemetryConfigurationFlag = timingRequested;
              if (this.startTime > 0L) {
                isTimingEnabledInTelemetryConfigurationFlag = timingRequested & rootTelemetryConfiguration.getMethodTimingTelemetryEnabled();
              }

              batchPeriodMillis = rootTelemetryConfiguration.getBatchPeriodMillis();
              maxMethodInvocationsInBatch = rootTelemetryConfiguration.getMaxMethodInvocationsInBatch();
              version = rootTelemetryConfiguration.getVersion();
              // For a client that has connection info and is not connecting, the per-connection
              // config overrides the timing flag and batch cap, and a null config drops the
              // record.
              if (baseClient.hasConnectionInfo() && !baseClient.isConnecting()) {
                p4.f_2 connectionConfig = resolveTelemetryConfiguration(clientState, baseClient, this.statusCode);
                if (connectionConfig == null) {
                  return;
                }

                // Timing stays on only if the connection enables it and the start time is above
                // zero.
                isTimingEnabledInTelemetryConfigurationFlag = !connectionConfig.getMethodTimingTelemetryEnabled() || this.startTime <= 0L ? false : true;
                maxMethodInvocationsInBatch = connectionConfig.getMaxMethodInvocationsLogged();
              }
            } else {
              isTimingEnabledInTelemetryConfigurationFlag = timingRequested;
            }

            int clientTargetState;
            int connectionResultCode;
            // Codes: success gives 0 and 0, cancellation gives 100 and -1, and an m4.b_2 failure
            // gives its status code with the connection result's error code or -1. Any other
            // exception gives 101 and -1.
            if (task.isSuccessful()) {
              clientTargetState = 0;
              connectionResultCode = 0;
            } else {
              if (task.isCanceled()) {
                clientTargetState = 100;
                connectionResultCode = -1;
              } else {
                Exception e = task.getException();
                if (e instanceof m4.b_2) {
                  Status status = ((m4.b_2) e).getStatus();
                  int code = status.getStatusCode();
                  l4.b_2 connectionResult = status.getConnectionResult();
                  if (connectionResult == null) {
                    connectionResultCode = -1;
                  } else {
                    connectionResultCode = connectionResult.getErrorCode();
                  }

                  clientTargetState = code;
                } else {
                  connectionResultCode = -1;
                  clientTargetState = 101;
                }
              }
            }

            if (isTimingEnabledInTelemetryConfigurationFlag) {
              invocationStart = this.startTime;
              invocationEnd = System.currentTimeMillis();
              // Latency is elapsedRealtime minus endTime, while the start and end stamps use
              // wall-clock time. Untimed records carry a latency of -1 and zero stamps.
              latencyMillis = (int) (SystemClock.elapsedRealtime() - this.endTime);
            } else {
              latencyMillis = -1;
            }
            
            p4.p_2 invocation = new p4.p_2(this.statusCode, clientTargetState, connectionResultCode, invocationStart, invocationEnd, null, null, serviceId, latencyMillis);
            Handler handler = manager.handler;
            handler.sendMessage(handler.obtainMessage(18, new TelemetryRecord(invocation, version, batchPeriodMillis, maxMethodInvocationsInBatch)));
          }
        }
      }
    }
  }
}
