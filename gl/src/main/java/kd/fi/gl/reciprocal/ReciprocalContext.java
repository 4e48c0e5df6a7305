package kd.fi.gl.reciprocal;

/**
 * A write-off run of one scheme: saved, or only simulated.
 */
public class ReciprocalContext {
    private final ReciprocalScheme scheme;
    private final boolean simulate;

    public ReciprocalContext(ReciprocalScheme scheme, boolean simulate) {
        this.scheme = scheme;
        this.simulate = simulate;
    }

    public ReciprocalScheme getScheme() {
        return scheme;
    }

    /**
     * Whether the run only shows what it would write off, saving nothing.
     */
    public boolean isSimulate() {
        return simulate;
    }
}
