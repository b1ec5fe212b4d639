package garreza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

// object MainPanel. It is the main GUI panel that sets up the animation objects.
class MainPanel extends JPanel {
    // background color for the whole application
    public static Color background = new Color(120, 150, 120);

    // object colors
    public static Color darkMagenta = new Color(170, 0, 200), darkGreen = new Color(0, 170, 0),
            weakGray = new Color(220, 220, 220), veryWeakGray = new Color(240, 240, 245),
            lightRed = new Color(255, 150, 150), weakRed = new Color(255, 220, 220),
            lightBlue = new Color(60, 60, 255), weakBlue = new Color(240, 240, 255),
            lightGreen = new Color(150, 255, 150), weakGreen = new Color(200, 255, 200);

    // planet color definitions
    public static Color SunColor = new Color(240, 180, 0),
            MercuryColor = new Color(200, 100, 200),
            VenusColor = new Color(0, 150, 0),
            EarthColor = new Color(0, 0, 255),
            MarsColor = new Color(255, 0 , 0),
            JupiterColor = new Color(140, 140, 0),
            SaturnColor = new Color(230, 150, 100),
            UranusColor = new Color(0, 200, 100),
            NeptuneColor = new Color(60, 60, 255),
            SunTraceColor = new Color(150, 100, 0);

    // field variables
    public int fontsize, fontsize1;

    public GarreZa ss;

    //Local parameters of the simulation
    public double maxDistance = 1E11;         // Maximal distance shown
    public int chosenRange = 2;               // Index of the chosen display range
    private final int repetitions = 1000;     // Number of repetitions
    private final int displayPeriod = 10000;  // Number of calculation cycles till the display is updated
    public double secs = 0;                   // Number of simulated seconds
    public boolean isRunning = false;         //true means that the simulation is running
    public final int updatePeriod = 10;       //how often to update the animation (in millisecs)
    public boolean traceIsOn = true,          // Lines traced will be displayed if true otherwise not
            showGrid = true;                    // The grid will be shown if true otherwise not

    private final int m = 10;
    private int w;                            // width of the animation panel
    private int h;                            // height of the animation panel
    private int unit;                         // one unit on the animation screen, in pixels
    PerAdvanceLogWindow perAdvanceLogWindow;  // Window for the data of the advance of the perihelion including the
    // linear fit for the perihelion advance rate
    PlanetLogWindow planetLogWindow;          // Window for the perihelion and aphelion vector data of a chosen planet
    PlanetarySystem ps = new PlanetarySystem(this); // Object of the planetary system

    // constructor of the MainPanel object
    public MainPanel(GarreZa ss) {
        this.ss = ss;

        this.setLayout(new BorderLayout());

        this.isRunning = false;
        this.secs = 0;
        this.maxDistance = 1E11;
        this.chosenRange = 2;
        this.traceIsOn = true;
        this.showGrid = true;
    }

    // function to set the fontsize in the GUI
    public void setFontsize(Dimension dim) {
        int size;
        int size1;
        // The thresholds are strict, so a width of exactly 1800 falls to the next band and gets 13
        // and 15.
        if(dim.width > 2100) {
            size = 18;
            size1 = 20;
        } else if(dim.width > 1800) {
            size = 15;
            size1 = 17;
        } else if(dim.width > 1600) {
            size = 13;
            size1 = 15;
        } else if(dim.width > 1500) {
            size = 12;
            size1 = 14;
        } else if(dim.width > 1400) {
            size = 11;
            size1 = 12;
        } else if(dim.width > 1300) {
            size = 10;
            size1 = 11;
        } else if(dim.width > 1200) {
            size = 9;
            size1 = 10;
        } else if(dim.width > 1100) {
            size = 8;
            size1 = 9;
        } else {
            size = 7;
            size1 = 8;
        }
        // Requires the frame's controls to exist; this is called from the frame's resize listener.
        ss.controls.setFonts(size , size1);
    }

    // function to reset the data in the program including the Controls
    public void reset() {
        this.isRunning = false;
        this.secs = 0;
        this.ps.reset();
        // Both log windows must already be set, or this throws before the repaint.
        perAdvanceLogWindow.reset();
        planetLogWindow.reset();
        repaint();
    }

    // function to increase the time of the system by dT
    public void incTime(double dT){this.secs += dT;}

    // parameters of the simulation that need to be counted by the method update
    private int displayCounter = 0;
    /**
     * Counts simulation steps within the current batch of displayPeriod steps; displayCounter
     * counts finished batches.
     */
    private int counter = 0;

    // function to update the simulation
    public void update() {
        // The simulation is not running, repaint and return
        if(!this.isRunning) repaint();

        // The simulation cycle
        while(this.displayCounter < this.repetitions && this.isRunning) {
            // While running, one call performs up to repetitions x displayPeriod = 1000 x 10000 =
            // 10^7 steps, refreshing the controls and repainting after every 10000. Clearing
            // isRunning stops both loops after the current step.
            while(this.counter < this.displayPeriod && this.isRunning) {
                this.ps.update();
                this.counter++;
            }
            // Also reached when stopped mid-batch, so counting restarts at zero and the controls
            // and display are still refreshed once.
            this.counter = 0;
            this.displayCounter++;

            this.ss.controls.updateData();
            repaint();
        }

        // simulation finished: reset the display counter to prepare the simulation again if the program is started next time
        this.displayCounter = 0;
    }

