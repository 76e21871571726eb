package com.cyrolor.morelyticssdk;

import com.google.gson.Gson;
import com.cyrolor.morelyticssdk.model.Transaction;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

/**
 * Transactions that could not be sent, one encrypted file each under filesDir/transactions.
 * SessionManager.flushPendingData sends them with the next session.
 */
public final class TransactionStore {

    private static final String ALIAS = "encrypt_transaction_";

    private TransactionStore() {
    }

    public static File getTransactionsDirectory() {
        return new File(Morelytics.getApplication().getFilesDir(), "transactions");
    }

    /**
     * Keeps the transaction until it can be sent. Write failures lose it.
     */
    public static void saveTransaction(final Transaction transaction) {
        final File directory = getTransactionsDirectory();
        if (!directory.exists()) {
            directory.mkdirs();
        }

        try {
            LocalStorage.encryptAndSaveToDisk(new Gson().toJson(transaction), ALIAS,
                    new File(directory, UUID.randomUUID().toString()));
        } catch (IOException | InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a stored transaction and removes its file, so a failed send must save it again. A file
     * that can't be read or decrypted throws and stays in place.
     */
    public static Transaction readTransaction(final File file)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IOException {
        final Transaction transaction;
        try (InputStreamReader reader = LocalStorage.decryptAndLoadFromDisk(file, ALIAS)) {
            transaction = new Gson().fromJson(reader, Transaction.class);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        file.delete();
        return transaction;
    }
}
