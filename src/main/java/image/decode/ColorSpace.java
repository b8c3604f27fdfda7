/*
 * Enum with two constants naming color spaces, SRGB and DISPLAY_P3.
 */
package image.decode;

public enum ColorSpace {
    SRGB,
    DISPLAY_P3
}
