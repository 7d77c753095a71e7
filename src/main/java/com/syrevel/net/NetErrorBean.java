/*
 * Carries four string fields of an error report: message, exception message, exception type and
 * stack trace. Each has a getter and setter that read or overwrite it directly, with no checks, so
 * null passes through.
 */
package com.syrevel.net;

public class NetErrorBean  {


    private String Message;
    private String ExceptionMessage;
    private String ExceptionType;
    private String StackTrace;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getExceptionMessage() {
        return ExceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        ExceptionMessage = exceptionMessage;
    }

    public String getExceptionType() {
        return ExceptionType;
    }

    public void setExceptionType(String exceptionType) {
        ExceptionType = exceptionType;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }
}
