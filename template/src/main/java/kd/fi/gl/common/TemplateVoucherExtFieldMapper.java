package kd.fi.gl.common;

import java.util.ArrayList;
import java.util.List;

import kd.bos.cache.ThreadCache;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

/**
 * The extension fields (t_gl_voucherextfield) that the entry rows of the voucher template and of
 * the voucher both have, so a template entry's value fills the voucher entry's field of that name.
 */
public class TemplateVoucherExtFieldMapper {
    private final List<String> sameEntryFields;

    private TemplateVoucherExtFieldMapper(List<String> sameEntryFields) {
        this.sameEntryFields = sameEntryFields;
    }

    /**
     * The mapper of this thread, read on first use.
     */
    public static TemplateVoucherExtFieldMapper getOrCreate() {
        return (TemplateVoucherExtFieldMapper) ThreadCache.get(TemplateVoucherExtFieldMapper.class.getName(), TemplateVoucherExtFieldMapper::load);
    }

    private static TemplateVoucherExtFieldMapper load() {
        SqlBuilder sql = new SqlBuilder().append("SELECT DISTINCT a.ffield FROM t_gl_voucherextfield a WHERE a.fentity = ?", "gl_vouchertemplate")
                .append(" AND EXISTS (SELECT 1 FROM t_gl_voucherextfield b WHERE b.fentity = ? AND b.ffield = a.ffield) ORDER BY a.ffield", "gl_voucher");
        return new TemplateVoucherExtFieldMapper(DB.query(DBRoute.base, sql, rs -> {
            List<String> fields = new ArrayList<>();
            while (rs.next()) {
                fields.add(rs.getString(1));
            }
            return fields;
        }));
    }

    /**
     * The shared fields, by name.
     */
    public List<String> getSameEntryFields() {
        return sameEntryFields;
    }
}
