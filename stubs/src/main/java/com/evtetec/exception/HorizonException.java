/*
 * Stand-in for the framework's HorizonException: the unchecked platform exception.
 */
package com.evtetec.exception;

public class HorizonException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HorizonException(String message) {
        super(message);
    }
}
