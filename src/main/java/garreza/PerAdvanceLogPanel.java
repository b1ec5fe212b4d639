/*
 * Plots, for one chosen planet at a time, how far its perihelion has turned since the simulation
 * began and the fitted average rate of that turning. The constructor takes each planet's first
 * record from the window's PlanetarySystem logs as the reference. After that, update(i) pulls in
 * newer records, converts them to years and arcseconds, and stores them in a per-planet
 * PerAdvanceLog. paint lays out two white panels and calls draw, which picks the scales from the
 * latest time. draw then renders the total angle in the upper panel and the rate in arcsec per
 * century in the lower one. Each per-planet array is indexed 1 to 7; slot 0 is never filled.
 */
package garreza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class PerAdvanceLogPanel extends JPanel {
	private final PerAdvanceLogWindow logwindow;
	private TimeVaryingData vardata;
	private final Vector3[] iniPerihelion;
	private final Vector3[] iniAphelion;
	private final double[] iniPerhelionAng;
	private final double[] iniMajorAxis;
	private final double[] iniPeriod;
	private final PerAdvanceLog[] advanceLog;
	/**
	 * Count of records already taken from each planet's source log; it starts at 1 because record
	 * 0 is the reference read in the constructor.
	 */
	private final int[] received;
	private final String[] pName;
	/**
	 * Ymax and Ymin bound the lower panel in arcsec per century; for Mercury, 570 to 580 makes
	 * each of the ten grid rows worth 1.
	 */
	private final int[] Ymax;
	private final int[] Ymin;
	/**
	 * Simulated time after which the fitted rate is first plotted; update stores in imin the entry
	 * index reached once this is passed.
	 */
	private final double[] leastTime; // [yr]
	/**
	 * Yunit is the number of arcseconds spanned by the full height of the upper panel. Yzero is
	 * how many tenths of that height lie below the zero line. draw rebuilds both on every paint.
	 */
	private double[] Yunit;
	private double[] Yzero;
	/**
	 * Index of the first log entry whose fitted rate is plotted in the lower panel; 0 means no
	 * entry has yet passed leastTime.
	 */
	private int[] imin;
	private boolean[] showDot;
	private DataRecord data;
	private double maxtime;
	/**
	 * pNr selects the planet that draw renders; nrP sizes the arrays at one more than the seven
	 * planets, because slot 0 is unused.
	 */
	public int pNr, nrP;

	public PerAdvanceLogPanel(PerAdvanceLogWindow logwindow) {
		this.logwindow = logwindow;
		vardata = new TimeVaryingData();
		setBorder(new EmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout());
		setBackground(MainPanel.background);
		pNr = 1;
		nrP = 8;
		received = new int[nrP];
		advanceLog = new PerAdvanceLog[nrP];
		advanceLog[1] = new PerAdvanceLog(50000);
		advanceLog[2] = new PerAdvanceLog(17000);
		advanceLog[3] = new PerAdvanceLog(11000);
		advanceLog[4] = new PerAdvanceLog(5500);
		advanceLog[5] = new PerAdvanceLog(1000);
		advanceLog[6] = new PerAdvanceLog(500);
		advanceLog[7] = new PerAdvanceLog(150);
		iniPerihelion = new Vector3[nrP];
		iniAphelion = new Vector3[nrP];
		iniPerhelionAng = new double[nrP];
		iniMajorAxis = new double[nrP];
		iniPeriod = new double[nrP];
		Yunit = new double[nrP];
		Yzero = new double[nrP];
		imin = new int[nrP];		
		Ymax = new int[nrP];
		Ymin = new int[nrP];
		Ymax[1] = 580;  Ymin[1] =  570;
		Ymax[2] = 100; Ymin[2] = -900;
		Ymax[3] = 1250; Ymin[3] = 1150;
		Ymax[4] = 1635;  Ymin[4] = 1535;
		Ymax[5] = 1200;  Ymin[5] = 400;
		Ymax[6] = 2800;  Ymin[6] = 1600;
		Ymax[7] = 2500;  Ymin[7] = 0;
		
		showDot = new boolean[nrP];

		leastTime = new double[nrP];
		leastTime[1] = 40.0;
		leastTime[2] = 100.0;
		leastTime[3] = 90.0;
		leastTime[4] = 110.0;
		leastTime[5] = 400.0;
		leastTime[6] = 400.0;
		leastTime[7] = 400.0;
		for (int i = 1; i < nrP; i++) {
			// The first record of each planet's log fixes the starting perihelion longitude that
			// later angles are measured from, so each log must already hold a record when the
			// panel is built.
			data = logwindow.ps.log[i].get(0);
			received[i] = 1;
			iniPeriod[i] = data.period;
			iniPerihelion[i] = data.perihelion;
			iniAphelion[i] = data.aphelion;
			iniPerhelionAng[i] = iniPerihelion[i].longitude();
			// Half the distance between the perihelion and aphelion positions.
			iniMajorAxis[i] = (iniPerihelion[i].sub(iniAphelion[i])).mag() / 2;
		}
		for (int i = 1; i < nrP; i++) {
			imin[i] = 0;
		}
		pName = new String[nrP];
		pName[1] = "Mercury";
		pName[2] = "Venus";
		pName[3] = "Earth";
		pName[4] = "Mars";
		pName[5] = "Jupiter";
		pName[6] = "Saturn";
		pName[7] = "Uranus";
	}

	/**
	 * Empties each planet's log and sets imin back to 0, so the rate plot waits for leastTime
	 * again.
	 */
	public void reset() {
		for (int i = 1; i < nrP; i++) {
			advanceLog[i].reset();
			imin[i] = 0;
		}
	}

	/**
	 * Appends, for planet i, each record the source log has gained since the last call, then
	 * repaints both the window and this panel.
	 */
	public void update(int i) {
		double t, perAng;

		while (received[i] < logwindow.ps.log[i].nInBuff()) {
			data = logwindow.ps.log[i].get(received[i]);
			// data.time is in seconds; PlanetarySystem.year is the number of seconds per year.
			t = data.time / PlanetarySystem.year; // t in years
			// The factor 3600 turns the longitude difference from degrees into arcseconds.
			perAng = (data.perihelion.longitude() - iniPerhelionAng[i]) * 3600; // [arcsec]
			// -1.08e6 arcsec is -300 degrees and 1.296e6 is one full turn. Example: a start at
			// 359.9 degrees and a current 0.1 degrees give -1295280, which becomes 720 arcsec (0.2
			// degrees).
			if (perAng < -1.08e6) // unwrap a full turn
				perAng += 1.296e6;
			advanceLog[i].put(t, perAng);
			received[i] += 1;
		}
		// imin is set only once, at the first update past leastTime; later calls leave it until
		// reset.
		if (advanceLog[i].get(advanceLog[i].lastEntry).time > leastTime[i] && imin[i] == 0) {
			imin[i] = advanceLog[i].lastEntry;
		}
		logwindow.repaint();
		this.repaint();
	}

	private void draw(Graphics g) {
		int imax;

		maxtime = advanceLog[pNr].get(advanceLog[pNr].lastEntry).time;
		// imax is the x span in years: the first step from 100 up to 5000 that exceeds maxtime, or
		// 10000. For example, maxtime 250 gives 300, and 6000 gives 10000.
		if (maxtime < 100)  imax = 100;
		else if (maxtime < 200)  imax = 200;
		else if (maxtime < 300)  imax = 300;
		else if (maxtime < 400) imax = 400;
		else if (maxtime < 500) imax = 500;
		else if (maxtime < 1000) imax = 1000;
		else if (maxtime < 2000) imax = 2000;
		else if (maxtime < 5000) imax = 5000;
		else  imax = 10000;
		// The full height covers 5.8 arcsec per year of span. At imax 100 the top is 580, so a
		// steady 575 arcsec per century reaches nearly to the top at the right edge.
		Yunit[1] = imax * 5.8;
		Yzero[1] = 0.0;
		// For planets 2 and 5 the scale grows with the span. For planet 2, Yzero 9 puts the zero
		// line at 0.9 of the height, leaving nine rows below it.
		if (imax <= 2000) {
			Yunit[2] = 5500.0;
			Yzero[2] = 9.0;	
			Yunit[5] = 20000.0; 
			Yzero[5] = 3.0;	
		}
		else if (imax <= 5000) {
			Yunit[2] = 17000.0;
			Yzero[2] = 9.0;	
			Yunit[5] = 45000.0; 
			Yzero[5] = 2.0;	
		}
		else {
			Yunit[2] = 70000.0;
			Yzero[2] = 10.0;				
			Yunit[5] = 100000.0; 
			Yzero[5] = 1.0;	
		}
		if (imax == 100) {
			Yunit[3] = 1900.0;
			Yzero[3] = 2.0;	
			Yunit[4] = 2200.0;
			Yzero[4] = 2.0;			
		}
		else {
			Yunit[3] = 15 * imax;
			Yzero[3] = 1.0;	
			Yunit[4] = 20 * imax;
			Yzero[4] = 1.0;
		}
		if (imax <= 200) {
			Yunit[6] = 15000.0;
			Yzero[6] = 0.0;
		}
		else if (imax == 300) {
			Yunit[6] = 20000.0;
			Yzero[6] = 0.0;
		}
		else if (imax == 400) {
			Yunit[6] = 25000.0;
			Yzero[6] = 0.0;
		}
		else if (imax == 500) {
			Yunit[6] = 28000.0;
			Yzero[6] = 0.0;
		}
		else if (imax == 1000) {
			Yunit[6] = 40000.0;
			Yzero[6] = 0.0;
		}
		else if (imax == 2000) {
			Yunit[6] = 60000.0;
			Yzero[6] = 0.0;
		}
		else if (imax == 5000) {
			Yunit[6] = 130000.0;
			Yzero[6] = 0.0;
		}
		else {
			Yunit[6] = 260000.0;
			Yzero[6] = 0.0;			
		}
		if (imax <= 1000) {
			Yunit[7] = 12000.0;
			Yzero[7] = 1.0;
		}			
		else if (imax == 2000) {
			Yunit[7] = 32000.0;
			Yzero[7] = 1.0;
		}
		else {
			Yunit[7] = 60000.0;
			Yzero[7] = 1.0;			
		}
		// Per-point dots are drawn for planets 1 to 4 only while the span is short; for planets 5
		// to 7 they are always drawn.
		showDot[1] = imax <= 100;
		showDot[2] = imax <= 300;
		showDot[3] = imax <= 400;
		showDot[4] = imax <= 500;
		showDot[5] = true;
		showDot[6] = true;
		showDot[7] = true;
		uDrawAxes(g, imax);
		mDrawAxes(g, imax);
		drawPerihelionAngle(g, imax);
	}

	/**
	 * The upper panel has ten year columns. Its y labels step by Yunit/10 from the zero line at
	 * Yzero/10, with 10-Yzero rows above and Yzero below. Example for planet 2 at imax 100: rows
	 * of 550, labels 0 and 550 above, and -550 down to -4950 below.
	 */
	private void uDrawAxes(Graphics g, int imax) {
		NumberFormat nf0 = NumberFormat.getInstance(Locale.ENGLISH);
		nf0.setMinimumFractionDigits(0);
		nf0.setMaximumFractionDigits(0);
		double inc, incr, max;
		double corr = 0.005;
		double corrx = -0.023;
		double n;
		
		max = imax;

		// Draw x-axis and labels
		uDrawLine(g, Color.black, 0, 0, 1, 0);
		uDrawText(g, Color.black, "year", 1.01, -0.015, 1.3);

		// Draw y-axis and labels
		uDrawLine(g, Color.black, 0, 0, 0, 1);
		uDrawText(g, Color.black, "arcsec", -0.02, 1.035, 1.2);

		// Draw ticks on positive x-axis
		inc = max / 10;
		for (int i = 0; i < 11; i++) {
			uDrawLine(g, MainPanel.weakGray, i / 10.0, 0, i / 10.0, 1);
			uDrawLine(g, Color.black, i / 10.0, -0.015, i / 10.0, 0.015);
			uDrawText(g, Color.black, nf0.format(i * inc), i / 10.0 - corr, -0.08, 1);
		}

		// Draw horizontal grid lines
		for (int i = 0; i < 11; i++) {
			uDrawLine(g, MainPanel.weakGray, 0, i / 10.0, 1, i / 10.0);
		}

		// Draw zero line
		uDrawLine(g, Color.black, 0, Yzero[pNr]/10, 1, Yzero[pNr]/10);

		// Draw labels on positive y-axis
		incr = Yunit[pNr]/10;
	 	n = 10-Yzero[pNr];
		for (int i = 0; i <= n; i++) {
			uDrawText(g, Color.black, nf0.format(i * incr), corrx, Yzero[pNr]/10 + i / 10.0 - 0.015, 0.9);
		}
		uDrawLine(g, Color.black, 0, 0, 0, 1);
		uDrawLine(g, Color.black, 0, 1, 1, 1);
		uDrawLine(g, Color.black, 1, 0, 1, 1);
		uDrawLine(g, Color.black, 0, 0, 1, 0);
		// Draw labels on negative y-axis
		for (int i = 1; i<=Yzero[pNr]; i++ ) {
			uDrawText(g, Color.black, nf0.format(-i * incr), corrx, Yzero[pNr]/10 - i / 10.0 - 0.015, 0.9);			
		}
	}

	/**
	 * The lower panel's y range is fixed per planet from Ymin to Ymax and labelled at eleven
	 * evenly spaced values, independent of imax.
	 */
	private void mDrawAxes(Graphics g, int imax) {
		NumberFormat nf0 = NumberFormat.getInstance(Locale.ENGLISH);
		nf0.setMinimumFractionDigits(0);
		nf0.setMaximumFractionDigits(0);
		double inc, incy, max;
		double corr = 0.005;
		double corrx = -0.023;

		max = imax;

		// Draw x-axis and labels
		mDrawLine(g, Color.black, 0, 0, 1, 0);
		mDrawText(g, Color.black, "year", 1.01, -0.015, 1.3);

		// Draw y-axis label
		mDrawText(g, Color.black, "arcsec/century", -0.02, 1.035, 1.1);

		// Draw ticks on positive x-axis
		inc = max / 10;
		for (int i = 0; i < 11; i++) {
			mDrawLine(g, MainPanel.weakGray, i / 10.0, 0, i / 10.0, 1);
			mDrawLine(g, Color.black, i / 10.0, -0.015, i / 10.0, 0.015);
			mDrawText(g, Color.black, nf0.format(i * inc), i / 10.0 - corr, -0.08, 1);
		}

		// Draw horizontal grid lines and y labels
		incy = (Ymax[pNr]-Ymin[pNr]) / 10.0;
		for (int i = 1; i < 11; i++) {
			mDrawLine(g, MainPanel.weakGray, 0, i / 10.0, 1, i / 10.0);
		}
		mDrawLine(g, Color.black, 0, 0, 0, 1);
		mDrawLine(g, Color.black, 0, 1, 1, 1);
		mDrawLine(g, Color.black, 1, 0, 1, 1);
		mDrawLine(g, Color.black, 0, 0, 1, 0);
		for (int i = 0; i < 11; i++) {
			mDrawText(g, Color.black, nf0.format(Ymin[pNr] + i * incy), corrx, i / 10.0 - 0.015, 0.9);
		}
	}

	private void drawPerihelionAngle(Graphics g, int imax) {
		double maxX;
		double y0_0;
		double x0, y0;
		String str1, str2;
		
		maxX = imax;
		
		// Records 1 to lastEntry go into slots 0 to lastEntry-1, and the polyline is given
		// lastEntry points.
		double[] x_1 = new double[advanceLog[pNr].lastEntry+1];
		double[] y_1 = new double[advanceLog[pNr].lastEntry+1];
		for (int i = 1; i <= advanceLog[pNr].lastEntry; i++) {
			x_1[i-1] = advanceLog[pNr].get(i).time / maxX;
			// Example for planet 2 with Yunit 5500 and Yzero 9: -1100 arcsec maps to -0.2 + 0.9 =
			// 0.7 of the height.
			y_1[i-1] = advanceLog[pNr].get(i).dPerAng / Yunit[pNr] + Yzero[pNr]/10;
			if (showDot[pNr])
				uDot(g, logwindow.ps.planet[pNr].col, x_1[i-1], y_1[i-1]);
		}
		uDrawPolyLine(g, logwindow.ps.planet[pNr].col, x_1, y_1, advanceLog[pNr].lastEntry);

		str1 = String.format(Locale.ENGLISH,
				"Perihelion advance of " + pName[pNr] +  " at %6.3f year is %5.1f\" ",
				advanceLog[pNr].get(advanceLog[pNr].lastEntry).time, advanceLog[pNr].get(advanceLog[pNr].lastEntry).dPerAng);
		// advanceLine.m is treated as arcsec per year, hence the factor 100 for per century. c is
		// its intercept; the gray line runs from t = 0 to the latest time.
		if (imin[pNr] > 0) {
			str2 = String.format(Locale.ENGLISH, ", average rate of advance is %8.2f\" per century",
						advanceLog[pNr].get(advanceLog[pNr].lastEntry).advanceLine.m * 100.0);
			y0_0 = advanceLog[pNr].get(advanceLog[pNr].lastEntry).advanceLine.c / Yunit[pNr] + Yzero[pNr]/10;

			x0 = advanceLog[pNr].get(advanceLog[pNr].lastEntry).time / maxX;
			y0 = advanceLog[pNr].get(advanceLog[pNr].lastEntry).advanceLine.m
					* advanceLog[pNr].get(advanceLog[pNr].lastEntry).time / Yunit[pNr] + y0_0;
			uDrawLine(g, Color.gray, 0, y0_0, x0, y0);
		}
		else 
			str2 = "";
		uDrawText(g, logwindow.ps.planet[pNr].col, str1 + str2, 0.03, 1.015, 1.1);

		String str3;
		Color c;
		// The reference curve is blue for planet 4 and red for all others.
		if (pNr == 4)  c = Color.blue;
		else	c = Color.red;
		if (pNr == 1) {
			mDrawText(g, c, "Red line, Park et al 2017 + Simon et al 1994.", 0.8, 1.015, 1.1);
			// Mercury's label sits at the fixed value 575.31, at height (575.31-570)/10 + 0.01,
			// about 0.54.
			mDrawText(g, c, "575.31", -0.03, (575.31 - Ymin[1])/(Ymax[1]-Ymin[1]) + 0.01 , 0.95);			
		}
		else {
			str3 = String.format(Locale.ENGLISH,"%6.2f", vardata.avrAdv(pNr, 0));
			mDrawText(g, c, str3, -0.03, (vardata.avrAdv(pNr,0) - Ymin[pNr])/(Ymax[pNr]-Ymin[pNr]) - 0.01 , 0.95);
			if (c == Color.blue)  str3 = "Blue line, Simon et al 1994 + GR prediction.";
			else	                str3 = "Red line, Simon et al 1994 + GR prediction.";
			mDrawText(g, c, str3, 0.8, 1.015, 1.1);
		}
		// Draws the reference curve vardata.avrAdv as 100 segments. imax is always a multiple of
		// 100, so the integer division is exact. At imax 300 the step is 3 years, and segment i
		// runs from t = 3i to 3i+3 at x = 3i/300.
		for (int i = 0; i < 100; i++) {
			double x = imax/100 ;
			mDrawLine(g, c, i * x / imax, (vardata.avrAdv(pNr, i*x) - Ymin[pNr])/(Ymax[pNr]-Ymin[pNr]), (i + 1) * x / imax, (vardata.avrAdv(pNr, (i+1)*x) - Ymin[pNr])/(Ymax[pNr]-Ymin[pNr]));
		}
		

		double[] x_2 = new double[advanceLog[pNr].lastEntry+1];
		double[] y_2 = new double[advanceLog[pNr].lastEntry+1];
		if (imin[pNr] > 0) {
			// Entries from imin onward fill slots starting at 0, and lastEntry+1-imin points are
			// drawn.
			for (int i = imin[pNr]; i <= advanceLog[pNr].lastEntry; i++) {
				x_2[i-imin[pNr]] = advanceLog[pNr].get(i).time / maxX;
				// Example for Mercury: m = 5.75 gives 575 per century, plotted at (575-570)/10 =
				// 0.5.
				y_2[i-imin[pNr]] = (advanceLog[pNr].get(i).advanceLine.m * 100.0 - Ymin[pNr])/(Ymax[pNr]-Ymin[pNr]);
				if (showDot[pNr])
					mDot(g, logwindow.ps.planet[pNr].col, x_2[i-imin[pNr]], y_2[i-imin[pNr]]);
			}
			mDrawPolyLine(g, logwindow.ps.planet[pNr].col, x_2, y_2,  advanceLog[pNr].lastEntry+1-imin[pNr]);
		}
		str1 = String.format(Locale.ENGLISH, "Average rate of perihelion advance of " + pName[pNr]);
		if (imin[pNr] > 0.0) {
			str2 = String.format(Locale.ENGLISH, " at %6.3f year is %6.2f \"/century", 
												advanceLog[pNr].get(advanceLog[pNr].lastEntry).time,
												advanceLog[pNr].get(advanceLog[pNr].lastEntry).advanceLine.m * 100.0);
			mDrawText(g, logwindow.ps.planet[pNr].col, str1 + str2, 0.1, 1.015, 1.1);
		}
		else {
			// Until imin is set, the heading stays without a value and a large notice is drawn in
			// mid-panel.
			str2 = "Too few datapoints to calculate a good average.";
			mDrawText(g, logwindow.ps.planet[pNr].col, str1, 0.1, 1.015, 1.1);
			mDrawText(g, logwindow.ps.planet[pNr].col, str2, 0.2, 0.6, 3.0);			
		}
	}

	/**
	 * Maps 0 to 1 across the width; x = 0 lands 30 + 0.025 xUnit pixels from the left edge.
	 */
	public int Xp(double x) {
		return (int) Math.round(30 + (0.025 + x) * xUnit);
	}

	/**
	 * Measures y upward from the bottom of the upper panel, with y = 0 placed 0.1 uyUnit above
	 * that bottom.
	 */
	public int UYp(double y) {
		return y1 + h - (int) Math.round((y + 0.1) * uyUnit);
	}

	/**
	 * Same mapping as UYp, but relative to the lower panel, which starts at y2.
	 */
	public int MYp(double y) {
		return y2 + h - (int) Math.round((y + 0.1) * myUnit);
	}

	/**
	 * Lengths and font sizes scale with the panel height; a font size of 1 gives myUnit/30 pixels,
	 * for example 15 at myUnit 450.
	 */
	public int Lp(double l) {
		return (int) Math.round(l * myUnit);
	}
	
	public void uFillCircle(Graphics g, Color c, double x, double y, double r) {
		g.setColor(c);
		g.fillOval(Xp(x) - Lp(r / 2), UYp(y) - Lp(r / 2), Lp(r), Lp(r));
	}

	public void uDot(Graphics g, Color c, double x, double y) {
		g.setColor(c);
		g.fillOval(Xp(x) - 3, UYp(y) - 3, 5, 5);
	}
	
	public void mFillCircle(Graphics g, Color c, double x, double y, double r) {
		g.setColor(c);
		g.fillOval(Xp(x) - Lp(r / 2), MYp(y) - Lp(r / 2), Lp(r), Lp(r));
	}

	public void mDot(Graphics g, Color c, double x, double y) {
		g.setColor(c);
		g.fillOval(Xp(x) - 3, MYp(y) - 3, 5, 5);
	}
	
	public void uDrawLine(Graphics g, Color c, double x1, double y1, double x2, double y2) {
		g.setColor(c);
		g.drawLine(Xp(x1), UYp(y1), Xp(x2), UYp(y2));
	}

	public void mDrawLine(Graphics g, Color c, double x1, double y1, double x2, double y2) {
		g.setColor(c);
		g.drawLine(Xp(x1), MYp(y1), Xp(x2), MYp(y2));
	}

	/**
	 * Converts the first n normalized points to pixels and ignores any further slots.
	 */
	public void uDrawPolyLine(Graphics g, Color c, double[] x, double[] y, int n) {
		int[] ix = new int[n];
		int[] iy = new int[n];
		for (int i = 0; i < n; i++) {
			ix[i] = Xp(x[i]);
			iy[i] = UYp(y[i]);
		}
		g.setColor(c);
		g.drawPolyline(ix, iy, n);
	}
	
	public void mDrawPolyLine(Graphics g, Color c, double[] x, double[] y, int n) {
		int[] ix = new int[n];
		int[] iy = new int[n];
		for (int i = 0; i < n; i++) {
			ix[i] = Xp(x[i]);
			iy[i] = MYp(y[i]);
		}
		g.setColor(c);
		g.drawPolyline(ix, iy, n);
	}

	public void uDrawText(Graphics g, Color c, String s, double x, double y, double fontsize) {
		g.setFont(new Font("SansSerif", Font.BOLD, Lp(fontsize / 30.0)));
		g.setColor(c);
		g.drawString(s, Xp(x), UYp(y));
	}
	
	public void mDrawText(Graphics g, Color c, String s, double x, double y, double fontsize) {
		g.setFont(new Font("SansSerif", Font.BOLD, Lp(fontsize / 30.0)));
		g.setColor(c);
		g.drawString(s, Xp(x), MYp(y));
	}

	private final int m = 15;
	private int w, h, x1, y1, x2, y2;
	/**
	 * Geometry set by paint and read by every coordinate helper, so drawing has to happen inside
	 * paint after these are assigned.
	 */
	private double xUnit, myUnit, uyUnit;

	/**
	 * Skips all drawing while the window is hidden.
	 */
	public void paint(Graphics g) {
		if (!logwindow.isVisible()) return;
		setBackground(MainPanel.background);
		Dimension dim = getSize();
		w = dim.width - 30;
		// The height is split into two equal panels. For a height of 1045, h is 500, the upper
		// panel starts at 15, and the lower starts at 530 and ends at 1030.
		h = (dim.height - 45) / 2;
		x1 = m;
		y1 = m;
		x2 = m;
		y2 = 30 + h;
		xUnit = (w - 30) * 0.95;
		myUnit = 0.90 * (h - 30);
		uyUnit = 0.90 * (h - 30);

		g.setColor(MainPanel.background);
		g.fillRect(0, 0, dim.width, dim.height);
		g.setColor(Color.white);
		g.fillRect(x1, y1, w, h);
		g.fillRect(x2, y2, w, h);
		draw(g);
	}

}
