package kd.fi.gl.reciprocal.simulate;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.fi.gl.enums.writeoff.WriteOffField;
import kd.fi.gl.reciprocal.ReciprocalScheme;

/**
 * The write-off service of reciprocal schemes: simulate them, total a simulation, write one off.
 */
public interface WriteOff {

    /**
     * The simulation of the schemes totalled by the group fields and the flex (assist) fields.
     */
    DataSet schemeSimulateWriteOff(List<ReciprocalScheme> schemes, List<WriteOffField> groupFields,
                                   List<WriteOffField> sumFields, List<String> flexFields);

    /**
     * The simulation of the schemes: the {@link WriteOffField} columns and one column a flex field.
     */
    DataSet schemeSimulateWriteOff(List<ReciprocalScheme> schemes);

    /**
     * Writes the scheme's entries off first in, first out, and saves it.
     */
    void schemeAutoWriteOff(ReciprocalScheme scheme);
}
