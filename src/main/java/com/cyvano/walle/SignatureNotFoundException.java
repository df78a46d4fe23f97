package com.cyvano.walle;

/**
 * Exception to report APK Signing Block related errors.
 */
public class SignatureNotFoundException extends Exception {

    /**
     * Fixed serial version keeps serialized instances compatible across builds.
     */
    private static final long serialVersionUID = 1L;

    public SignatureNotFoundException(String message) {
        super(message);
    }
}
