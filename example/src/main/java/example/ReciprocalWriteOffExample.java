package example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.fi.gl.enums.WriteOffMode;
import kd.fi.gl.enums.writeoff.WriteOffField;
import kd.fi.gl.reciprocal.ReciprocalScheme;
import kd.fi.gl.reciprocal.simulate.WriteOffImpl;

/**
 * Reciprocal write-off (J1-J4) of book type 4010: customer 4401 of org 4001 has debit 100 and 50
 * and credit 120 on account 4101. Simulated entry by entry, by balance, totalled, then written off.
 */
public class ReciprocalWriteOffExample {

    public static void run() {
        WriteOffImpl writeOff = new WriteOffImpl();
        ReciprocalScheme entries = scheme(WriteOffMode.ENTRY);
        print("J1 entry simulation", writeOff.schemeSimulateWriteOff(Collections.singletonList(entries)));

        ReciprocalScheme balance = scheme(WriteOffMode.BALANCE);
        balance.setShowByamount(true);
        print("J2 balance simulation", writeOff.schemeSimulateWriteOff(Collections.singletonList(balance)));

        print("J3 totals by org, account and customer", writeOff.schemeSimulateWriteOff(Collections.singletonList(entries),
                Arrays.asList(WriteOffField.ORG, WriteOffField.ACCOUNT),
                Arrays.asList(WriteOffField.DEBIT, WriteOffField.CREDIT, WriteOffField.WRITEOFF, WriteOffField.OPEN),
                Collections.singletonList("f0001")));

        // The scheme's assist map was filled by its simulation above.
        writeOff.schemeAutoWriteOff(entries);
        print("J4 after the auto write-off, entry simulation", writeOff.schemeSimulateWriteOff(Collections.singletonList(entries)));
    }

    private static ReciprocalScheme scheme(WriteOffMode mode) {
        List<Long> accounts = Arrays.asList(4101L, 4102L, 4103L);
        return new ReciprocalScheme(4010L, 4020L, accounts, Arrays.asList(4001L, 4002L, 4003L), Collections.singletonList(4030L),
                java.sql.Date.valueOf("2024-06-30"), mode);
    }

    private static void print(String title, DataSet result) {
        System.out.println(title + ": " + result.getRowMeta());
        int width = result.getRowMeta().getFieldNames().length;
        result.forEach(row -> {
            StringBuilder line = new StringBuilder(" ");
            for (int i = 0; i < width; i++) {
                Object value = row.get(i);
                line.append(' ').append(value instanceof BigDecimal ? ((BigDecimal) value).stripTrailingZeros().toPlainString() : value);
            }
            System.out.println(line);
        });
    }
}
