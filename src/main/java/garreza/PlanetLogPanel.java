/*
 * Plots how the orbit of one planet, chosen by pNr, drifts from its nominal orbit over simulated
 * time, in three stacked charts: period offset at the top, semi-major axis offset in the middle
 * and eccentricity at the bottom. Records arrive in the buffers logwindow.ps.log[i], and update
 * copies each record not yet read into the matching PlanetDataLog and then repaints. paint lays
 * out the three chart areas from the window size and stores the pixel scales in fields. draw then
 * picks a time span and axis ranges and calls the axis and curve routines. Each chart works in
 * unit coordinates that Xp, UYp, MYp and LYp turn into pixels, so those helpers work only after
 * paint has set the layout fields.
 */
package garreza;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.text.NumberFormat;

import javax.swing.JPanel;

class PlanetLogPanel extends JPanel {
    private final PlanetLogWindow logwindow;
    /**
     * One log per planet at indices 1 to 7, matching pName; index 0 stays null.
     */
    private final PlanetDataLog planetLog[];
    private final double year,day,AU;
    /**
     * Per-planet axis settings at indices 1 to 7. maxP and maxA are the top label values, and
     * indexP and indexA are the multipliers printed above the axis, so full scale is max times
     * index. minE and deltaE are the bottom and height of the eccentricity axis, and draw sets
     * them anew on every call.
     */
    private final double maxP[],maxA[],minE[],deltaE[],indexP[],indexA[];
    private final String pName[], pNameGen[];
    private TimeVaryingData data;
    /**
     * Whether each planet's records get a dot as well as the line; draw sets it from the time
     * span.
     */
    private boolean showDot[];
    /**
     * Index of the next record to read from logwindow.ps.log[i] for each planet; only slots 1 to 7
     * are used.
     */
    private int received[];
    /**
     * Planet shown in all three charts, an index from 1 to 7 into every per-planet array.
     */
    public int pNr;
        
    public PlanetLogPanel(PlanetLogWindow logwindow) {
        this.logwindow = logwindow;
        data = new TimeVaryingData();
        year = PlanetarySystem.year;
        day  = PlanetarySystem.day;
        AU = PlanetarySystem.AU;
        received = new int[9];
        pName = new String[8];
        pNameGen = new String[8];
        pName[1] = "Mercury";
        pName[2] = "Venus";
        pName[3] = "Earth";
        pName[4] = "Mars";
        pName[5] = "Jupiter";
        pName[6] = "Saturn";
        pName[7] = "Uranus";
        	pNameGen[1] = "Mercury's";
        	pNameGen[2] = "Venus'";
        	pNameGen[3] = "Earth's";
        	pNameGen[4] = "Mars'";
        	pNameGen[5] = "Jupiter's";
        	pNameGen[6] = "Saturn's";
                pNameGen[7] = "Uranus'";
        planetLog = new PlanetDataLog[8];
        planetLog[1]  = new PlanetDataLog(50000);
        planetLog[2]  = new PlanetDataLog(17000);
        planetLog[3]  = new PlanetDataLog(11000);
        planetLog[4]  = new PlanetDataLog( 5500);
        planetLog[5]  = new PlanetDataLog( 1000);
        planetLog[6]  = new PlanetDataLog(  500);
        planetLog[7]  = new PlanetDataLog(  150);
        pNr = 1;
        maxP = new double[8];
        indexP = new double[8];
        maxP[1]  = 10.0;
        indexP[1]= 10.0;
        maxP[2]  = 60.0;
        indexP[2]= 10.0;
        maxP[3]  = 60.0;
        indexP[3]= 10.0;
        maxP[4]  = 75.0;
        indexP[4]= 100.0;
        maxP[5]  = 50.0;
        indexP[5]= 10000.0;
        maxP[6]  = 75.0;
        indexP[6]= 100000.0;
        maxP[7]  = 60.0;
        indexP[7]= 100000.0;
        maxA = new double[8];
        indexA = new double[8];
        maxA[1] = 40.0;
        indexA[1]= 10000.0;
        maxA[2] = 30.0;
        indexA[2]= 100000.0;
        maxA[3] = 50.0;
        indexA[3]= 100000.0;
        maxA[4] = 30.0;
        indexA[4]= 1000000.0;
        maxA[5] = 45.0;
        indexA[5]= 10000000.0;
        maxA[6] = 50.0;
        indexA[6]= 100000000.0;
        maxA[7] = 30.0;
        indexA[7]= 100000000.0;
        minE = new double[8];
        deltaE = new double[8];
        showDot = new boolean[8];

        // Seeds each log with record 0 of its source buffer and marks that record read, so the
        // first update starts at record 1.
        for (int i=1;i<8;i++)
        {
            DataRecord rec = logwindow.ps.log[i].get(0);
            received[i] = 1;
            // Semi-major axis as half the distance between the perihelion and aphelion points,
            // which lie at the two ends of the major axis.
            double a = (rec.perihelion.sub(rec.aphelion)).mag()/2.0;
            // The perihelion is passed as a distance, the magnitude of its vector.
            planetLog[i].put(rec.time, rec.period, rec.perihelion.mag(), a);
        }
    }
            
