package compat;

/**
 * Base of the compatibility classes.
 */
public class CompatBase {
}
