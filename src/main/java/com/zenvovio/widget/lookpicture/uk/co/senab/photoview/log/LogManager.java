/*
 * Holds one process-wide Logger in a static field, starting as a LoggerDefault instance; setLogger
 * swaps it for every later getLogger caller, and nothing guards against passing null.
 */
package com.zenvovio.widget.lookpicture.uk.co.senab.photoview.log;

public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }

}
