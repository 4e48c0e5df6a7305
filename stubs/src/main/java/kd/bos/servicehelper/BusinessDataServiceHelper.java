// Stand-in for the host platform's business data service: entities read from their tables through
// the entity metadata, with their entry rows, filtered by property paths.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.PkSnapshot;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(DynamicObjectType.of(entityName));
    }

    /** Every field of the matching objects is read; the field list is not needed for that. */
    public static DynamicObject[] load(String entityName, String selectFields, QFilter[] filters) {
        Set<DynamicObject> result = new LinkedHashSet<>();
        List<String> paths = new ArrayList<>();
        for (QFilter filter : filters == null ? new QFilter[0] : filters) {
            paths.addAll(filter.getProperties());
        }
        for (DynamicObject[] row : rows(entityName, paths, filters)) {
            result.add(row[0]);
        }
        return result.toArray(new DynamicObject[0]);
    }

    /** Null when there is no such object. */
    public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectFields) {
        DynamicObject[] objects = load(entityName, selectFields, new QFilter("id", "=", pk).toArray());
        return objects.length == 0 ? null : objects[0];
    }

    /**
     * The objects as rows of [object, entry row]: one a row of the entries that a path names, or
     * one an object with a null row when no path names entries; only the rows that pass the filters.
     */
    static List<DynamicObject[]> rows(String entityName, List<String> paths, QFilter[] filters) {
        DynamicObjectType type = DynamicObjectType.of(entityName);
        String entries = entries(type, paths);
        List<DynamicObject[]> rows = new ArrayList<>();
        for (DynamicObject object : loadAll(type)) {
            if (entries == null || object.getDynamicObjectCollection(entries).isEmpty()) {
                rows.add(new DynamicObject[]{object, null});
            } else {
                object.getDynamicObjectCollection(entries).forEach(x -> rows.add(new DynamicObject[]{object, x}));
            }
        }
        rows.removeIf(row -> filters != null && !Arrays.stream(filters).allMatch(f -> f.test(reader(row, entries))));
        return rows;
    }

    /** The entries that the first of the paths naming entries names; null when none does. */
    static String entries(DynamicObjectType type, List<String> paths) {
        return paths.stream().map(x -> x.trim().split("\\.")[0])
                .filter(x -> type.getProperty(x) != null && "entries".equals(type.getProperty(x).getKind()))
                .findFirst().orElse(null);
    }

    /** Reads a path on a row: references give their id, "entries.x" reads x of the entry row. */
    static Function<String, Object> reader(DynamicObject[] row, String entries) {
        return path -> {
            path = path.trim();
            boolean ofEntry = entries != null && path.startsWith(entries + ".");
            return value(ofEntry ? row[1] : row[0], ofEntry ? path.substring(entries.length() + 1) : path);
        };
    }

    private static Object value(DynamicObject object, String path) {
        if (object == null) {
            return null;
        }
        int dot = path.indexOf('.');
        if (dot > 0 && !path.substring(dot + 1).equals("id")) {
            return value(object.getDynamicObject(path.substring(0, dot)), path.substring(dot + 1));
        }
        DynamicProperty property = object.getDynamicObjectType().getProperty(path);
        return property != null && "ref".equals(property.getKind()) ? object.get(path + "_id") : object.get(path);
    }

    private static List<DynamicObject> loadAll(DynamicObjectType type) {
        Map<Object, DynamicObject> objects = new LinkedHashMap<>();
        for (Object[] row : read(type)) {
            objects.put(((DynamicObject) row[0]).getPkValue(), (DynamicObject) row[0]);
        }
        for (DynamicProperty property : type.getProperties()) {
            if ("entries".equals(property.getKind())) {
                List<Object> oids = new ArrayList<>();
                for (Object[] row : read(property.getItemType())) {
                    DynamicObject parent = objects.get(row[1]);
                    if (parent != null) {
                        parent.getDynamicObjectCollection(property.getName()).add((DynamicObject) row[0]);
                        oids.add(((DynamicObject) row[0]).getPkValue());
                    }
                }
                objects.values().forEach(x -> x.getDataEntityState().getPkSnapshotSet().Snapshots.add(new PkSnapshot(
                        property.getItemType().getTableName(),
                        x.getDynamicObjectCollection(property.getName()).stream().map(DynamicObject::getPkValue).toArray())));
            }
        }
        objects.values().forEach(x -> x.getDataEntityState().setFromDatabase(true));
        return new ArrayList<>(objects.values());
    }

    /** The rows of a type's table as [object, parent id], in seq order where the rows have one. */
    private static List<Object[]> read(DynamicObjectType type) {
        DynamicProperty seq = type.getProperty("seq");
        String sql = "SELECT * FROM " + type.getTableName() + " ORDER BY "
                + (seq != null && seq.getColumn() != null ? seq.getColumn() + ", " : "") + type.getPkColumn();
        return DB.query(DBRoute.base, sql, null, rs -> {
            List<Object[]> rows = new ArrayList<>();
            while (rs.next()) {
                DynamicObject object = new DynamicObject(type);
                for (DynamicProperty property : type.getProperties()) {
                    if (property.getColumn() != null) {
                        object.set(property.getName(), rs.getObject(property.getColumn()));
                    }
                }
                rows.add(new Object[]{object, type.getParentColumn() == null ? null : rs.getLong(type.getParentColumn())});
            }
            return rows;
        });
    }
}