    // functions to handle the animation methods in this class
    public int Xp(double x) {return (int)(Math.round(x*unit) + w/2);}
    /**
     * World coordinates are centred on the panel, with one world unit equal to unit pixels. Y is
     * flipped because screen y grows downward, e.g. h = 600, unit = 261, y = 0.5 gives 300 - 131 =
     * 169.
     */
    public int Yp(double y) {return (int)(h/2 - Math.round(y*unit));}
    /**
     * Converts a length only, without the centre offset, for widths, heights and diameters.
     */
    public int Lp(double l) {return (int)(Math.round(l*unit));}

    public void drawLine(Graphics g, Color c, double x1, double y1, double x2, double y2) {
        g.setColor(c);
        g.drawLine(Xp(x1), Yp(y1), Xp(x2), Yp(y2));
    }

    public void fillRectangle(Graphics g, Color c, double x, double y, double length, double width) {
        g.setColor(c);
        g.fillRect(Xp(x), Yp(y), Lp(length), Lp(width));
    }

    public void drawRectangle(Graphics g, Color c, double x, double y, double length, double width) {
        g.setColor(c);
        g.drawRect(Xp(x), Yp(y), Lp(length), Lp(width));
    }

    public void fillCircle(Graphics g, Color c, double x, double y, double r) {
        if(r == 0) r = 1;
        g.setColor(c);
        // The oval's bounding box starts at its top-left corner (x - r, y + r), which is why y + r
        // is mapped before flipping.
        g.fillOval(Xp(x - r), Yp(y + r), Lp(2*r), Lp(2*r));
    }

    public void drawCircle(Graphics g, Color c, double x, double y, double r) {
        if(r == 0) r = 1;
        g.setColor(c);
        g.drawOval(Xp(x - r), Yp(y + r), Lp(2*r), Lp(2*r));
    }

    public void drawEllipse(Graphics g, Color c, double x, double y, double semimajor, double semiminor) {
        if(semimajor == 0) semimajor = 1;
        if(semiminor == 0) semiminor = 1;
        g.setColor(c);
        g.drawOval(Xp(x - semimajor), Yp(y + semiminor), Lp(2*semimajor), Lp(2*semiminor));
    }

    public void drawPolygon(Graphics g, Color c, double[] x, double[] y, int n) {
        // x and y must each hold at least n entries.
        int[] ix = new int[n];
        int[] iy = new int[n];
        for(int i = 0; i < n; i++) {
            ix[i] = Xp(x[i]);
            iy[i] = Yp(y[i]);
        }
        g.setColor(c);
        g.drawPolygon(ix, iy, n);
    }

    public void drawPolyLine(Graphics g, Color c, double[] x, double[] y, int n) {
        int[] ix = new int[n];
        int[] iy = new int[n];
        for(int i = 0; i < n; i++) {
            ix[i] = Xp(x[i]);
            iy[i] = Yp(y[i]);
        }
        g.setColor(c);
        g.drawPolyline(ix, iy, n);
    }

    public void fillPolygon(Graphics g, Color c, double[] x, double[] y, int n) {
        int[] ix = new int[n];
        int[] iy = new int[n];
        for(int i = 0; i < n; i++) {
            ix[i] = Xp(x[i]);
            iy[i] = Yp(y[i]);
        }
        g.setColor(c);
        g.fillPolygon(ix, iy, n);
    }

    public void drawText(Graphics g, Color c, String s, double x, double y, double fontsize) {
        // Font height in pixels scales with the panel: with unit = 261, fontsize 0.5 gives
        // Lp(0.05) = 13.
        g.setFont(new Font("SansSerif", Font.BOLD, Lp(fontsize/10)));
        g.setColor(c);
        g.drawString(s, Xp(x), Yp(y));
    }

    // function that draws the animation for the simulation from the variables of the instances
    @Override
    public void paint(Graphics g) {
        // get the size of the animation panel
        Dimension dim = getSize();
        w = dim.width;
        // unit below uses the smaller side minus a 20 pixel margin, halved with integer division,
        // then takes 90%: h = 600 gives (580/2) x 0.9 = 261.
        h = dim.height;

        // get the length unit used for the animation from the smaller of width and height
        if(w > h) unit = (int) (0.9*((h - 20)/2));
        else unit = (int) (0.9*((w - 20)/2));

        // fill the background with the background color
        g.setColor(background);
        g.fillRect(0, 0, dim.width, dim.height);

        // color the screen white
        g.setColor(Color.WHITE);
        // With unit at 90% of the half side, this square reaching 1.1 units each way covers about
        // 99% of the shorter panel side.
        g.fillRect(Xp(-1.1), Yp(1.1), Lp(2.2), Lp(2.2));

        // draw the planetary system: updates the trace and the planetary drawings
        this.ps.draw(g, this.ps.rotangle, this.ps.roll);
    }
}
