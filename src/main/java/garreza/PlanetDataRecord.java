/*
 * Holds one logged orbit sample: a sequence number, a time, the period, the perihelion and the
 * semi-major axis, plus offsets from the first sample and their running averages. PlanetDataLog
 * fills it.
 */
package garreza;

class PlanetDataRecord {

	public int n;
	public double time;
	public double period;
	public double perihelion;
	public double semiMaj;
	public double periodOffs;
	public double semiMajOffs;
	public double avrPeriodOffs;
	public double avrSemiMajOffs;

	public PlanetDataRecord() {
		n = 0;
		time = 0.0;
		period = 0.0;
		perihelion = 0.0;
		semiMaj = 0.0;
		periodOffs = 0.0;
		semiMajOffs = 0.0;
		avrPeriodOffs = 0.0;
		avrSemiMajOffs = 0.0;
	}

	public PlanetDataRecord(int n, double t, double p, double per, double a,
			double dPer, double dSemiMaj, double avrDPer, double avrDSemiMaj ) {
		this.n = n;
		this.time = t;
		this.period = p;
		this.perihelion = per;
		this.semiMaj = a;
		this.periodOffs = dPer;
		this.semiMajOffs = dSemiMaj;
		this.avrPeriodOffs = avrDPer;
		this.avrSemiMajOffs = avrDSemiMaj;
	}

	protected synchronized PlanetDataRecord get() {
		return this;
	}

	/**
	 * Only time, perihelion and semiMaj are tested, so both the no-argument constructor and
	 * PlanetDataLog's all-zero fallback count as empty.
	 */
	public boolean isEmpty() {
		return (time == 0.0 && perihelion == 0.0 && semiMaj == 0.0);
	}
}
