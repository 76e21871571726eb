/*
 * Names three alternative ways an integer value can be encoded.
 */
package app.model;

public enum IntegerEncoding {
  DEFAULT,
  SIGNED,
  FIXED
}
