package com.lanmerel.widget;

/**
 * A player's reply whose code is not a success code (LanmerelHttpTransformer).
 */
public class LanmerelCodeThrowable extends Throwable {

    private final int code;

    public LanmerelCodeThrowable(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
