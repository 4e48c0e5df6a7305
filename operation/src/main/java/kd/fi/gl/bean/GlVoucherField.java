/*
 * Reads the distinct field names listed for gl_voucher in t_gl_voucherextfield once, in the
 * constructor. Each name is wrapped as an EntryFieldInfo with the path "entries.<field>", and is
 * marked as base data when the entry type's property of that name has kind "ref".
 */
package kd.fi.gl.bean;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * The extension fields of the gl_voucher entry rows, as listed in t_gl_voucherextfield.
 */
public class GlVoucherField {
    private static final String ENTITY = "gl_voucher";
    private static final String ENTRIES = "entries";
    private final List<EntryFieldInfo> entryFieldInfos;

    public GlVoucherField() {
        // Takes the entry row type from a new gl_voucher object before the query, so each listed
        // field can be looked up.
        DynamicObjectType entryType = BusinessDataServiceHelper.newDynamicObject(ENTITY)
                .getDynamicObjectCollection(ENTRIES).getDynamicObjectType();
        SqlBuilder sql = new SqlBuilder().append("SELECT DISTINCT ffield FROM t_gl_voucherextfield WHERE fentity = ?", ENTITY);
        entryFieldInfos = DB.query(DBRoute.base, sql, rs -> {
            List<EntryFieldInfo> infos = new ArrayList<>();
            while (rs.next()) {
                String field = rs.getString(1);
                // Only the exact kind "ref" counts as base data.
                infos.add(new EntryFieldInfo(ENTRIES, field, "ref".equals(entryType.getProperty(field).getKind())));
            }
            return infos;
        });
    }

    /**
     * Returns the list built in the constructor, which is not read again.
     */
    public List<EntryFieldInfo> getAllEntryFieldInfos() {
        return entryFieldInfos;
    }
}
