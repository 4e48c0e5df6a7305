// Stand-in for the base-data module's debug switch: on when the system property kd.debug is true.
package kd.fi.bd.util;

public class DebugTrace {
    public static boolean enable() {
        return Boolean.getBoolean("kd.debug");
    }
}
