package com.cyrolor.morelyticssdk;

import com.google.gson.Gson;
import com.cyrolor.morelyticssdk.model.Order;
import com.cyrolor.morelyticssdk.model.SessionResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

import retrofit2.Response;

/**
 * Sends orders to /orders/{id} and keeps those that could not reach the server, one encrypted
 * file each under filesDir/orders, for SessionManager.flushPendingData to send again.
 */
public final class OrderStore {

    private static final String ALIAS = "encrypt_order_";

    private OrderStore() {
    }

    public static File getOrdersDirectory() {
        return new File(Morelytics.getApplication().getFilesDir(), "orders");
    }

    /**
     * Sends the order with the current session id. Only a call that never got an answer keeps
     * the order for later; an error answer from the server drops it.
     */
    public static void sendOrder(final Order order) {
        final ResponseCallback<SessionResponse> callback = new ResponseCallback<SessionResponse>() {
            @Override
            public void onResponse(Response response, SessionResponse body) {
            }

            @Override
            public void onFailure(Response response) {
                if (response == null) {
                    saveOrder(order);
                }
            }
        };

        MorelyticsApiClient.getApi().order(order, SessionManager.getSessionId())
                .enqueue(new ValidatedSessionCallbackA(callback));
    }

    public static void saveOrder(final Order order) {
        final File directory = getOrdersDirectory();
        if (!directory.exists()) {
            directory.mkdirs();
        }

        try {
            LocalStorage.encryptAndSaveToDisk(new Gson().toJson(order), ALIAS,
                    new File(directory, UUID.randomUUID().toString()));
        } catch (IOException | InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a stored order and removes its file; sendOrder saves it again if it can't be sent. A
     * file that can't be read or decrypted throws and stays in place.
     */
    public static Order readOrder(final File file)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException {
        final Order order;
        try (InputStreamReader reader = LocalStorage.decryptAndLoadFromDisk(file, ALIAS)) {
            order = new Gson().fromJson(reader, Order.class);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        file.delete();
        return order;
    }
}
