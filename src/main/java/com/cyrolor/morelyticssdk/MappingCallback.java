/*
 * Receives the mapping download started by SessionManager.init. A failed HTTP status or a
 * transport failure calls Morelytics.loadMapping again. A success stores the body in
 * Morelytics.mapping under Morelytics.lock. It then writes the body as encrypted JSON to the
 * "mapping" file in the app's files directory and clears Morelytics.loading.
 */
package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.Mapping;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contains call back for session mapping
 *
 */

public final class MappingCallback implements Callback<Mapping> {

	@Override
	public void onResponse(Call<Mapping> call, Response<Mapping> response) {
		if (!response.isSuccessful()) {
			Morelytics.loadMapping();

		} else {
			synchronized (Morelytics.lock) {
				Morelytics.mapping = response.body();
				try {
					LocalStorage.encryptAndSaveToDisk(
							new Gson().toJson(Morelytics.mapping), "encrypt_mapping_",
							new File(Morelytics.getApplication().getFilesDir(), "mapping"));
				} catch (NoSuchPaddingException
						| InvalidKeyException | IOException
						| NoSuchAlgorithmException e) {
					// Encryption or write errors are only printed, and the in-memory mapping stays
					// set.
					e.printStackTrace();
				}
			}

			Morelytics.loading = false;
		}
	}

	@Override
	public void onFailure(Call<Mapping> call, Throwable t) {
		Morelytics.loadMapping();
	}
}
