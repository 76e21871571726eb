package com.cyrolor.morelyticssdk.model;

/**
 * Body of a session heartbeat. It carries only the post metadata: sequence number and session
 * length.
 */
public class Heartbeat extends MLPost {

    public Heartbeat() {
    }
}
