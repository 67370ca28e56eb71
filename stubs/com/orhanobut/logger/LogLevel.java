package com.orhanobut.logger;

/**
 * Stand-in for the logger library's log level: FULL logs, NONE is silent.
 */
public enum LogLevel {
    FULL, NONE
}
