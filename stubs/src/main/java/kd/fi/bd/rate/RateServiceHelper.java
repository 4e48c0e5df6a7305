// Stand-in for the base-data module's rate service: rates read from t_bd_exrate by rate table,
// currency pair and date, the latest one in effect winning; a currency against itself is 1.
package kd.fi.bd.rate;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;

public class RateServiceHelper {
    private static final int DEFAULT_PRECISION = 6;

    /** Null when the table has no rate for the pair on that date. */
    public static ExchangeRate getExchangeRate(Long currencyId, Long localCurrencyId, Long exchangeRateTableId, Date date) {
        if (currencyId.equals(localCurrencyId)) {
            return new ExchangeRate(BigDecimal.ONE, RateType.DIRECT_RATE);
        }
        Object[] rate = find(currencyId, localCurrencyId, exchangeRateTableId, date);
        return rate == null ? null : new ExchangeRate((BigDecimal) rate[0], (RateType) rate[1]);
    }

    /** The kind of the pair's rate in any rate table on that date; direct when there is none. */
    public static RateType getRateType(Long currencyId, Long localCurrencyId, Date date) {
        Object[] rate = find(currencyId, localCurrencyId, null, date);
        return rate == null ? RateType.DIRECT_RATE : (RateType) rate[1];
    }

    public static int getRatePrecision(Long currencyId, Long localCurrencyId, Long exchangeRateTableId, Date date) {
        Object[] rate = find(currencyId, localCurrencyId, exchangeRateTableId, date);
        return rate == null ? DEFAULT_PRECISION : (Integer) rate[2];
    }

    private static Object[] find(Long currencyId, Long localCurrencyId, Long exchangeRateTableId, Date date) {
        SqlBuilder sql = new SqlBuilder();
        sql.append("SELECT fexrate, fratetype, fprecision FROM t_bd_exrate WHERE forgcurid = ? AND fcurid = ?", currencyId, localCurrencyId);
        sql.append(" AND feffectdate <= ? AND fexpirydate >= ?", date, date);
        if (exchangeRateTableId != null) {
            sql.append(" AND fexratetableid = ?", exchangeRateTableId);
        }
        sql.append(" ORDER BY feffectdate DESC");
        return DB.query(DBRoute.base, sql, rs -> rs.next()
                ? new Object[]{rs.getBigDecimal(1), "2".equals(rs.getString(2)) ? RateType.INDIRECT_RATE : RateType.DIRECT_RATE, rs.getInt(3)}
                : null);
    }
}
