// Stand-in for the host platform's collection helper, the same as the ORM's.
package kd.bos.util;

public class CollectionUtils extends kd.bos.orm.util.CollectionUtils {
}
