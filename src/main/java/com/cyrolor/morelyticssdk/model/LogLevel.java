package com.cyrolor.morelyticssdk.model;

/**
 * How much the SDK logs. Only ALL turns on HTTP body logging; NONE and DEBUG leave it off.
 */
public enum LogLevel {
    NONE,
    DEBUG,
    ALL
}
