package com.nornenex.android.fingerlock;

/**
 * What a screen that uses FingerLock is told. The error types: 1 the finger was not recognised,
 * 3 the device has no usable fingerprint sensor, 4 no finger is enrolled, 5 the sensor asks for
 * another try (its help text), 6 the scan ended with an error.
 */
public interface FingerLockResultCallback {

    void onFingerLockError(int errorType, Exception e);

    /** The scan has started; invalidKey is true when the scan's key is no longer valid. */
    void onFingerLockScanning(boolean invalidKey);

    /** The device can scan: a sensor and at least one enrolled finger. */
    void onFingerLockReady();

    void onFingerLockAuthenticationSucceeded();
}
