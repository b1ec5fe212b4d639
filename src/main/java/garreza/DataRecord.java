package garreza;

// DataRecord object. The DataRecord stores the data of a specific point in the planetary orbit.
class DataRecord {
    // n: step number in the orbit
    // time: time of the orbit
    // period: period of the planetary orbit
    // perihelion: perihelion vector from the Sun to the planet in rectangular coordinates
    // aphelion: aphelion vector from the Sun to the planet in rectangular coordinates
    public int n;

    public double time, period;

    public Vector3 perihelion, aphelion;

    // constructor of the empty record
    public DataRecord() {
        this.n = 0;
        this.time = 0;
        this.period = 0;
        this.perihelion = new Vector3();
        this.aphelion = new Vector3();
    }

    // constructor for the data record
    public DataRecord(int n, double t, double p, Vector3 per, Vector3 aph) {
        this.n = n;
        this.time = t;
        this.period = p;
        // The vectors are stored by reference, not copied.
        this.perihelion = per;
        this.aphelion = aph;
    }

    // function to tell us whether the data record is empty or not
    public boolean isEmpty() {
        // A record counts as empty when time, period and both vectors are zero. The step number n
        // is ignored, so a blank record at any step reads as empty.
        return time == 0 && period == 0 && perihelion.isZero() && aphelion.isZero();
    }
}
