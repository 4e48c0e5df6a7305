// Stand-in for the host platform's data entity: values by property name. A reference keeps its id
// under "name_id" and loads the referenced object on first read; "a.b" reads b of a.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DynamicObject extends DataEntityBase {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();
    private final DataEntityState state = new DataEntityState();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
        for (DynamicProperty property : type.getProperties()) {
            switch (property.getKind()) {
                case "entries":
                    values.put(property.getName(), new DynamicObjectCollection(property.getItemType()));
                    break;
                case "ref":
                    values.put(property.getName() + "_id", 0L);
                    break;
                default:
                    values.put(property.getName(), convert(property.getKind(), null));
            }
        }
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            String head = name.substring(0, dot);
            String rest = name.substring(dot + 1);
            DynamicProperty property = type.getProperty(head);
            if (property != null && "ref".equals(property.getKind()) && "id".equals(rest)) {
                Object id = values.get(head + "_id");
                return Long.valueOf(0L).equals(id) ? null : id;
            }
            DynamicObject value = getDynamicObject(head);
            return value == null ? null : value.get(rest);
        }
        DynamicProperty property = property(name);
        if (property == null) {
            return values.get(name);
        }
        if ("ref".equals(property.getKind()) && values.get(name) == null) {
            long id = (Long) values.get(name + "_id");
            if (id != 0L) {
                values.put(name, BusinessDataServiceHelper.loadSingleFromCache(id, property.getRefEntity(), null));
            }
        }
        return values.get(name);
    }

    public void set(String name, Object value) {
        DynamicProperty property = property(name);
        if (property == null) {
            values.put(name.substring(0, name.length() - 3), null);
            values.put(name, value == null ? 0L : convert("long", value));
        } else if ("ref".equals(property.getKind())) {
            Object id = value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
            values.put(name, value instanceof DynamicObject ? value : null);
            values.put(name + "_id", id == null ? 0L : convert("long", id));
        } else {
            values.put(name, value == null && !"boolean".equals(property.getKind()) ? null : convert(property.getKind(), value));
        }
    }

    /** The property of a name, or null for the "name_id" of a reference. */
    private DynamicProperty property(String name) {
        DynamicProperty property = type.getProperty(name);
        if (property == null && !(name.endsWith("_id") && type.getProperty(name.substring(0, name.length() - 3)) != null)) {
            throw new IllegalArgumentException("No property " + name + " in " + type.getName());
        }
        return property;
    }

    private static Object convert(String kind, Object value) {
        switch (kind) {
            case "long":
                return value == null ? 0L : value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
            case "int":
                return value == null ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
            case "decimal":
                return value == null ? BigDecimal.ZERO : value instanceof BigDecimal ? value : new BigDecimal(value.toString());
            case "boolean":
                return value instanceof Boolean ? value : value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
            case "string":
                return value == null ? null : value.toString();
            case "date":
                return value == null ? null : new Date(((Date) value).getTime());
            default:
                return value;
        }
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : (Long) convert("long", value);
    }

    public int getInt(String name) {
        Object value = get(name);
        return value == null ? 0 : (Integer) convert("int", value);
    }

    public boolean getBoolean(String name) {
        return (Boolean) convert("boolean", get(name));
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        return value == null ? null : (BigDecimal) convert("decimal", value);
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    @Override
    public Object getPkValue() {
        return values.get("id");
    }

    @Override
    public DataEntityState getDataEntityState() {
        return state;
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
