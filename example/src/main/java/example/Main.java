package example;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * The host's part, once a job: loads the data file given (example/data.sql) into the stand-in
 * database, then runs the example of each part.
 */
public class Main {
    public static void main(String[] args) {
        DB.execute(DBRoute.base, "RUNSCRIPT FROM ?", new Object[]{args[0]});
        WriteOffRelationsExample.run();
        ReciprocalWriteOffExample.run();
        TemplateEntriesExample.run();
        VoucherConvertExample.run();
    }
}
