/*
 * Runs one reciprocal scheme of org 4001 through WriteOffImpl: an entry-mode simulation, a
 * balance-mode simulation shown by amount, and an entry simulation totalled by org. It then saves
 * a first-in-first-out write-off and simulates the entry scheme again, so the last print shows
 * what the saved write-off left open.
 */
package example;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.fi.gl.enums.WriteOffMode;
import kd.fi.gl.enums.writeoff.WriteOffField;
import kd.fi.gl.reciprocal.ReciprocalScheme;
import kd.fi.gl.reciprocal.simulate.WriteOffImpl;

/** Reciprocal write-off of org 4001's account 4101, by customer. */
public class ReciprocalWriteOffExample {

    public static void run() {
        WriteOffImpl writeOff = new WriteOffImpl();
        List<ReciprocalScheme> entry = scheme(WriteOffMode.ENTRY);
        print("by entry", writeOff.schemeSimulateWriteOff(entry));
        List<ReciprocalScheme> balance = scheme(WriteOffMode.BALANCE);
        // scheme() builds a fresh singleton list on each call, so this flag is set only on the
        // balance-mode scheme.
        balance.get(0).setShowByamount(true);
        print("by balance", writeOff.schemeSimulateWriteOff(balance));
        // Groups the rows by org and sums debit, credit, writeoff and open, with the flex field
        // f0001 kept as a grouping column.
        print("totals by org", writeOff.schemeSimulateWriteOff(entry, Collections.singletonList(WriteOffField.ORG),
                Arrays.asList(WriteOffField.DEBIT, WriteOffField.CREDIT, WriteOffField.WRITEOFF, WriteOffField.OPEN),
                Collections.singletonList("f0001")));
        // The write-off runs on a new scheme object rather than the one in entry.
        writeOff.schemeAutoWriteOff(scheme(WriteOffMode.ENTRY).get(0));
        print("after auto write-off", writeOff.schemeSimulateWriteOff(entry));
    }

    private static List<ReciprocalScheme> scheme(WriteOffMode mode) {
        return Collections.singletonList(new ReciprocalScheme(4010L, 4020L, Collections.singletonList(4101L),
                Collections.singletonList(4001L), Collections.singletonList(4030L), java.sql.Date.valueOf("2024-06-30"), mode));
    }

    private static void print(String label, DataSet result) {
        System.out.println(label + " " + result.getRowMeta());
        // Removes runs of ten zeros after a point, and the text E-10, from each printed row.
        result.forEach(row -> System.out.println(row.toString().replaceAll("\\.0{10}|E-10", "")));
    }
}
