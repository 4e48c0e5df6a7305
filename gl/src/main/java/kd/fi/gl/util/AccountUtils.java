package kd.fi.gl.util;

/**
 * Account helpers; its name keys the account queries.
 */
public final class AccountUtils {
    private AccountUtils() {
    }
}
