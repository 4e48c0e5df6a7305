// Stand-in for the host platform's entity property: a field, a reference to another entity
// (kept as "name_id" beside the object) or a collection of entry rows, with its table column.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicProperty {
    private final String name;
    private final String column;
    private final String kind;
    private final String refEntity;
    DynamicObjectType itemType;

    DynamicProperty(String name, String column, String kind, String refEntity) {
        this.name = name;
        this.column = column;
        this.kind = kind;
        this.refEntity = refEntity;
    }

    public String getName() {
        return name;
    }

    /** Null for a property that is not stored. */
    public String getColumn() {
        return column;
    }

    /** string, long, int, decimal, boolean, date, ref or entries. */
    public String getKind() {
        return kind;
    }

    public String getRefEntity() {
        return refEntity;
    }

    /** The row type of an entries property. */
    public DynamicObjectType getItemType() {
        return itemType;
    }

    public Object getValueFast(Object dataEntity) {
        return ((DynamicObject) dataEntity).get(name);
    }
}
