package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;
import com.cyrolor.morelyticssdk.model.Transaction;

import retrofit2.Response;

/**
 * Result of sending a stored transaction. A send that never reached the server (no session, no
 * network: a null response) stores the transaction again; an answer from the server, success or
 * error, ends it.
 */
public final class OfflineTransactionCallback implements ResponseCallback<SessionResponse> {

    public final Transaction transaction;

    public OfflineTransactionCallback(final Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onResponse(Response response, SessionResponse sessionResponse) {
    }

    @Override
    public void onFailure(Response response) {
        if (response == null) {
            TransactionStore.saveTransaction(transaction);
        }
    }
}