    public void reset()
    {
        // Selection goes back to the first planet, Mercury.
        pNr =1;
        for (int i=1;i<8;i++)
        {
            planetLog[i].clear();
            // The next update takes record 0, the nominal orbit, again as the reference.
            received[i] = 0;
        }
    }
    
    public void update(int i)
    {
        DataRecord rec;
        // Copies every record the buffer gained since the last call. If there are none, the loop
        // is skipped and only the repaints run.
        while(received[i] < logwindow.ps.log[i].nInBuff())
        {
            rec = logwindow.ps.log[i].get(received[i]);
            double a = (rec.perihelion.sub(rec.aphelion)).mag()/2.0;
            planetLog[i].put(rec.time, rec.period, rec.perihelion.mag(), a);
            received[i] += 1;
        }
        // Repaints both the window and this panel so the new points show.
        logwindow.repaint();
        repaint();
    }
    
    private void draw(Graphics g)
    {
        int imax;
        // Venus' log sets the time axis for every planet. Its latest time in years picks the span
        // imax, the first listed step above it: for example, 250 years gives 300, and anything
        // from 5000 up gives 10000.
        double maxtime = planetLog[2].getLast().time/year;
        if (maxtime < 100.0)   {imax =  100;}
        else if (maxtime < 200.0)  {imax =  200;}
        else if (maxtime < 300.0)  {imax =  300;}
        else if (maxtime < 400.0)  {imax =  400;}
        else if (maxtime < 500.0)  {imax =  500;}
        else if (maxtime < 1000.0) {imax =  1000;}
        else if (maxtime < 2000.0) {imax =  2000;}
        else if (maxtime < 5000.0) {imax =  5000;}
        else imax = 10000;

        // Dots are shown for Mercury only at the 100-year span, for Venus up to 300, for Earth up
        // to 400 and for Mars up to 500; indices 5 to 7 get dots at every span.
        showDot[1] = imax == 100;
        showDot[2] = imax <=300 ;
        showDot[3] = imax <=400 ;
        showDot[4] = imax <=500   ;
        for (int i=5;i<8;i++)
        {
            showDot[i] = true;
        }
        // The eccentricity window, with bottom minE and height deltaE, widens for longer spans. At
        // 2000 years or less, for example, Earth's axis runs from 0.01574 to 0.01684.
        if (imax <=2000)
        {
            minE [1] = 0.2056;
            deltaE [1] = 0.00045;
            minE [2] = 0.0057;
            deltaE [2] = 0.0012;
            minE [3] = 0.01574;
            deltaE [3] = 0.0011;
            minE [4] = 0.0932;
            deltaE [4] = 0.0022;
            minE [5] = 0.047;
            deltaE [5] = 0.005;
            minE [6] = 0.0476;
            deltaE [6] = 0.009;
            minE [7] = 0.0310;
            deltaE [7] = 0.030;
        }
        else if (imax <=5000)
        {
            minE [1] = 0.2056;
            deltaE [1] = 0.0010;
            minE [2] = 0.0043;
            deltaE [2] = 0.0026;
            minE [3] = 0.01422;
            deltaE [3] = 0.00275;
            minE [4] = 0.0932;
            deltaE [4] = 0.0048;
            minE [5] = 0.047;
            deltaE [5] = 0.009;
            minE [6] = 0.0342;
            deltaE [6] = 0.0225;
            minE [7] = 0.0310;
            deltaE [7] = 0.030;
        }
        else
        {
            minE [1] = 0.2056;
            deltaE [1] = 0.002;
            minE [2] = 0.0029;
            deltaE [2] = 0.004;
            minE [3] = 0.0113;
            deltaE [3] = 0.006;
            minE [4] = 0.0930;
            deltaE [4] = 0.009;
            minE [5] = 0.047;
            deltaE [5] = 0.015;
            minE [6] = 0.0120;
            deltaE [6] = 0.045;
            minE [7] = 0.0310;
            deltaE [7] = 0.030;
        }
        
        // Axes are drawn first and curves after, so the curves lie over the grid.
        uDrawAxes(g,imax);
        mDrawAxes(g,imax);
        lDrawAxes(g,imax);
        drawPeriod(g,imax);
        drawSemiMajor(g,imax);
        drawEccentricity(g,imax);
    }
    
