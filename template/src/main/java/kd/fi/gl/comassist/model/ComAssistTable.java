package kd.fi.gl.comassist.model;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * The common assist fields that an account table uses (t_gl_comassist): each key names a
 * base-data field of the voucher entry rows.
 */
public class ComAssistTable {
    private final List<String> commonAssistKeys;

    private ComAssistTable(List<String> commonAssistKeys) {
        this.commonAssistKeys = commonAssistKeys;
    }

    public static ComAssistTable get(long accountTableId) {
        SqlBuilder sql = new SqlBuilder().append("SELECT fkey FROM t_gl_comassist WHERE faccounttableid = ? ORDER BY fseq", accountTableId);
        return new ComAssistTable(DB.query(DBRoute.base, sql, rs -> {
            List<String> keys = new ArrayList<>();
            while (rs.next()) {
                keys.add(rs.getString(1));
            }
            return keys;
        }));
    }

    /**
     * The keys in their order; empty when the account table uses none.
     */
    public List<String> getAllCommonAssistKeys() {
        return commonAssistKeys;
    }
}
