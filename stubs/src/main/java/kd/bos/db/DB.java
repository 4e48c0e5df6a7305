// Stand-in for the host platform's database access: JDBC to one embedded H2 database (the system
// property kd.db.url may point it elsewhere). On first use it runs every kd-schema.sql that the
// modules ship. Booleans are bound as '1'/'0', as the CHAR(1) columns keep them.
package kd.bos.db;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;

import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.RowMeta;

public class DB {
    private static Connection connection;

    private static synchronized Connection connection() throws Exception {
        if (connection == null) {
            connection = DriverManager.getConnection(System.getProperty("kd.db.url", "jdbc:h2:mem:kd;DB_CLOSE_DELAY=-1"), "sa", "");
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE SEQUENCE IF NOT EXISTS KD_ID START WITH 1000000");
                Enumeration<URL> scripts = DB.class.getClassLoader().getResources("kd-schema.sql");
                while (scripts.hasMoreElements()) {
                    try (InputStream in = scripts.nextElement().openStream()) {
                        for (String sql : new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().split(";\\s*\n")) {
                            if (!sql.trim().isEmpty()) {
                                statement.execute(sql);
                            }
                        }
                    }
                }
            }
        }
        return connection;
    }

    public static <T> T query(DBRoute route, SqlBuilder sql, ResultSetHandler<T> handler) {
        return query(route, sql.getSql(), sql.getParams(), handler);
    }

    public static synchronized <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            return handler.handle(rs);
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        }
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder sql) {
        return query(route, sql, rs -> {
            ResultSetMetaData meta = rs.getMetaData();
            String[] names = new String[meta.getColumnCount()];
            DataType[] types = new DataType[names.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = meta.getColumnLabel(i + 1).toLowerCase();
                types[i] = typeOf(meta.getColumnType(i + 1));
            }
            List<Object[]> rows = new ArrayList<>();
            while (rs.next()) {
                Object[] row = new Object[names.length];
                for (int i = 0; i < names.length; i++) {
                    row[i] = value(rs.getObject(i + 1));
                }
                rows.add(row);
            }
            return new DataSet(new RowMeta(names, types), rows);
        });
    }

    public static synchronized int execute(DBRoute route, String sql, Object[] params) {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        }
    }

    /** A new id from the database's sequence. */
    public static long genLongId() {
        return query(DBRoute.base, "SELECT NEXT VALUE FOR KD_ID", null, rs -> rs.next() ? rs.getLong(1) : 0L);
    }

    private static PreparedStatement prepare(String sql, Object[] params) throws Exception {
        PreparedStatement statement = connection().prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            Object param = params[i];
            if (param instanceof Boolean) {
                param = (Boolean) param ? "1" : "0";
            } else if (param instanceof Date && !(param instanceof Timestamp)) {
                param = new Timestamp(((Date) param).getTime());
            }
            statement.setObject(i + 1, param);
        }
        return statement;
    }

    private static Object value(Object value) {
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }

    private static DataType typeOf(int sqlType) {
        return sqlType == Types.BIGINT ? DataType.LongType : sqlType == Types.INTEGER ? DataType.IntegerType
                : sqlType == Types.DECIMAL || sqlType == Types.NUMERIC ? DataType.BigDecimalType
                : sqlType == Types.TIMESTAMP ? DataType.DateType : DataType.StringType;
    }
}