    /**
     * Upper chart grid: x runs from 0 to 1 across the span with ten labelled ticks, and y runs
     * from -1 to 1 with a line every 0.2, labelled in steps of maxP[pNr]/5. For Mercury the labels
     * are 2, 4 … 10 and their negatives.
     */
    private void uDrawAxes(Graphics g,int imax)
    {
        NumberFormat nf0 = NumberFormat.getInstance(java.util.Locale.ENGLISH);
        nf0.setMinimumFractionDigits(0);
        nf0.setMaximumFractionDigits(0);
        // Small left shift so each year label sits near its tick.
        final double corr = 0.005;
        double max = imax;
        double Maxy = maxP[pNr];

        uDrawLine(g,Color.black,0.0,0.0,1.0,0.0);
        uDrawText(g, Color.black, "year", 1.01, -1.015, 1.3);
        uDrawLine(g,Color.black,0.0,-1.0,0.0,1.0);
        // Years per tick: a span of 300 gives labels 30, 60 … 300.
        double inc = max/10.0;
        for (int i=1;i<11;i++)
        {
            uDrawLine(g,MainPanel.weakGray,i/10.0,-1.0,i/10.0,1.0);
            uDrawLine(g,Color.black,i/10.0,-1.03,i/10.0,-0.97);
            uDrawText(g, Color.black, nf0.format(i*inc), i/10.0-corr, -1.14, 1.0);
        }

        for (int i=1;i<6;i++)
        {
            uDrawLine(g,MainPanel.weakGray,0.0, i/5.0, 1.0, i/5.0);
            uDrawLine(g,MainPanel.weakGray,0.0,-i/5.0, 1.0,-i/5.0);
        }        
        // The zero line and the frame are drawn again in black over the gray grid.
        uDrawLine(g,Color.black,0.0,0.0,1.0,0.0);
        uDrawLine(g,Color.black,0.0,-1.0,1.0,-1.0);
        uDrawLine(g,Color.black,0.0,1.0,1.0,1.0);
        uDrawLine(g,Color.black, 1.0, -1.0, 1.0, 1.0);
        for (int i=1;i<6;i++)
        {
            uDrawText(g, Color.black, nf0.format(i*Maxy/5.0),-0.0085,i/5.0-0.03,0.9);
            uDrawText(g, Color.black, "- "+nf0.format(i*Maxy/5.0),-0.0135,-i/5.0-0.03,0.9);
        }
        uDrawText(g, Color.black, "0",-0.0085,0.0 - 0.03,0.9);
    }

