/*
 * Final class with an empty body, so it carries no state.
 */
package app.model;

public final class Marker {}
