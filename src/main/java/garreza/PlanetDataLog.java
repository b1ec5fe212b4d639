/*
 * Keeps a fixed-capacity, fill-once log of orbit measurements: put appends records until the array
 * is full and silently drops later ones, while getFirst, getNext and available walk the stored
 * records with a read cursor. Each record after the first carries the fractional change of period
 * and semi-major axis from record 0, plus the running average of those changes.
 */
package garreza;

class PlanetDataLog {

	private final PlanetDataRecord[] buffer;
	private final int size;
	private int inPt;
	private int outPt;
	private int nRecords;
	private double sumPeriodOffs;
	private double sumSemiMajOffs;
	private double periodOffs;
	private double semiMajOffs;
	private double avrPeriodOffs;
	private double avrSemiMajOffs;

	protected PlanetDataLog(int size) {
		this.size = size;
		buffer = new PlanetDataRecord[size];
		inPt = 0;
		outPt = 0;
		nRecords = 0;
		periodOffs = 0.0;
		semiMajOffs = 0.0;
		sumPeriodOffs = 0.0;
		sumSemiMajOffs = 0.0;
		avrPeriodOffs = 0.0;
		avrSemiMajOffs = 0.0;
	}

	/**
	 * Old records stay in the array, but zeroing nRecords hides them from every reader.
	 */
	void clear() {
		inPt = 0;
		outPt = 0;
		nRecords = 0;
		periodOffs = 0.0;
		semiMajOffs = 0.0;
		sumPeriodOffs = 0.0;
		sumSemiMajOffs = 0.0;
		avrPeriodOffs = 0.0;
		avrSemiMajOffs = 0.0;
	}

	protected synchronized void put(double t, double p, double per, double a) {

		// Once nRecords reaches size, puts are ignored; inPt stops at size - 1, so the last slot
		// is written exactly once.
		if (nRecords < size) {
			// Offsets are relative to record 0, and the averages divide by inPt, the number of
			// records after the first; e.g. a first semi-major axis of 1.0 then 1.01 gives an
			// offset of 0.01 and an average of 0.01.
			if (inPt > 0) {	// Not first record
				semiMajOffs = (a - buffer[0].semiMaj) / buffer[0].semiMaj;
				sumSemiMajOffs += semiMajOffs;
				avrSemiMajOffs = sumSemiMajOffs / inPt;
				periodOffs = (p - buffer[0].period) / buffer[0].period;
				sumPeriodOffs += periodOffs;
				avrPeriodOffs = sumPeriodOffs / inPt;
			}
			// The first record keeps the zero offsets set by the constructor or clear.
			buffer[inPt] = new PlanetDataRecord(inPt, t, p, per, a, periodOffs,
					semiMajOffs, avrPeriodOffs, avrSemiMajOffs);
			nRecords++;
			if (inPt < size - 1)
				inPt++;
		}
	}

	protected synchronized boolean available() {
		return (nRecords > 0 && outPt < nRecords);
	}

	protected synchronized PlanetDataRecord getFirst() {

		PlanetDataRecord data = new PlanetDataRecord();
		if (nRecords > 0) {
			data = buffer[0];
			// The cursor moves to 1, so the following getNext returns the second record.
			outPt = 1;
		}
		return data;
	}

	protected synchronized PlanetDataRecord getNext() {

		PlanetDataRecord data = new PlanetDataRecord();

		// Callers check available first, because getNext itself does not stop at nRecords.
		if (nRecords > 0) {
			data = buffer[outPt];
			if (outPt < nRecords)
				outPt++;
		}
		return data;
	}

	protected synchronized PlanetDataRecord getLast() {

		PlanetDataRecord data = new PlanetDataRecord();
		if (nRecords > 0) {
			data = buffer[nRecords - 1];
		}
		return data;
	}

	/**
	 * An index at or beyond nRecords yields an all-zero record instead of failing.
	 */
	protected synchronized PlanetDataRecord get(int index) {
		if (index < nRecords)
			return buffer[index];
		else
			return new PlanetDataRecord(0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0);
	}
}
