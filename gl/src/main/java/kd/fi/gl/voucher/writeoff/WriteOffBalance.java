/*
 * Holds, for one source voucher entry, its own amounts and the running sums of the write-off
 * entries paired with it. Both are immutable Amounts values that are replaced on each change.
 * setSourceEntry overwrites the source amounts, while addWriteOffEntry and addWriteOffEntries add
 * to the write-off sums. WriteOffBalanceMap calls addWriteOffEntries to fold a balance found under
 * a seq into the one found under an id.
 */
package kd.fi.gl.voucher.writeoff;

import java.math.BigDecimal;

/**
 * A source entry's amounts and the sums of the write-off entries paired with it.
 */
public class WriteOffBalance {
    /**
     * Both start at ZERO, so a balance that never got a source row, or never got a write-off row,
     * still prints all zeros.
     */
    private Amounts sourceEntry = Amounts.ZERO;
    private Amounts writeOffEntries = Amounts.ZERO;

    public void setSourceEntry(BigDecimal debitLocal, BigDecimal creditLocal, BigDecimal debitOri, BigDecimal creditOri, BigDecimal quantity) {
        // Adding onto ZERO rather than onto the current value means a second call replaces the
        // amounts instead of adding to them. BigDecimal.add throws NullPointerException on null,
        // so every amount must be non-null.
        sourceEntry = Amounts.ZERO.plus(debitLocal, creditLocal, debitOri, creditOri, quantity);
    }

    public void addWriteOffEntry(BigDecimal debitLocal, BigDecimal creditLocal, BigDecimal debitOri, BigDecimal creditOri, BigDecimal quantity) {
        // Each call builds a new Amounts. For example, local debits of -50 and then -60 leave a
        // sum of -110.
        writeOffEntries = writeOffEntries.plus(debitLocal, creditLocal, debitOri, creditOri, quantity);
    }

    /**
     * Adds the write-off sums of a balance found under another key of the same source entry.
     */
    void addWriteOffEntries(WriteOffBalance other) {
        // Only the other balance's write-off sums are taken; its source amounts are left out.
        Amounts sums = other.writeOffEntries;
        addWriteOffEntry(sums.debitLocal, sums.creditLocal, sums.debitOri, sums.creditOri, sums.quantity);
    }

    public Amounts getSourceEntry() {
        return sourceEntry;
    }

    public Amounts getWriteOffEntries() {
        return writeOffEntries;
    }

    /**
     * Local and original debit and credit, and quantity. Read through toString.
     */
    public static final class Amounts {
        /**
         * One shared start value works because plus never changes an instance; it always returns a
         * new one.
         */
        private static final Amounts ZERO = new Amounts(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);

        private final BigDecimal debitLocal;
        private final BigDecimal creditLocal;
        private final BigDecimal debitOri;
        private final BigDecimal creditOri;
        private final BigDecimal quantity;

        private Amounts(BigDecimal debitLocal, BigDecimal creditLocal, BigDecimal debitOri, BigDecimal creditOri, BigDecimal quantity) {
            this.debitLocal = debitLocal;
            this.creditLocal = creditLocal;
            this.debitOri = debitOri;
            this.creditOri = creditOri;
            this.quantity = quantity;
        }

        private Amounts plus(BigDecimal debitLocal, BigDecimal creditLocal, BigDecimal debitOri, BigDecimal creditOri, BigDecimal quantity) {
            return new Amounts(this.debitLocal.add(debitLocal), this.creditLocal.add(creditLocal), this.debitOri.add(debitOri),
                    this.creditOri.add(creditOri), this.quantity.add(quantity));
        }

        /**
         * As "local debit/credit, ori debit/credit, quantity q", plain numbers.
         */
        @Override
        public String toString() {
            // The tests compare balances through this text.
            return String.format("local %s/%s, ori %s/%s, quantity %s", plain(debitLocal), plain(creditLocal),
                    plain(debitOri), plain(creditOri), plain(quantity));
        }

        private static String plain(BigDecimal value) {
            // stripTrailingZeros then toPlainString, so 100.00 prints as "100" and never as
            // "1E+2".
            return value.stripTrailingZeros().toPlainString();
        }
    }
}
