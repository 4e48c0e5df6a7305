package kd.fi.gl.bean;

/**
 * An extension field of a voucher's entry rows.
 */
public class EntryFieldInfo {
    private final String name;
    private final String fullName;
    private final boolean baseData;

    EntryFieldInfo(String entriesName, String name, boolean baseData) {
        this.name = name;
        this.fullName = entriesName + "." + name;
        this.baseData = baseData;
    }

    /**
     * The field's name on the entry row.
     */
    public String getName() {
        return name;
    }

    /**
     * The field's path from the voucher, "entries.name".
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Whether the field refers to base data.
     */
    public boolean isBaseData() {
        return baseData;
    }
}
