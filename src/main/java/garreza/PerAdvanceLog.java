/*
 * Keeps timed perihelion-advance values in a fixed array. Once two timed entries exist, each new
 * entry gets a least-squares line fitted over all timed entries so far. Slot 0 holds a placeholder
 * or the latest record with non-positive time, and the fit leaves it out.
 */
package garreza;

class PerAdvanceLog {
    int size;
    PerAdvanceLogRecord record;
    PerAdvanceLogRecord[] advanceLog;
    int lastEntry;

    protected PerAdvanceLog(int size) {
        this.size = size;
        advanceLog = new PerAdvanceLogRecord [size];
        advanceLog[0] = new PerAdvanceLogRecord(0,0, new AdvanceLine());
        lastEntry = 0;
    }

    protected void reset(){
        advanceLog[0] = new PerAdvanceLogRecord(0,0, new AdvanceLine());
        lastEntry = 0;
    }

    // least squares linear fit of the perihelion advance over time for entries 1..index
    private AdvanceLine averageRate(int index) {
        double sum_x = 0, sum_y = 0, sum_xy = 0, sum_x2 = 0;
        for(int i=1; i <= index; i++) {
            sum_x += advanceLog[i].time;
            sum_y += advanceLog[i].dPerAng;
            sum_xy += advanceLog[i].time * advanceLog[i].dPerAng;
            sum_x2 += Math.pow(advanceLog[i].time,2);
        }
        // With index 2, times 1 and 2, and values 3 and 5: m = (2*13 - 3*8)/(2*5 - 9) = 2 and c =
        // 1.
        double m = (index * sum_xy - sum_x * sum_y)/(index * sum_x2 - Math.pow(sum_x,2));
        double c = (sum_y - m * sum_x)/index;

        return new AdvanceLine(m,c);
    }

    protected synchronized void put(double t, double dPerihel) {
        // When the last slot is filled, later values are dropped.
        if(lastEntry == size -1) return;

        record = new PerAdvanceLogRecord (t, dPerihel, new AdvanceLine());

        if(t > 0) {
            lastEntry++;
            advanceLog[lastEntry] = record;

            // A single point would give a zero denominator in the fit.
            if(lastEntry > 1) {
                record.advanceLine = averageRate(lastEntry);
                advanceLog[lastEntry] = record;
            }
        } else advanceLog[lastEntry] = record; // t <= 0
    }

    protected synchronized PerAdvanceLogRecord get(int n) {
        if(n > lastEntry) {
            return new PerAdvanceLogRecord(0, 0, new AdvanceLine());
        }
        return advanceLog[n];
    }
}
