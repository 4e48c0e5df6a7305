// Stand-in for the base-data module's rate kinds: a direct rate gives local = original x rate, an
// indirect one local = original / rate.
package kd.fi.bd.rate;

import java.math.BigDecimal;
import java.math.RoundingMode;

public enum RateType {
    DIRECT_RATE, INDIRECT_RATE;

    public IRateCalculator getRateCalculator() {
        boolean direct = this == DIRECT_RATE;
        return new IRateCalculator() {
            @Override
            public BigDecimal calRate(BigDecimal oriAmount, BigDecimal locAmount, int precision) {
                return direct ? locAmount.divide(oriAmount, precision, RoundingMode.HALF_UP) : oriAmount.divide(locAmount, precision, RoundingMode.HALF_UP);
            }

            @Override
            public BigDecimal calOriAmount(BigDecimal rate, BigDecimal locAmount, int precision) {
                return direct ? locAmount.divide(rate, precision, RoundingMode.HALF_UP) : locAmount.multiply(rate).setScale(precision, RoundingMode.HALF_UP);
            }

            @Override
            public BigDecimal calLocAmount(BigDecimal rate, BigDecimal oriAmount, int precision) {
                return direct ? oriAmount.multiply(rate).setScale(precision, RoundingMode.HALF_UP) : oriAmount.divide(rate, precision, RoundingMode.HALF_UP);
            }
        };
    }
}
