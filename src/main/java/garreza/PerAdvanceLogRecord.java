package garreza;

/**
 * One sample of a planet's perihelion advance, taken at a given simulation time.
 */
class PerAdvanceLogRecord {
    public double time; // [years]
    public double dPerAng; // Change in perihelion angle since start [arcsec]
    /**
     * Fit whose slope m is arcsec/year (the panel multiplies it by 100) and whose intercept c is
     * arcsec.
     */
    public AdvanceLine advanceLine;

    public PerAdvanceLogRecord(double t, double dPerA, AdvanceLine advLine) {
        time = t;
        dPerAng = dPerA;
        advanceLine = advLine;
    }
}
