package kd.fi.gl.formplugin.voucher;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * Voucher settings of a book: rows of t_gl_voucherparam (org, book type, key, value). A flag is on
 * only when its row holds "1".
 */
public class VoucherEditArgHelper {
    private static final String BIZ_DATE_CTRL_RATE = "bizdatectrlrate";

    /**
     * Whether exchange rates are taken at the business date rather than the book date.
     */
    public static boolean isBizDateCtrlRate(DynamicObject model) {
        return "1".equals(getParam(model, BIZ_DATE_CTRL_RATE));
    }

    /**
     * The value of a setting of the voucher's org and book type; null when it is not set.
     */
    public static String getParam(DynamicObject model, String key) {
        SqlBuilder sql = new SqlBuilder().append("SELECT fvalue FROM t_gl_voucherparam WHERE forgid = ? AND fbooktypeid = ? AND fkey = ?",
                model.getLong("org"), model.getLong("booktype"), key);
        return DB.query(DBRoute.base, sql, rs -> rs.next() ? rs.getString(1) : null);
    }
}
