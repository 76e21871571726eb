package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.SessionResponse;
import com.cyrolor.morelyticssdk.model.Transaction;

import retrofit2.Response;

/**
 * Result of sending a transaction. A send that never reached the server (a null response) is
 * stored for the next session; an answer from the server, success or error, ends it.
 */
public final class TransactionCallback implements ResponseCallback<SessionResponse> {

    public final Transaction transaction;

    public TransactionCallback(final Transaction transaction) {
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
