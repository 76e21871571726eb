package com.cyrolor.morelyticssdk.model;

/**
 * The answer to /device/register: a session response whose device id is the one the server
 * assigned.
 */
public class RegisterResponse extends SessionResponse {

    public RegisterResponse() {
    }
}
