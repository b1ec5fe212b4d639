/*
 * Stores the most recent positions in a ring of traceLength slots, overwriting the oldest once
 * full. draw walks from first through elementsInBuffer entries, projects each and passes the
 * points to the main panel.
 */
package garreza;

import java.awt.Color;
import java.awt.Graphics;

// circular buffer of recent positions, drawn as a polyline
class Trace {

	public PlanetarySystem ps;	
	private final int traceLength;
	private final Color col;
	private int first;
	private int last;
	private int elementsInBuffer;
	private final Vector3[] buffer;

	public Trace(PlanetarySystem ps, Color c, int len) {

		this.ps = ps;
		col = c;
		// Capacity is ten slots more than the requested length.
		traceLength = len + 10;
		first = 0;
		last = 0;
		elementsInBuffer = 0;
		buffer = new Vector3[traceLength];
	}

	/**
	 * Old vectors stay in the array, but a zero count hides them from draw.
	 */
	void reset() {
		first = 0;
		last = 0;
		elementsInBuffer = 0;
	}

	protected synchronized void update(Vector3 pos) {

		if( elementsInBuffer == 0) {
			first = 0;
			buffer[first] = pos;
			elementsInBuffer = 1;
			last = 1;
		} else if( elementsInBuffer < traceLength ) {
			buffer[last] = pos;
			if( last == traceLength - 1)
				last = 0;
			else
				last++;
			elementsInBuffer++;
		} else if ( elementsInBuffer == traceLength ) {
			buffer[last] = pos;
			last++;
			if ( last == traceLength ) {
				last = 0;
			}
			first++;
			if ( first == traceLength ) {
				first = 0;
			}
		}
	}

	protected synchronized void draw(Graphics g, double rot, double roll) {

		double[] x = new double[elementsInBuffer];
		double[] y = new double[elementsInBuffer];

		int runner = first;
		for( int i=0; i<elementsInBuffer; i++) {
			// Dividing by maxDistance scales each coordinate relative to the panel's maximum
			// distance.
			x[i] = buffer[runner].rotate(rot).tilt(180.0, roll).X()/ps.mainpanel.maxDistance;
			y[i] = buffer[runner].rotate(rot).tilt(180.0, roll).Y()/ps.mainpanel.maxDistance;
			runner++;
			if( runner == traceLength)
				runner = 0;
		}
		ps.mainpanel.drawPolyLine(g, col,x,y,elementsInBuffer);
	}
}
