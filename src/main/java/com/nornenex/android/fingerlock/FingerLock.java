package com.nornenex.android.fingerlock;

import android.content.Context;

/**
 * Entry point of the fingerprint lock. The context is the screen, which receives the results as
 * a FingerLockResultCallback.
 */
public class FingerLock {
    public static final int FINGERPRINT_NOT_SUPPORTED = 3;
    public static final int FINGERPRINT_REGISTRATION_NEEDED = 4;

    /**
     * Checks the device and reports onFingerLockReady, or the error that keeps it from scanning.
     * The scans run without a key (no CryptoObject), so keyName names the lock but makes none.
     */
    public static FingerLockManager initialize(Context context, String keyName) {
        FingerLockManager manager = new FingerLockManager(context, (FingerLockResultCallback) context);
        manager.checkReady();
        return manager;
    }
}
