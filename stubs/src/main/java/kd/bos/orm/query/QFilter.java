// Stand-in for the host platform's query filter: conditions on property paths joined with AND.
// Operators: "=", "!=", "<", "<=", ">", ">=" and "in" (a collection or an array).
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

public class QFilter {
    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        and(property, cp, value);
    }

    public QFilter and(String property, String cp, Object value) {
        conditions.add(new Object[]{property, cp.trim().toLowerCase(), value});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /** The property paths this filter reads. */
    public List<String> getProperties() {
        List<String> properties = new ArrayList<>();
        conditions.forEach(c -> properties.add((String) c[0]));
        return properties;
    }

    /** Whether the values that a reader gives for the property paths meet every condition. */
    public boolean test(Function<String, Object> reader) {
        for (Object[] condition : conditions) {
            Object actual = reader.apply((String) condition[0]);
            Object expected = condition[2];
            boolean met;
            switch ((String) condition[1]) {
                case "in":
                    Collection<?> options = expected instanceof Collection ? (Collection<?>) expected : Arrays.asList((Object[]) expected);
                    met = options.stream().anyMatch(x -> compare(actual, x) == 0);
                    break;
                case "=":
                    met = compare(actual, expected) == 0;
                    break;
                case "!=":
                case "<>":
                    met = compare(actual, expected) != 0;
                    break;
                default:
                    int order = actual == null || expected == null ? Integer.MIN_VALUE : compare(actual, expected);
                    met = order != Integer.MIN_VALUE && (condition[1].equals("<") ? order < 0 : condition[1].equals("<=") ? order <= 0
                            : condition[1].equals(">") ? order > 0 : order >= 0);
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    /** Compares numbers by value, booleans with '1'/'0', and anything else by its text; 1 when one side is null. */
    public static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        return text(a).compareTo(text(b));
    }

    private static String text(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString();
    }
}
