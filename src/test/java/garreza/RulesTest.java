/*
 * Checks the log buffers, the TimeVaryingData rates and the Vector3 turns directly, without
 * building a frame.
 */
package garreza;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on: the logs, the published rates and the vector turns.
 */
class RulesTest {

    @Test
    void perihelionAdvanceLogFitsALineOverPositiveTimes() {
        PerAdvanceLog log = new PerAdvanceLog(4);
        log.put(1, 1);
        // With one point the line is flat; the points (1,1) and (2,3) give a slope of (3-1)/(2-1)
        // = 2 and an intercept of 1 - 2*1 = -1.
        assertEquals(0, log.get(1).advanceLine.m);
        assertEquals(0, log.get(1).advanceLine.c);
        log.put(2, 3);
        assertEquals(2, log.get(2).advanceLine.m, 1e-12);
        assertEquals(-1, log.get(2).advanceLine.c, 1e-12);

        // A put at time 0 adds no entry and instead sets dPerAng on the last entry.
        log.put(0, 7);
        assertEquals(2, log.lastEntry);
        assertEquals(7, log.get(2).dPerAng);

        log.put(3, 4);
        log.put(4, 5);
        // With room for four, the entries stop at index 3, so the put at time 4 leaves the record
        // at time 3 as the last one.
        assertEquals(3, log.lastEntry);
        assertEquals(3, log.get(3).time);
    }

    @Test
    void planetDataLogMeasuresOffsetsFromRecordZero() {
        PlanetDataLog log = new PlanetDataLog(3);
        log.put(0, 100, 1, 10);
        log.put(1, 110, 1, 11);
        log.put(2, 90, 1, 12);
        PlanetDataRecord last = log.getLast();
        // The offsets are measured against record zero: period 90 against 100 gives -0.1,
        // semi-major axis 12 against 10 gives 0.2, and the averages of records 1 and 2 (100 and
        // 11.5) give 0.0 and 0.15.
        assertEquals(-0.1, last.periodOffs, 1e-12);
        assertEquals(0.2, last.semiMajOffs, 1e-12);
        assertEquals(0.0, last.avrPeriodOffs, 1e-12);
        assertEquals(0.15, last.avrSemiMajOffs, 1e-12);

        log.put(3, 200, 1, 20);
        assertEquals(2, log.getLast().time);
    }

    @Test
    void simulationLogReturnsTheNewestRecordOnceFull() {
        DataLog log = new DataLog(2);
        log.put(0, 1, new Vector3(), new Vector3());
        log.put(1, 1, new Vector3(), new Vector3());
        log.put(2, 1, new Vector3(), new Vector3());
        // Once the buffer is full, a new put overwrites the last slot, so index 1 and getLast both
        // give time 2.
        assertEquals(2, log.nInBuff());
        assertEquals(2, log.getLast().time);
        assertEquals(2, log.get(1).time);
    }

    @Test
    void publishedElementsTurnArcsecondsIntoDegrees() {
        TimeVaryingData data = new TimeVaryingData();
        // Mercury a thousand years on, from the J2000 values 7.005° and 48.331°
        assertEquals(6.94559347, data.inc(1, 1000), 1e-8);
        assertEquals(47.06763662, data.ascNode(1, 1000), 1e-8);
    }

    @Test
    void publishedAdvanceRate() {
        TimeVaryingData data = new TimeVaryingData();
        // For Venus the rate is the same for second arguments 0, 0.05 and 0.1.
        assertEquals(575.26, data.avrAdv(1, 100), 0.005);
        assertEquals(data.avrAdv(2, 0.1), data.avrAdv(2, 0));
        assertEquals(data.avrAdv(2, 0.1), data.avrAdv(2, 0.05));
    }

    @Test
    void vectorTurnsAndAngles() {
        Vector3 v = new Vector3(1, 2, 3);
        Vector3 back = v.tilt(48.3, 7.0).tilt(48.3, -7.0);
        assertEquals(0, back.sub(v).mag(), 1e-12);

        // atan2 gives a tiny negative angle here, and adding 360 rounds to exactly 360.0, which
        // longitude maps to 0.
        double lon = new Vector3(1, -1e-17, 0).longitude();
        assertTrue(lon >= 0 && lon < 360, "longitude " + lon);
        assertEquals(270, new Vector3(0, -1, 0).longitude(), 1e-12);

        Vector3 s = new Vector3();
        s.setSpher(2, 300, -30);
        assertEquals(2, s.mag(), 1e-12);
        assertEquals(300, s.longitude(), 1e-12);
        assertEquals(-30, s.latitude(), 1e-12);

        // Just past the ascending node an inclined orbit rises above the ecliptic.
        assertTrue(new Vector3(1, 0, 0).rotate(48.3 + 90).tilt(48.3, 7.0).Z() > 0);
    }
}
