/*
 * Fixed-size, synchronized log of DataRecord entries: put appends until the buffer is full,
 * nInBuff counts the filled slots, and get or getLast read them back, returning zero records
 * outside the filled range.
 */
package garreza;

class DataLog {

    private final DataRecord[] buffer;

    private final int size;

    private int inPt;

    protected DataLog(int size) {
        this.size = size;
        this.buffer = new DataRecord[size];
        this.inPt = 0;
    }

    /**
     * Resets only the count, so old records stay in the array but get and getLast no longer return
     * them.
     */
    void clear() {inPt = 0;}

    protected synchronized int nInBuff() {return inPt;}

    protected synchronized void put(double t, double p, Vector3 per, Vector3 aph) {
        // Once the log is full every further put overwrites the last slot, which getLast returns.
        int k = Math.min(inPt, size - 1);
        buffer[k] = new DataRecord(k, t, p, per, aph);
        if(inPt < size) inPt++;
    }

    protected synchronized DataRecord getLast() {
        DataRecord data = new DataRecord();
        if(inPt > 0) data = buffer[inPt - 1];
        return data;
    }

    protected synchronized DataRecord get(int index) {
        if(index < inPt) return buffer[index];
        return new DataRecord(0, 0, 0, new Vector3(), new Vector3());
    }
}
