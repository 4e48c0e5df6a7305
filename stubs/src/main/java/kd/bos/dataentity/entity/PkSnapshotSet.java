// Stand-in for the host platform's snapshot of entry ids, one per entry table.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.List;

public class PkSnapshotSet {
    public final List<PkSnapshot> Snapshots = new ArrayList<>();
}