    /**
     * Same grid as the upper chart, scaled by maxA[pNr] and drawn on the middle chart's y map,
     * with slightly different label offsets.
     */
    private void mDrawAxes(Graphics g,int imax)
    {
        NumberFormat nf0 = NumberFormat.getInstance(java.util.Locale.ENGLISH);
        nf0.setMinimumFractionDigits(0);
        nf0.setMaximumFractionDigits(0);
        final double corr = 0.005;
        double max = imax;
        double Maxy = maxA[pNr];

        mDrawText(g, Color.black, "year", 1.01, -1.015, 1.3);
        mDrawLine(g,Color.black,0.0,-1.0,0.0,1.0);
        double inc = max/10.0;
        for (int i=1;i<11;i++)
        {
            mDrawLine(g,MainPanel.weakGray,i/10.0,-1.0,i/10.0,1.0);
            mDrawLine(g,Color.black,i/10.0,-1.03,i/10.0,-0.97);
            mDrawText(g, Color.black, nf0.format(i*inc), i/10.0-corr, -1.14, 1.0);
        }

        for (int i=1;i<6;i++)
        {
            mDrawLine(g,MainPanel.weakGray,0.0, i/5.0, 1.0, i/5.0);
            mDrawLine(g,MainPanel.weakGray,0.0,-i/5.0, 1.0,-i/5.0);
        }        
        mDrawLine(g,Color.black,0.0,0.0,1.0,0.0);
        mDrawLine(g,Color.black,0.0,-1.0,1.0,-1.0);
        mDrawLine(g,Color.black,0.0,1.0,1.0,1.0);
        mDrawLine(g,Color.black, 1.0, -1.0, 1.0, 1.0);
        for (int i=1;i<6;i++)
        {
            mDrawText(g, Color.black, nf0.format(i*Maxy/5.0),-0.012,i/5.0-0.03,0.9);
            mDrawText(g, Color.black, "- "+nf0.format(i*Maxy/5.0),-0.015,-i/5.0-0.03,0.9);
        }
        mDrawText(g, Color.black, "0",-0.007,0.0 - 0.03,0.9);
    }

    /**
     * Lower chart runs y from 0 to 1 only, with ten gray rows. Its labels go from minE to
     * minE+deltaE with five decimals; for Mars under 2000 years they read 0.09320, 0.09342 …
     * 0.09540.
     */
    private void lDrawAxes(Graphics g,int imax)
    {
        NumberFormat nf0 = NumberFormat.getInstance(java.util.Locale.ENGLISH);
        nf0.setMinimumFractionDigits(0);
        nf0.setMaximumFractionDigits(0);
        NumberFormat nf1 = NumberFormat.getInstance(java.util.Locale.ENGLISH);
        nf1.setMinimumFractionDigits(5);
        nf1.setMaximumFractionDigits(5);
        final double corr = 0.005;
        double max = imax;
        
        lDrawLine(g,Color.black,0.0,0.0,1.0,0.0);
        lDrawText(g, Color.black, "year", 1.01, -0.015, 1.3);
	lDrawLine(g,Color.black,0.0,0,0.0,1.0);
	double inc = max/10.0;
	for (int i=1;i<11;i++)
	{
            lDrawLine(g,MainPanel.weakGray,i/10.0,0.0,i/10.0,1.0);
            lDrawLine(g,Color.black,i/10.0,-0.015,i/10.0,0.015);
            lDrawText(g, Color.black, nf0.format(i*inc), i/10.0-corr, -0.08, 1.0);
	}
	for (int i=1;i<11;i++)
	{
            lDrawLine(g,MainPanel.weakGray,0.0,i/10.0,1.0,i/10.0);
	}        
	lDrawLine(g,Color.black,0.0,1.0,1.0,1.0);
        lDrawLine(g,Color.black,1.0,0.0,1.0,1.0);
        for (int i=0;i<11;i++)
        {
            lDrawText(g, Color.black, nf1.format(i*deltaE[pNr]/10.0 + minE[pNr]),-0.026,i/10.0-0.02,0.9);
        }
    }
    
