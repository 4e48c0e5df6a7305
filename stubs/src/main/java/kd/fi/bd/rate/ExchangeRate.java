// Stand-in for the base-data module's exchange rate: a value and its kind.
package kd.fi.bd.rate;

import java.math.BigDecimal;

public class ExchangeRate {
    private final BigDecimal value;
    private final RateType rateType;

    public ExchangeRate(BigDecimal value, RateType rateType) {
        this.value = value;
        this.rateType = rateType;
    }

    public BigDecimal getValue() {
        return value;
    }

    public RateType getRateType() {
        return rateType;
    }
}
