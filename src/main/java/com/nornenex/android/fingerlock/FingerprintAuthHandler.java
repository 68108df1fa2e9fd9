/*
 * Connects the platform fingerprint reader to a FingerLockResultCallback. start begins a scan with
 * a new CancellationSignal. The framework then calls the overridden methods, and each outcome is
 * passed on as a success or a numbered error. The signal also serves as the running state: isReady
 * and isStarted read it, and stop clears it. mSelfCancelled lets stop hide the error the framework
 * reports after a cancel this class asked for.
 */
package com.nornenex.android.fingerlock;

import android.Manifest;
import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresPermission;

@TargetApi(Build.VERSION_CODES.M)
class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager.CryptoObject mCryptoObject;
    /**
     * Non-null only between start and stop; null means idle.
     */
    private CancellationSignal mCancellationSignal;
    private FingerLockResultCallback mCallback;
    /**
     * Set by stop before it cancels; when true, the cancellation error that follows is not passed
     * to the callback.
     */
    private boolean mSelfCancelled;

    FingerprintAuthHandler(FingerprintManager.CryptoObject cryptoObject, FingerLockResultCallback callback) {
        mCryptoObject = cryptoObject;
        mCallback = callback;
    }

    public boolean isReady() {
        return mCancellationSignal == null;
    }

    public boolean isStarted() {
        return mCancellationSignal != null;
    }

    @RequiresPermission(Manifest.permission.USE_FINGERPRINT)
    public void start(FingerprintManager fingerprintManager) {
        // Without a manager or a callback no scan begins, so the signal stays null and isReady
        // stays true.
        if (fingerprintManager == null || mCallback == null) {
            return;
        }

        // Reset so that errors from this new scan are reported.
        mSelfCancelled = false;
        mCancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(mCryptoObject, mCancellationSignal,
                0 /* flags */, this, null);
    }

    public void stop(boolean isSelfCancelled) {
        if (mCancellationSignal != null) {
            mSelfCancelled = isSelfCancelled;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        if (mCallback == null || mSelfCancelled) return;

        // Every framework error reaches the callback as type 6, with its message.
        mCallback.onFingerLockError(6, new Exception(errString.toString()));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        if (mCallback == null) return;

        // Help hints are passed on as type 5. They do not end the scan and are not blocked by
        // mSelfCancelled.
        mCallback.onFingerLockError(5, new Exception(helpString.toString()));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if (mCallback != null) {
            mCallback.onFingerLockAuthenticationSucceeded();
        }
        // Clears the signal after success; passing true keeps any error that follows the cancel
        // from reaching the callback.
        stop(true);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if (mCallback != null) {
            // A rejected finger is reported as type 1, and the signal is left in place because the
            // scan is not stopped here.
            mCallback.onFingerLockError(1, new Exception("Fingerprint not recognized, try again."));
        }
    }
}
