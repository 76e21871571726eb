/*
 * Adapts the platform FingerprintManager callback to FingerprintAuth.AuthCallback. Error, help and
 * failure events are forwarded unchanged. Success is turned into a FingerprintAuth.AuthResult that
 * holds the crypto object taken from the platform result.
 */
package fingerprint;

import android.hardware.fingerprint.FingerprintManager;

public final class FingerprintCallbackAdapter extends FingerprintManager.AuthenticationCallback {
    public final FingerprintAuth.AuthCallback callback;

    public FingerprintCallbackAdapter(FingerprintAuth.AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        callback.onAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        callback.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // CryptoObjectHelper reads the crypto object from the platform result and unwraps it, so
        // the callback receives a FingerprintAuth type.
        FingerprintAuth.AuthResult fpResult = new FingerprintAuth.AuthResult(
                FingerprintAuth.CryptoObjectHelper.unwrapCryptoObject(FingerprintAuth.CryptoObjectHelper.getCryptoObject(result)));
        callback.onAuthenticationSucceeded(fpResult);
    }
}
