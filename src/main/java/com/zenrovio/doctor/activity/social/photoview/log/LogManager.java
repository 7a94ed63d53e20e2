/*
 * Holds one shared Logger, a LoggerDefault until setLogger replaces it for every later getLogger
 * call.
 */
package com.zenrovio.doctor.activity.social.photoview.log;

public final class LogManager {
    private static Logger sLogger = new LoggerDefault();

    public static void setLogger(Logger l) {
        sLogger = l;
    }

    public static Logger getLogger() {
        return sLogger;
    }
}
