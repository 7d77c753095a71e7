/*
 * Pairs four marks with the int codes -2, -1, 0 and 1.
 */
package com.syrevel.bo.entitys.bvisiting;

public enum BVISITMARK {
    BVISITMARK_EMPTY(-2),
    BVISITMARK_NONE(-1),
    BVISITMARK_NO(0),
    BVISITMARK_YES(1);

    private int nCode;

    private BVISITMARK( int code ){
        this.nCode = code;
    }

    public int getnInt(){
        return this.nCode;
    }

    /**
     * Returns the code, so BVISITMARK_YES prints as 1 in string concatenation, while name() still
     * gives the constant name.
     */
    public String toString(){
        return String.valueOf( this.nCode);
    }
}
