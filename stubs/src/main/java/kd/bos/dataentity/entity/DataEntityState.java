// Stand-in for the host platform's entity state: whether the object came from the database, and
// the entry ids each table held when it was loaded or last saved.
package kd.bos.dataentity.entity;

public class DataEntityState {
    private boolean fromDatabase;
    private final PkSnapshotSet pkSnapshotSet = new PkSnapshotSet();

    public boolean getFromDatabase() {
        return fromDatabase;
    }

    public void setFromDatabase(boolean fromDatabase) {
        this.fromDatabase = fromDatabase;
    }

    public PkSnapshotSet getPkSnapshotSet() {
        return pkSnapshotSet;
    }
}
