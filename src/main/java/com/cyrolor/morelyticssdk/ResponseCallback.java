package com.cyrolor.morelyticssdk;

import retrofit2.Response;

/**
 * What the SDK's Retrofit callback wrappers report to. A transport failure, or a call that was
 * never made, arrives as onFailure with a null response.
 *
 * @param <T> the body type of a successful response
 */
public interface ResponseCallback<T> {

    void onResponse(Response response, T body);

    void onFailure(Response response);
}
