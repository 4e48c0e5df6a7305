// Stand-in for the host platform's column types: only the kinds this program's columns use.
package kd.bos.algo;

public enum DataType {
    LongType, IntegerType, StringType, BigDecimalType, BooleanType, DateType
}
