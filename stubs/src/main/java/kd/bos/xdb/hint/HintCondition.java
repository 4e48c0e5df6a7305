// Stand-in for the host platform's sharding hint condition; with one database there is nothing to route.
package kd.bos.xdb.hint;

import kd.bos.xdb.sharding.sql.FilterType;

public class HintCondition {
    public HintCondition(String field, FilterType filterType, Object value) {
    }
}
