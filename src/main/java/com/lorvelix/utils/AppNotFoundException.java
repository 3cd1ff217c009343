package com.lorvelix.utils;

/**
 * Unchecked: thrown when the app's own package or a required argument of a download is missing.
 */
public class AppNotFoundException extends RuntimeException {

    public AppNotFoundException(String message) {
        super(message);
    }
}
