/*
 * Holds one action read from JSON with Jackson: an action string plus an integer position (x, y)
 * and size (width, height). Fields can be filled by Jackson or by the chainable setters, and read
 * back through getters.
 */
package com.cyrolor.framework.nnhomescreens.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Action {

    @JsonProperty("action")
    public String action;

    /**
     * Keys missing from the JSON leave these ints at 0.
     */
    @JsonProperty("height")
    public int height;

    @JsonProperty("width")
    public int width;

    @JsonProperty("x")
    public int x;

    @JsonProperty("y")
    public int y;

    /**
     * Jackson needs this no-argument constructor to create the object before filling its fields.
     */
    public Action() {
    }

    public String getAction() {
        return action;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new Action().setX(5).setY(10).
     */
    public Action setAction(String action) {
        this.action = action;
        return this;
    }

    public Action setHeight(int height) {
        this.height = height;
        return this;
    }

    public Action setWidth(int width) {
        this.width = width;
        return this;
    }

    public Action setX(int x) {
        this.x = x;
        return this;
    }

    public Action setY(int y) {
        this.y = y;
        return this;
    }

}
