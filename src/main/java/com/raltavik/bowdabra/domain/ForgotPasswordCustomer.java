package com.raltavik.bowdabra.domain;

/**
 * The "customer" object of a password-recovery answer; the app reads none of its keys.
 */
public class ForgotPasswordCustomer {
}