    /**
     * Plots the period offset of each entry after the reference entry. periodOffs times the
     * nominal P gives the offset in the seconds the labels name, and dividing by maxP*indexP maps
     * full scale to 1. For Mercury, 10*10 = 100 seconds reaches the top line.
     */
    private void drawPeriod(Graphics g,int imax)
    {
        String str;
        double maxX = imax;
        double fac = maxP[pNr]*indexP[pNr];
        // Large multipliers print in thousands: 100000 shows as x 100e3 sec.
        if (indexP[pNr] <= 1000)
        {        
            str = String.format(java.util.Locale.ENGLISH,"x%3.0f sec",indexP[pNr]);
        }
        else
        {
            str = String.format(java.util.Locale.ENGLISH,"x%4.0fe3 sec",indexP[pNr]/1000.0);
        }
        uDrawText(g, Color.black, str, -0.02, 1.09, 1.1);
        
        // The n of the latest entry sets how many entries are plotted, entries 1 through n; entry
        // 0 is skipped.
        int last = planetLog[pNr].getLast().n;

        double[] x = new double[last+1];
        double[] y = new double[last+1];
        for (int i=0;i<last;i++)
        {
            x[i] = planetLog[pNr].get(i+1).time/year/maxX;
            y[i] = planetLog[pNr].get(i+1).periodOffs*logwindow.ps.planet[pNr].P/fac;
            if (showDot[pNr])
            {
                uDot(g, logwindow.ps.planet[pNr].col, x[i], y[i]);
            }
        }
        // Only the first last points are joined, so when last is 0 no line appears.
        uDrawPolyLine(g, logwindow.ps.planet[pNr].col, x, y,last);

        // The text gives the nominal P in days and the latest offset truncated to whole seconds.
        String str1 = String.format(java.util.Locale.ENGLISH,
            "Offset of the period of "+pName[pNr]+" from the nominal value %10.4f days at %6.3f year is %d seconds",
             logwindow.ps.planet[pNr].P/day, planetLog[pNr].getLast().time/year, (int)(planetLog[pNr].getLast().periodOffs*logwindow.ps.planet[pNr].P));
        String str2;
        // Average offsets above 10 seconds in magnitude print as whole seconds. Smaller ones keep
        // one decimal so they do not show as 0.
        double avrOffs = planetLog[pNr].getLast().avrPeriodOffs*logwindow.ps.planet[pNr].P;
        if (Math.abs(avrOffs) > 10.0)
        {
            str2 = String.format(java.util.Locale.ENGLISH,
                ", the average offset from nominal is %d seconds",(int)avrOffs);
        }
        else
        {
            str2 = String.format(java.util.Locale.ENGLISH,
                ", the average offset from nominal is %3.1f seconds",avrOffs);
        }
        String str3 = String.format(java.util.Locale.ENGLISH,
            ", the relative average offset is %5.2e", planetLog[pNr].getLast().avrPeriodOffs);

        final double X1,X2,Y;
        // The averages, both the text and the gray line, appear only once more than four entries
        // follow the reference.
        if (last > 4)
        {
            uDrawText(g, logwindow.ps.planet[pNr].col, str1+str2+str3, 0.05, 1.02, 1.1);
        }
        else
        {
            uDrawText(g, logwindow.ps.planet[pNr].col, str1, 0.05, 1.02, 1.1);
        }
        X1 = 0.0;
        X2 = planetLog[pNr].getLast().time/year/maxX;
        // The average offset is drawn as a horizontal gray line from time 0 to the latest entry,
        // on the same scale as the points.
        Y = planetLog[pNr].getLast().avrPeriodOffs*logwindow.ps.planet[pNr].P/fac;
        if (last > 4)
        {
            uDrawLine(g,Color.gray, X1, Y, X2, Y);
        }

    }
    
