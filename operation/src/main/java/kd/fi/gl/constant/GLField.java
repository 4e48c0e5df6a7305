package kd.fi.gl.constant;

/**
 * Field names of the general-ledger entities.
 */
public class GLField {

    /**
     * The property holding the id of the reference {@code name}.
     */
    public static String id_(String name) {
        return name + "_id";
    }
}
