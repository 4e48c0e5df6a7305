package kd.fi.gl.enums;

/**
 * How a reciprocal scheme writes off.
 */
public enum WriteOffMode {
    /** Debit entries against credit entries, first in, first out. */
    ENTRY,
    /** Debit total against credit total. */
    BALANCE
}
