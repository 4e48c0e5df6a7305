package kd.fi.gl.enums;

/**
 * How a write-off voucher stands against its source voucher, as kept in {@code againsttype}.
 */
public enum WriteOffTypeEnum {
    /** Every entry of the source written off, entries paired by seq. */
    FULL("1"),
    /** Some entries of the source written off, each carrying its source entry id. */
    PARTIAL("2");

    private final String code;

    WriteOffTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return the type of that code, null when none has it
     */
    public static WriteOffTypeEnum get(String code) {
        for (WriteOffTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
