package kd.fi.gl.util;

/**
 * The general-ledger application.
 */
public enum GLApp {
    instance;

    /**
     * The service module that the general ledger's texts belong to.
     */
    public String mServiceModule() {
        return "fi-gl";
    }
}
