/*
 * Pending result bound to an m4.e_2 client whose failure result is the failing Status itself,
 * returned unchanged.
 */
package apiclient;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class StatusPendingResult extends BasePendingResult {
    public StatusPendingResult(m4.e_2 client) {
        super(client);
    }

    @Override
    public final m4.l_2 createFailedResult(Status status) {
        return status;
    }
}
