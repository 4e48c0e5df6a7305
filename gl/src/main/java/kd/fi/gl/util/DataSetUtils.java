package kd.fi.gl.util;

import kd.bos.algo.DataSet;

/**
 * DataSet helpers.
 */
public final class DataSetUtils {
    private DataSetUtils() {
    }

    /**
     * The set's field names, in order.
     */
    public static String[] getFields(DataSet dataSet) {
        return dataSet.getRowMeta().getFieldNames();
    }
}
