// Stand-in for the host platform's save service: each object is inserted or updated by its id, and
// its entry rows are replaced by the ones it holds now. Objects and rows without an id get one from
// the database's sequence. As within the host's save operation, the load state (from the database,
// entry ids as loaded) stays as it was.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class SaveServiceHelper {

    public static DynamicObject[] save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            DynamicObjectType type = object.getDynamicObjectType();
            write(type, object, null);
            for (DynamicProperty property : type.getProperties()) {
                if ("entries".equals(property.getKind())) {
                    DynamicObjectType rowType = property.getItemType();
                    DB.execute(DBRoute.base, "DELETE FROM " + rowType.getTableName() + " WHERE " + rowType.getParentColumn() + " = ?",
                            new Object[]{object.getPkValue()});
                    for (DynamicObject row : object.getDynamicObjectCollection(property.getName())) {
                        write(rowType, row, object.getPkValue());
                    }
                }
            }
        }
        return objects;
    }

    private static void write(DynamicObjectType type, DynamicObject object, Object parentId) {
        if (Long.valueOf(0L).equals(object.getPkValue())) {
            object.set("id", DB.genLongId());
        }
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (DynamicProperty property : type.getProperties()) {
            if (property.getColumn() != null && !"id".equals(property.getName())) {
                columns.add(property.getColumn());
                values.add(object.get("ref".equals(property.getKind()) ? property.getName() + "_id" : property.getName()));
            }
        }
        if (parentId != null) {
            columns.add(type.getParentColumn());
            values.add(parentId);
        }
        columns.add(type.getPkColumn());
        values.add(object.getPkValue());
        DB.execute(DBRoute.base, "MERGE INTO " + type.getTableName() + " (" + String.join(", ", columns) + ") KEY (" + type.getPkColumn()
                + ") VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values.toArray());
    }
}
