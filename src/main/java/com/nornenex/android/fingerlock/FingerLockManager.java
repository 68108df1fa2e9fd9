package com.nornenex.android.fingerlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Runs the scans of one FingerLock on the system's FingerprintManager through
 * FingerprintAuthHandler, which reports each outcome to the callback.
 */
public class FingerLockManager {
    private final FingerLockResultCallback callback;
    private final FingerprintManager fingerprintManager;
    private final FingerprintAuthHandler handler;

    FingerLockManager(Context context, FingerLockResultCallback callback) {
        this.callback = callback;
        // FingerprintManager exists from Android 6 (API 23) on.
        fingerprintManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
        handler = new FingerprintAuthHandler(null, callback);
    }

    @SuppressLint("MissingPermission")
    private int error() {
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            return FingerLock.FINGERPRINT_NOT_SUPPORTED;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return FingerLock.FINGERPRINT_REGISTRATION_NEEDED;
        }
        return 0;
    }

    void checkReady() {
        int error = error();
        if (error == FingerLock.FINGERPRINT_NOT_SUPPORTED) {
            callback.onFingerLockError(error, new Exception("Fingerprint authentication is not supported on this device"));
        } else if (error == FingerLock.FINGERPRINT_REGISTRATION_NEEDED) {
            callback.onFingerLockError(error, new Exception("No fingerprint is enrolled on this device"));
        } else {
            callback.onFingerLockReady();
        }
    }

    /** Starts a scan when the device can scan and none is running (an error was told already). */
    @SuppressLint("MissingPermission")
    public void start() {
        if (error() == 0 && handler.isReady()) {
            handler.start(fingerprintManager);
            callback.onFingerLockScanning(false);
        }
    }
}
