// Stand-in for the host platform's sharding filter kinds.
package kd.bos.xdb.sharding.sql;

public enum FilterType {
    in_range
}
