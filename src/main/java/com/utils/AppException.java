/*
 * Checked exception that only carries a message string, passed straight to Exception.
 */
package com.utils;

public final class AppException extends Exception{

    public AppException(String msg) {
        super(msg);
    }

}
