// Stand-in for the base-data module's SQL helper.
package kd.fi.bd.util.filter;

import java.util.Collections;

public class QFilterBuilder {
    /** "(?,?,...)" with n placeholders. */
    public static String buildSQLParamHolder(int n) {
        return "(" + String.join(",", Collections.nCopies(n, "?")) + ")";
    }
}