    /**
     * Same scheme for the semi-major axis: semiMajOffs times the nominal a, divided by
     * maxA*indexA. The labels read a in metres, since a/1000 prints as km. Mercury's full scale is
     * 40*10000 = 400000, or 400 km.
     */
    private void drawSemiMajor(Graphics g,int imax)
    {
        String str;
        double maxX = imax;
        double fac = maxA[pNr]*indexA[pNr];
        str = String.format(java.util.Locale.ENGLISH,"x %6.0f km",indexA[pNr]/1000.0);
        mDrawText(g, Color.black, str, -0.015, 1.09, 1.1);
        
        int last = planetLog[pNr].getLast().n;
        double[] x = new double[last+1];
        double[] y = new double[last+1];

        for (int i=0;i<last;i++)
        {
            x[i] = planetLog[pNr].get(i+1).time/year/maxX;
            y[i] = planetLog[pNr].get(i+1).semiMajOffs*logwindow.ps.planet[pNr].a/fac;
            if (showDot[pNr])
            {
                mDot(g, logwindow.ps.planet[pNr].col, x[i], y[i]);
            }
        }
        mDrawPolyLine(g, logwindow.ps.planet[pNr].col, x, y,last);

        String str1 = String.format(java.util.Locale.ENGLISH,
            "Offset of the semi-major axis of "+pName[pNr]+" from the nominal value %8.4f AU at %6.3f year is %7.2f km",
             logwindow.ps.planet[pNr].a/AU, planetLog[pNr].getLast().time/year, planetLog[pNr].getLast().semiMajOffs*logwindow.ps.planet[pNr].a/1000.0);
        String str2 = String.format(java.util.Locale.ENGLISH,
            ", the average offset from nominal is %7.2f km",
             planetLog[pNr].getLast().avrSemiMajOffs*logwindow.ps.planet[pNr].a/1000.0);
        String str3 = String.format(java.util.Locale.ENGLISH,
            ", the relative average offset is %5.2e", planetLog[pNr].getLast().avrSemiMajOffs);

        final double X1,X2,Y;
        if (last > 4)
        {
            mDrawText(g, logwindow.ps.planet[pNr].col, str1+str2+str3, 0.05, 1.02, 1.1);
        }
        else
        {
            mDrawText(g, logwindow.ps.planet[pNr].col, str1, 0.05, 1.02, 1.1);
        }
        X1 = 0.0;
        X2 = planetLog[pNr].getLast().time/year/maxX;
        Y = planetLog[pNr].getLast().avrSemiMajOffs*logwindow.ps.planet[pNr].a/fac;
        if (last > 4)
        {
            mDrawLine(g,Color.gray, X1, Y, X2, Y);
        }

    }

    /**
     * Lower chart: it draws a text with the current eccentricity, a reference curve from
     * data.eccen and the logged eccentricities. All values are mapped by (e - minE)/deltaE, so the
     * axis bottom is 0 and the top is 1.
     */
    private void drawEccentricity(Graphics g,int imax)
    {
        String str;
        Color c;
        PlanetDataRecord rec;
        double maxX = imax;

        rec = planetLog[pNr].getLast();
        // While the latest entry is at time 0, the text shows data.eccen(pNr,0) instead of a value
        // derived from the log.
        if (planetLog[pNr].getLast().time == 0.0 )
        {
            str = String.format(java.util.Locale.ENGLISH,
            "Eccentricity of "+pNameGen[pNr]+" orbit at %6.3f year is %7.6f", 
            planetLog[pNr].getLast().time/year, data.eccen(pNr,0));
        }
        else 
        {
            str = String.format(java.util.Locale.ENGLISH,
            "Eccentricity of "+pNameGen[pNr]+" orbit at %6.3f year is %7.6f", 
            planetLog[pNr].getLast().time/year,1-rec.perihelion/rec.semiMaj);
        }
        lDrawText(g, logwindow.ps.planet[pNr].col, str, 0.05, 1.02, 1.1);
        
        // Index 4 gets a blue reference curve and caption; every other planet gets red.
        if (pNr ==4) c = Color.blue;
        else         c = Color.red;
        
        for (int i=0;i<100;i++)
        {
            // Step of 1/100 of the span in years. imax is always a multiple of 100 here, so the
            // integer division is exact: 300 gives 3. Each segment joins eccen at i*x and (i+1)*x,
            // placed at axis positions i/100 and (i+1)/100.
            double x = imax/100;
            lDrawLine(g,c, i*x/imax, (data.eccen(pNr,i*x)-minE[pNr])/deltaE[pNr],
                          (i+1)*x/imax, (data.eccen(pNr,(i+1)*x)-minE[pNr])/deltaE[pNr] );
        }
	
        int last = planetLog[pNr].getLast().n;

        double[] x = new double[last+1];
        double[] y = new double[last+1];
        for (int i=0;i<last;i++)
        {
            rec = planetLog[pNr].get(i+1);
            x[i] = rec.time/year/maxX;
            // Eccentricity from the logged perihelion distance q and semi-major axis a, as e = 1 -
            // q/a.
            y[i] = (1-rec.perihelion/rec.semiMaj-minE[pNr])/deltaE[pNr];
            if (showDot[pNr])
            {
                lDot(g, logwindow.ps.planet[pNr].col, x[i], y[i]);
            }
        }
        lDrawPolyLine(g, logwindow.ps.planet[pNr].col, x, y,last);
        
        str = String.format(java.util.Locale.ENGLISH,
            "Eccentricity of "+pNameGen[pNr]+" orbit at EPOCH J2000 is %10.6f.",
            data.eccen(pNr,0.0));
        lDrawText(g, logwindow.ps.planet[pNr].col, str, 0.35, 1.02, 1.1);

        if (pNr == 4){
            str = String.format(java.util.Locale.ENGLISH,
             "The blue line is the prediction of Simon et al 1994.");
        } else {
            str = String.format(java.util.Locale.ENGLISH,
             "The red line is the prediction of Simon et al 1994."); 
        }
        lDrawText(g, c, str, 0.65, 1.02, 1.1);

    }    
    
