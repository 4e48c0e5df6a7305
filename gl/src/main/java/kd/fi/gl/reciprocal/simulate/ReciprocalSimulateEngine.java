package kd.fi.gl.reciprocal.simulate;

import java.util.List;

import kd.bos.algo.DataSet;
import kd.fi.gl.reciprocal.FifoAutoWriteOffService;
import kd.fi.gl.reciprocal.ReciprocalContext;
import kd.fi.gl.reciprocal.ReciprocalScheme;

/**
 * Simulates the entry write-off of schemes: what a first-in-first-out write-off would write off now.
 */
public class ReciprocalSimulateEngine {
    private final List<ReciprocalScheme> schemes;

    /**
     * @param schemes at least one, all with the same flex fields in their assist maps
     */
    public ReciprocalSimulateEngine(List<ReciprocalScheme> schemes) {
        this.schemes = schemes;
    }

    /**
     * @return a row an entry, as {@link FifoAutoWriteOffService#autoWriteOff()} gives, nothing saved
     */
    public DataSet run() {
        return schemes.stream().map(x -> new FifoAutoWriteOffService(new ReciprocalContext(x, true)).autoWriteOff())
                .reduce(DataSet::union).get();
    }
}
