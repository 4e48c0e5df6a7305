package kd.fi.gl.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * Assist (flex) fields: which field each assist item fills, and the values an assist group holds.
 */
public class FlexUtils {

    /**
     * Assist item id -> the flex field that holds its value.
     */
    public static Map<Long, String> batchGetFlexFields(Collection<Long> assistTypeIds) {
        Map<Long, String> flexFields = new HashMap<>(assistTypeIds.size());
        if (assistTypeIds.isEmpty()) {
            return flexFields;
        }
        SqlBuilder sql = new SqlBuilder();
        sql.append("SELECT fentryid, fflexfield FROM t_bas_flex_property WHERE ");
        sql.appendIn("fentryid", assistTypeIds.toArray());
        return DB.query(DBRoute.base, sql, rs -> {
            while (rs.next()) {
                flexFields.put(rs.getLong(1), rs.getString(2));
            }
            return flexFields;
        });
    }

    /**
     * The flex field -> value pairs of an assist group's value, "f0001=1001;f0002=2001".
     */
    public static Map<String, String> parseAssgrpValue(String value) {
        Map<String, String> values = new TreeMap<>();
        if (value != null) {
            for (String pair : value.split(";")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(pair.substring(0, at).trim(), pair.substring(at + 1).trim());
                }
            }
        }
        return values;
    }

    /**
     * The value of an assist group holding these pairs, in field order.
     */
    public static String toAssgrpValue(Map<String, String> values) {
        return new TreeMap<>(values).entrySet().stream().map(x -> x.getKey() + "=" + x.getValue()).collect(Collectors.joining(";"));
    }
}
