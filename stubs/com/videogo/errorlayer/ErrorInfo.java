// Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves and whose native player's
// cloud service cannot be had here: a plain stand-in with the members the app calls.
// What went wrong with a play request.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode;
    public String description;
    public String sulution;

    public ErrorInfo(int errorCode, String moduleCode, String description, String sulution) {
        this.errorCode = errorCode;
        this.moduleCode = moduleCode;
        this.description = description;
        this.sulution = sulution;
    }
}
