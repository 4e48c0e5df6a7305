package kd.fi.gl.util;

import kd.bos.algo.DataSet;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * Logs DataSets.
 */
public final class DataSetHelper {
    private static final Log LOGGER = LogFactory.getLog(DataSetHelper.class);

    private DataSetHelper() {
    }

    /**
     * Logs the set's layout and rows from a copy, so the set itself can still be read.
     */
    public static void logDataSet(String title, DataSet dataSet) {
        StringBuilder text = new StringBuilder(title).append(dataSet.getRowMeta());
        dataSet.copy().forEach(row -> text.append('\n').append(row));
        LOGGER.info(text.toString());
    }
}
