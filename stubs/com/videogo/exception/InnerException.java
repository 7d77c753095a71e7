// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
package com.videogo.exception;

public class InnerException extends Exception {
    public InnerException(String message) {
        super(message);
    }
}
