// Stand-in for the host platform's entry ids of one table, as loaded.
package kd.bos.dataentity.entity;

public class PkSnapshot {
    public String TableName;
    public Object[] Oids;

    public PkSnapshot(String tableName, Object[] oids) {
        TableName = tableName;
        Oids = oids;
    }
}