    /**
     * Maps a unit x, where 0 is the left axis and 1 the end of the span, to a pixel column with a
     * 30-pixel offset plus 0.025*xUnit. With xUnit 878.75, x = 1 gives 30 + 900.72, about 931.
     */
    public int Xp(double x) {return (int)(Math.round(30 + (0.025+x)*xUnit));}
    /**
     * The upper and middle charts put y = 0 at half the chart height, so y = ±1 lands 0.9 of the
     * half inner height above or below it.
     */
    public int UYp(double y) {return (y1 + h/2 - (int)(Math.round(y*uyUnit)));}
    public int MYp(double y) {return (y2 + h/2 - (int)(Math.round(y*myUnit)));}
    /**
     * In the lower chart, y = 0 sits 0.1*lyUnit above the chart bottom and y = 1 at 1.1*lyUnit,
     * which is 0.99 of the inner height, so the range fits within h.
     */
    public int LYp(double y) {return (y3 + h - (int)(Math.round((y+0.1)*lyUnit)));}

    /**
     * Converts a length to pixels with the upper chart's y scale; circle and font sizes use it.
     */
    public int Lp(double l) {return (int)(Math.round(l* uyUnit));}

    public void uDrawLine(Graphics g,Color c,double x1,double y1,double x2,double y2)
    {
        g.setColor(c);
        g.drawLine(Xp(x1),UYp(y1),Xp(x2),UYp(y2));
    }
    
    public void mDrawLine(Graphics g,Color c,double x1,double y1,double x2,double y2)
    {
        g.setColor(c);
        g.drawLine(Xp(x1),MYp(y1),Xp(x2),MYp(y2));
    }
    
    public void lDrawLine(Graphics g,Color c,double x1,double y1,double x2,double y2)
    {
        g.setColor(c);
        g.drawLine(Xp(x1),LYp(y1),Xp(x2),LYp(y2));
    }

    public void uFillCircle(Graphics g,Color c,double x,double y,double r)
    {
        g.setColor(c);
        g.fillOval(Xp(x)-Lp(r/2.0),UYp(y)-Lp(r/2.0),Lp(r),Lp(r));   
    }
    
    /**
     * Fixed 5-pixel dot, whatever the panel size.
     */
    public void uDot(Graphics g,Color c,double x,double y)
    {
        g.setColor(c);
        g.fillOval(Xp(x)-3,UYp(y)-3,5,5);   
    }
    
    public void mFillCircle(Graphics g,Color c,double x,double y,double r)
    {
        g.setColor(c);
        g.fillOval(Xp(x)-Lp(r/2.0),MYp(y)-Lp(r/2.0),Lp(r),Lp(r));   
    }
    
    public void mDot(Graphics g,Color c,double x,double y)
    {
        g.setColor(c);
        g.fillOval(Xp(x)-3,MYp(y)-3,5,5);   
    }
    
    public void lFillCircle(Graphics g,Color c,double x,double y,double r)
    {
        g.setColor(c);
        g.fillOval(Xp(x)-Lp(r/2.0),LYp(y)-Lp(r/2.0),Lp(r),Lp(r));   
    }    
    
    public void lDot(Graphics g,Color c,double x,double y)
    {
        g.setColor(c);
        g.fillOval(Xp(x)-3,LYp(y)-3,5,5);   
    }
    
