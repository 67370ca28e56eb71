package com.orhanobut.logger;

/**
 * Stand-in for the logger library's settings: the tag, the level, whether the thread is named, and
 * how many calling methods are listed under each message.
 */
public class Settings {
    String tag = "PRETTYLOGGER";
    LogLevel logLevel = LogLevel.FULL;
    boolean showThreadInfo = true;
    int methodCount = 0;

    /** Leaves the thread's name out of each message. */
    public Settings JdPCZ() {
        showThreadInfo = false;
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /** The number of calling methods listed under each message. */
    public Settings sukad(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }
}
