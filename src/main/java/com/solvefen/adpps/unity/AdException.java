package com.solvefen.adpps.unity;

public class AdException extends Exception {

    public AdException(String message) {
        super(message);
    }
}
