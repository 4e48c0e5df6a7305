// Stand-in for the base-data module's rate arithmetic, rounded half up to the given precision.
package kd.fi.bd.rate;

import java.math.BigDecimal;

public interface IRateCalculator {
    BigDecimal calRate(BigDecimal oriAmount, BigDecimal locAmount, int precision);

    BigDecimal calOriAmount(BigDecimal rate, BigDecimal locAmount, int precision);

    BigDecimal calLocAmount(BigDecimal rate, BigDecimal oriAmount, int precision);
}
