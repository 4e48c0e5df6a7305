package kd.fi.gl.voucher.writeoff;

import java.util.HashMap;
import java.util.Map;

import kd.fi.gl.voucher.IVoucherEntryPK;

/**
 * The balances of one source voucher's entries, found by entry id and by seq. A source entry's key
 * holds both; a write-off entry's key holds only the part its mapping pairs by, so whichever comes
 * first, both reach the same balance.
 */
public class WriteOffBalanceMap {
    private final Map<Long, WriteOffBalance> balancesById = new HashMap<>();
    private final Map<Integer, WriteOffBalance> balancesBySeq = new HashMap<>();

    /**
     * The balance of the entry of that key, created on first use.
     */
    public WriteOffBalance get(IVoucherEntryPK pk) {
        WriteOffBalance byId = pk.getId() == null ? null : balancesById.get(pk.getId());
        WriteOffBalance bySeq = pk.getSeq() == null ? null : balancesBySeq.get(pk.getSeq());
        WriteOffBalance balance = byId != null ? byId : bySeq != null ? bySeq : new WriteOffBalance();
        if (bySeq != null && bySeq != balance) {
            // Entries paired by id and by seq came before the source entry that joins them.
            balance.addWriteOffEntries(bySeq);
        }
        if (pk.getId() != null) {
            balancesById.put(pk.getId(), balance);
        }
        if (pk.getSeq() != null) {
            balancesBySeq.put(pk.getSeq(), balance);
        }
        return balance;
    }
}
