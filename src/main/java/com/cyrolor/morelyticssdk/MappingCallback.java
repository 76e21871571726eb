package com.cyrolor.morelyticssdk;

import com.cyrolor.morelyticssdk.model.Mapping;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Contains call back for session mapping
 *
 */

public final class MappingCallback implements wk.d_2<Mapping> {

	@Override
	public void onResponse(wk.b_2<Mapping> call, wk.t_2<Mapping> response) {
		// On failure, loadMapping is called and the loading flag stays true.
		if (!response.isSuccessful()) {
			Morelytics.loadMapping();

		} else {
			// The mapping is set and written to disk under Morelytics.lock, so readers holding the
			// lock see both updated together.
			synchronized (Morelytics.lock) {
				Morelytics.mapping = response.body();
				try {
					LocalStorage.encryptAndSaveToDisk(
							new f9.i_2().toJson(Morelytics.mapping), "encrypt_mapping_",
							new File(Morelytics.getApplication().getFilesDir(), "mapping"));
				} catch (NoSuchPaddingException
						| InvalidKeyException | IOException
						| NoSuchAlgorithmException e) {
					// Encryption or write failures are only printed, and the in-memory mapping
					// stays set.
					e.printStackTrace();
				}
			}

			Morelytics.loading = false;
		}
	}

	@Override
	public void onFailure(wk.b_2<Mapping> call, Throwable t) {
		Morelytics.loadMapping();
	}
}