    /**
     * Converts the first n unit points to pixels with the shared x map and this chart's y map;
     * both arrays must hold at least n entries.
     */
    public void uDrawPolyLine(Graphics g,Color c,double[] x,double[] y,int n)
    {
        int[] ix, iy;
        ix = new int[n];
        iy = new int[n];
        for (int i=0;i<n;i++)
        {
            ix[i] = Xp(x[i]);
            iy[i] = UYp(y[i]);
        }
        g.setColor(c);
        g.drawPolyline(ix,iy,n);
    }
    
    public void mDrawPolyLine(Graphics g,Color c,double[] x,double[] y,int n)
    {
        int[] ix, iy;
        ix = new int[n];
        iy = new int[n];
        for (int i=0;i<n;i++)
        {
            ix[i] = Xp(x[i]);
            iy[i] = MYp(y[i]);
        }
        g.setColor(c);
        g.drawPolyline(ix,iy,n);
    }
    
    public void lDrawPolyLine(Graphics g,Color c,double[] x,double[] y,int n)
    {
        int[] ix, iy;
        ix = new int[n];
        iy = new int[n];
        for (int i=0;i<n;i++)
        {
            ix[i] = Xp(x[i]);
            iy[i] = LYp(y[i]);
        }
        g.setColor(c);
        g.drawPolyline(ix,iy,n);
    }
    
    public void uDrawText(Graphics g,Color c,String s,double x,double y,double fontsize)
    {
        // Font size scales with the charts as Lp(fontsize/10): for example, 1.1 with uyUnit 76.5
        // gives round(8.415) = 8.
        g.setFont(new Font("SansSerif", Font.BOLD, Lp(fontsize/10)));
        g.setColor(c);
        g.drawString(s,Xp(x),UYp(y));
    }   
    
    public void mDrawText(Graphics g,Color c,String s,double x,double y,double fontsize)
    {
        g.setFont(new Font("SansSerif", Font.BOLD, Lp(fontsize/10)));
        g.setColor(c);
        g.drawString(s,Xp(x),MYp(y));
    }   
    
    public void lDrawText(Graphics g,Color c,String s,double x,double y,double fontsize)
    {
        g.setFont(new Font("SansSerif", Font.BOLD, Lp(fontsize/10)));
        g.setColor(c);
        g.drawString(s,Xp(x),LYp(y));
    }       

    /**
     * Layout that paint sets before each draw. m is the margin, w and h are the size of one chart,
     * (x1,y1) to (x3,y3) are the top-left corners of the three charts, and the units are pixels
     * per unit coordinate.
     */
    private final int m=15;
    private int w,h;
    private int x1,y1,x2,y2,x3,y3;
    private double xUnit, lyUnit,myUnit,uyUnit;

    /**
     * Lays out three charts of equal height, stacked with 15-pixel gaps, from the window's size
     * rather than this panel's. A 1000 by 735 window gives w 955, h 200, tops at 15, 230 and 445,
     * xUnit 878.75 and uyUnit 76.5.
     */
    public void paint(Graphics g) 
    {
        // Nothing is drawn while the window is hidden.
        if(!logwindow.isVisible()) 
            return;
        
        logwindow.setBackground(MainPanel.background);
        
        Dimension dim = logwindow.getSize();
        w  = dim.width-45;
        h  = (dim.height-135)/3;
        x1 = m;
        y1 = m;
        x2 = m;
        y2 = m + h + 15;
        x3 = m;
        y3 = m + 2*h + 30;
        xUnit  = (w-2*m)*0.95;
        lyUnit = 0.90*(h-2*m);
        myUnit = 0.90*(h-2*m)/2.0;
        uyUnit = 0.90*(h-2*m)/2.0;
        
        g.setColor(MainPanel.background);
        g.fillRect(0,0,dim.width,dim.height);
        g.setColor(Color.white);
        g.fillRect(x1,y1,w,h);
        g.fillRect(x2,y2,w,h);
        g.fillRect(x3,y3,w,h);
        // The layout fields are set by this point, and the coordinate helpers that draw uses
        // depend on them.
        draw(g);        
    }

}
