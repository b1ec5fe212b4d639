/*
 * Builds the main control panel and reads and writes MainPanel fields directly. The view-range
 * Choice sets chosenRange and maxDistance, the two sliders set the planetary system's rotangle and
 * roll, and the buttons set isRunning, showGrid, traceIsOn and the visibility of the two log
 * windows. Each button's label text is also its state: actionPerformed dispatches on the exact
 * label, padding included, and each case swaps the label for the next one. updateData turns the
 * simulated time and the positions ps.P[0] to ps.P[8] into text, and most handlers call it so the
 * readout follows each change.
 */
package garreza;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

class Controls extends JPanel implements ActionListener, ItemListener {
	MainPanel mainPanel;
	Choice viewran=null;
	/**
	 * Each button's action command is its label, so these padded strings must stay identical to
	 * the case strings in actionPerformed and to the checks in setAdvanceWinInvisible and
	 * setPlanetWinInvisible.
	 */
	JButton start=null, res=null, trace=null, grid=null,
		viewAdvanceWin=null, viewPlanetWin=null; 
	JLabel Lv,  T0, B0, B1, S0, M0, V1, E1, Ma1, J1, Sa1, U1, N1;
	JTextField Sangle, Sroll, Stime, 
	SunPos, MercPos, VenPos, EarthPos, MarsPos, JupiterPos, SaturnPos, UranusPos, NeptunePos;
	TitledBorder rollBorder;
	JSlider rollSlider=null;
	TitledBorder angleBorder;
	JSlider angleSlider=null;
	/**
	 * font is used for labels and buttons, font1 for the two heading labels, and font2, a
	 * fixed-width font, for the value fields that updateData fills.
	 */
	public Font font, font1, font2;	
	// astronomical unit in metres
	static final double AU=1.49597870691e11;

	public Controls(MainPanel mainPanel) {
		super();
		this.mainPanel=mainPanel;
		
		this.setBackground(MainPanel.veryWeakGray);
		this.setBorder(BorderFactory.createLineBorder(Color.black,2));
				
		// GridLayout fills row by row, two cells per row, so the order of the add calls below
		// fixes where each control sits. The 34 components added fill the 17 by 2 grid exactly, so
		// adding a pair needs totelems raised.
		int totelems=17, ncols=2, hgap=6, vgap=6;
		
		this.setLayout(new GridLayout(totelems,ncols,hgap,vgap));
		
		font= new Font("Arial",Font.BOLD,15);
		font1= new Font("Arial",Font.BOLD,17);
		font2= new Font("Monospaced",Font.BOLD,17); 

		Lv= new JLabel("Choose view range:",JLabel.RIGHT);
		Lv.setFont(font);
		this.add(Lv);

		viewran = new Choice();
		viewran.setFont(font);
		viewran.addItem("  0.02 AU, Sun closeup");
		viewran.addItem("  0.5  AU, Mercury");
		viewran.addItem("  2.0  AU, Terrestial planets");
		viewran.addItem("  6.0  AU, Terrestial + Jupiter");
		viewran.addItem(" 31.0  AU, All planets");
		viewran.addItemListener(this);
		this.add(viewran);
		// Choice.select does not fire itemStateChanged, so maxDistance is assigned directly below;
		// 2 AU is the value itemStateChanged gives entry 2.
		viewran.select(mainPanel.chosenRange);
		
		// Set maxdistance.
		mainPanel.maxDistance=2*AU;
		
		// Sangle sits above angleSlider and Sroll above rollSlider; angleChanged and rollChanged
		// rewrite these texts.
		this.add(Sangle= new JTextField("  Rotation angle in the ecliptic plane:    0° "));
		Sangle.setHorizontalAlignment(JTextField.LEFT);
		Sangle.setFont(font);
		Sangle.setBackground(MainPanel.weakBlue);
		Sangle.setForeground(Color.black);
		
		this.add(Sroll= new JTextField("  Tilt angle of the ecliptic plane:    0°",6));
		Sroll.setHorizontalAlignment(JTextField.LEFT);
		Sroll.setFont(font);
		Sroll.setBackground(MainPanel.weakBlue);
		Sroll.setForeground(Color.black);
				
		angleBorder=new TitledBorder("");
		// The range runs from -90 to 90 degrees with snapping on; with minor ticks every 2,
		// released values land on even degrees.
		angleSlider= new JSlider(-90,90,0); 
		angleSlider.setMinorTickSpacing(2);
		angleSlider.setMajorTickSpacing(15);
		angleSlider.setBackground(MainPanel.weakBlue);
		angleSlider.setForeground(Color.black);

		angleSlider.setPaintTicks(true);
		angleSlider.setSnapToTicks(true);
		angleSlider.setBorder(angleBorder);
		angleSlider.addChangeListener(new AngleChangeAdapter(this));	
		this.add(angleSlider);
		
		rollBorder=new TitledBorder("");
		// Tilt runs from 0 to 90 with snapping off, so every whole degree is reachable; the
		// one-degree minor ticks are only drawn.
		rollSlider= new JSlider(0,90,0); 
		rollSlider.setMinorTickSpacing(1);
		rollSlider.setMajorTickSpacing(15);
		rollSlider.setBackground(MainPanel.weakBlue);
		rollSlider.setForeground(Color.black);

		rollSlider.setPaintTicks(true);
		rollSlider.setSnapToTicks(false);
		rollSlider.setBorder(rollBorder);
		rollSlider.addChangeListener(new RollChangeAdapter(this));	
		this.add(rollSlider);
		
		start= new JButton("   Start    ");
		start.addActionListener(this);
		start.setFont(font);
		this.add(start); 
		
		res= new JButton("   Reset    ");
		res.addActionListener(this);
		res.setFont(font);
		this.add(res);
	
		trace= new JButton(" Trace off  "); 
		trace.addActionListener(this);
		trace.setFont(font);
		this.add(trace);
		
		grid= new JButton("  Grid off  ");
		grid.addActionListener(this);
		grid.setFont(font);
		this.add(grid); 
		
		viewAdvanceWin= new JButton(" View Perihelion advance log window ");
		viewAdvanceWin.addActionListener(this);
		viewAdvanceWin.setFont(font);
		this.add(viewAdvanceWin);
		
		viewPlanetWin= new JButton("     View Planet log window         ");
		viewPlanetWin.addActionListener(this);
		viewPlanetWin.setFont(font);
		this.add(viewPlanetWin);
		
		T0= new JLabel(
				"                                                Time since January 1, 2000, 11:59 UTC : ",JLabel.RIGHT);
		T0.setForeground(Color.black);
		T0.setFont(font);
		this.add(T0);
		
		// updateData() replaces previous text, so initial text is not critical.
		this.add(Stime= new JTextField("0 seconds",15));
		Stime.setHorizontalAlignment(JTextField.RIGHT);
		Stime.setForeground(Color.black);

		B0= new JLabel(" Positions in radius [r], ecliptic");
		B0.setForeground(Color.black);
		B0.setFont(font1);
		B0.setHorizontalAlignment(JLabel.RIGHT);
		this.add(B0);

		B1= new JLabel("longitude [long] and ecliptic latitude [lat] ");
		B1.setForeground(Color.black);
		B1.setFont(font1);
		B1.setHorizontalAlignment(JLabel.LEFT);
		this.add(B1);
		
		// The Sun's row alone is given in the CG frame and printed in km; the planet rows below
		// are relative to the Sun and printed in AU.
		S0= new JLabel("Position of the Sun in the CG frame:",JLabel.RIGHT);
		S0.setForeground(MainPanel.SunColor);
		S0.setFont(font);
		this.add(S0);
		this.add(SunPos= new JTextField(" ",6));
		SunPos.setHorizontalAlignment(JTextField.RIGHT);
		SunPos.setForeground(MainPanel.SunColor);

		M0= new JLabel("Position of Mercury in the solar centred frame:",JLabel.RIGHT);
		M0.setForeground(MainPanel.MercuryColor);
		M0.setFont(font);
		this.add(M0);
		this.add(MercPos= new JTextField(" ",6));
		MercPos.setHorizontalAlignment(JTextField.RIGHT);
		MercPos.setForeground(MainPanel.MercuryColor);

		V1= new JLabel("Position of Venus in the solar centred frame:",JLabel.RIGHT);
		V1.setForeground(MainPanel.VenusColor);
		V1.setFont(font);
		this.add(V1);
		this.add(VenPos= new JTextField(" ",6));
		VenPos.setHorizontalAlignment(JTextField.RIGHT);
		VenPos.setForeground(MainPanel.VenusColor);
		
		E1= new JLabel("Position of the Earth in the solar centred frame:",JLabel.RIGHT);
		E1.setForeground(MainPanel.EarthColor);
		E1.setFont(font);
		this.add(E1); 
		this.add(EarthPos= new JTextField(" ",6));
		EarthPos.setHorizontalAlignment(JTextField.RIGHT);
		EarthPos.setForeground(MainPanel.EarthColor);

		Ma1= new JLabel("Position of Mars in the solar centred frame:",JLabel.RIGHT);
		Ma1.setForeground(MainPanel.MarsColor);
		Ma1.setFont(font);
		this.add(Ma1);
		this.add(MarsPos= new JTextField(" ",6));
		MarsPos.setHorizontalAlignment(JTextField.RIGHT);
		MarsPos.setForeground(MainPanel.MarsColor);

		J1= new JLabel("Position of Jupiter in the solar centred frame:",JLabel.RIGHT);
		J1.setForeground(MainPanel.JupiterColor);
		J1.setFont(font);
		this.add(J1);
		this.add(JupiterPos= new JTextField(" ",6));
		JupiterPos.setHorizontalAlignment(JTextField.RIGHT);
		JupiterPos.setForeground(MainPanel.JupiterColor);
		
		Sa1= new JLabel("Position of Saturn in the solar centred frame:",JLabel.RIGHT);
		Sa1.setForeground(MainPanel.SaturnColor);
		Sa1.setFont(font);
		this.add(Sa1);
		this.add(SaturnPos= new JTextField(" ",6));
		SaturnPos.setHorizontalAlignment(JTextField.RIGHT);
		SaturnPos.setForeground(MainPanel.SaturnColor);

		U1= new JLabel("Position of Uranus in the solar centred frame:",JLabel.RIGHT);
		U1.setForeground(MainPanel.UranusColor);
		U1.setFont(font);
		this.add(U1);
		this.add(UranusPos= new JTextField(" ",6));
		UranusPos.setHorizontalAlignment(JTextField.RIGHT);
		UranusPos.setForeground(MainPanel.UranusColor);

		N1= new JLabel("Position of Neptune in the solar centred frame:",JLabel.RIGHT);
		N1.setForeground(MainPanel.NeptuneColor);
		N1.setFont(font);
		this.add(N1);
		this.add(NeptunePos= new JTextField(" ",6));
		NeptunePos.setHorizontalAlignment(JTextField.RIGHT);
		NeptunePos.setForeground(MainPanel.NeptuneColor);
		
		
	}
	
	
	// ----------------------------------
	public void setFonts(int s0, int s1) {
	// ----------------------------------
		font= new Font("Arial",Font.BOLD,s0);
		// The s1 size serves both the heading font font1 and the monospaced font2 used by the
		// value fields.
		font1= new Font("Arial",Font.BOLD,s1);
		font2= new Font("Monospaced",Font.BOLD,s1); 
		
		Lv.setFont(font);
		viewran.setFont(font);
		Sangle.setFont(font);
		Sroll.setFont(font);
		start.setFont(font);
		res.setFont(font);
		trace.setFont(font);
		grid.setFont(font);
		viewAdvanceWin.setFont(font); 
		viewPlanetWin.setFont(font);
		T0.setFont(font);
		B0.setFont(font1);
		B1.setFont(font1);
		S0.setFont(font);
		M0.setFont(font);
		V1.setFont(font);
		E1.setFont(font);
		Ma1.setFont(font);
		J1.setFont(font);
		Sa1.setFont(font);
		U1.setFont(font);
		N1.setFont(font);

		// The time and position fields receive font2 only inside updateData, so it is called here
		// to apply the new size to them.
		updateData();
	}

	// -----------------------
	public void updateData() {
	// -----------------------
		String str;
		// Formats the elapsed time, then one row per body. ps.P[0] is the Sun and P[1] to P[8]
		// feed the Mercury to Neptune rows, so P must hold at least nine entries.
		double r, ra, inc; 
		Vector3 pos; 
		// PlanetarySystem.year, 3.1558149764e7 s, is 365.25636 days, so one simulated year prints
		// as 1.00000 years and 365.256 days.
		str=String.format(Locale.ENGLISH,"%10.5f years,  %9.3f days  ",
                mainPanel.secs/PlanetarySystem.year,mainPanel.secs/PlanetarySystem.day);
		// font2 is set on every call, so a size chosen in setFonts reaches these fields.
		Stime.setFont(font2);
		Stime.setText(str);		
		
		// Positions are in metres, as AU shows, so dividing by 1000 gives the Sun's distance from
		// the frame origin in km; e.g. 7.4e8 m prints as 740000 km.
		r=(mainPanel.ps.P[0].mag()/1000);
		ra=mainPanel.ps.P[0].longitude(); 
		inc=mainPanel.ps.P[0].latitude(); 
		str=String.format(Locale.ENGLISH," r: %7.0f km, long: %5.1f°, lat:%7.3f° ",r,ra,inc); 
		SunPos.setFont(font2);
		SunPos.setText(str); 
		
		// Each planet is shown relative to the Sun: subtracting P[0] removes the Sun's own motion,
		// and dividing by AU turns e.g. 1.49597870691e11 m into r: 1.0000 AU. Longitude and
		// latitude come from the same difference vector.
		pos=mainPanel.ps.P[1].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude(); 
		inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		MercPos.setFont(font2);
		MercPos.setText(str);

		pos=mainPanel.ps.P[2].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude();
		inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		VenPos.setFont(font2);
		VenPos.setText(str);

		pos=mainPanel.ps.P[3].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude();
		 inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		EarthPos.setFont(font2);
		EarthPos.setText(str);

		pos=mainPanel.ps.P[4].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude();
		inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		MarsPos.setFont(font2);
		MarsPos.setText(str); 
		
		pos=mainPanel.ps.P[5].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude();
		inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		JupiterPos.setFont(font2);
		JupiterPos.setText(str); 
		
		pos=mainPanel.ps.P[6].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude(); 
		inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		SaturnPos.setFont(font2);
		SaturnPos.setText(str); 
		
		pos=mainPanel.ps.P[7].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude();
		inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		UranusPos.setFont(font2);
		UranusPos.setText(str);
		
		pos=mainPanel.ps.P[8].sub(mainPanel.ps.P[0]);
		r=pos.mag()/AU;
		ra=pos.longitude(); 
		inc=pos.latitude();
		str=String.format(Locale.ENGLISH," r: %6.4f AU, long: %5.1f°, lat:%7.3f° ",r,ra,inc);
		NeptunePos.setFont(font2);
		NeptunePos.setText(str); 
		
		// Past 10000 years the run is paused, and the Resume label sends the next click of start
		// to the Resume case, which keeps the current state. While secs stays above the limit,
		// each later updateData call pauses again.
		if (mainPanel.secs/PlanetarySystem.year>10000.0) {
			mainPanel.isRunning=false;
			start.setText("   Resume   "); 
		} // maximum is set to 10000 years.
		
	}
	
	// ----------------------------------------
	public void itemStateChanged(ItemEvent ev) {
	// ----------------------------------------
		mainPanel.chosenRange=viewran.getSelectedIndex();
		// The index order follows the addItem order above, and each case sets maxDistance in
		// metres. For example, entry 3 gives 6 × 1.496e11 ≈ 8.98e11 m, entry 0 uses a fixed 2.5e9
		// m (about 0.017 AU), and an index outside 0 to 4 leaves maxDistance unchanged.
		switch (mainPanel.chosenRange) {
			case 0: 
				mainPanel.maxDistance=2.5e9;
				break;
			case 1: 
				mainPanel.maxDistance=0.5*AU;
				break;
			case 2: 
				mainPanel.maxDistance=2*AU;
				break;
			case 3: 
				mainPanel.maxDistance=6*AU;
				break;
			case 4: 
				mainPanel.maxDistance=31*AU;
				break;
		}
		
		updateData(); 
		repaint();
	}								

	// ----------------------------------
	public void actionPerformed(ActionEvent ev) {
	// ----------------------------------
		String label = ev.getActionCommand();
		String message="Are you sure you will reset the program and loose the data?"; 
		
		// Every button click first hides both log windows and restores their View labels. The View
		// cases below then reopen just one window, the Hide cases need nothing more, and any other
		// button, Grid included, leaves both windows closed.
		mainPanel.perAdvanceLogWindow.setVisible(false);
		viewAdvanceWin.setText(" View Perihelion advance log window ");
		mainPanel.planetLogWindow.setVisible(false);
		viewPlanetWin.setText("     View Planet log window         ");
		

		// Dispatch is on the label text, which each case then swaps: Start goes to Pause, Pause to
		// Resume, Resume to Pause, and Grid and Trace toggle between off and on. A label matching
		// no case only triggers the window hiding above.
		switch (label) {
		case "   Start    ": 
			// Start resets the simulation through mainPanel.reset before running, whereas Resume
			// continues from the current time and positions.
			mainPanel.reset();
			mainPanel.isRunning=true;
			start.setText("   Pause    "); 	
			break;
		case "   Resume   ": 
			mainPanel.isRunning=true;
			start.setText("   Pause    "); 	
			break;
		case "   Reset    ":

			// Past 10 simulated years, a Warning is shown with this panel, the message and the
			// elapsed years, and the method returns before repaint with nothing reset here. At,
			// say, 4 years, resetSS runs at once.
			if (mainPanel.secs/PlanetarySystem.year>10.0) {
				Warning warning = new Warning(this, message, mainPanel.secs/PlanetarySystem.year);
				warning.setVisible(true);
				return;
			}
			this.resetSS();
			break;
		case "   Pause    ":
			mainPanel.isRunning=false;
			start.setText("   Resume   ");
			break;
		case "  Grid off  ":
			mainPanel.showGrid=false;
			grid.setText("  Grid on   ");
			break;
		case "  Grid on   ":
			mainPanel.showGrid=true;
			grid.setText("  Grid off  ");
			break;
		case " Trace off  ":
			mainPanel.traceIsOn=false;
			trace.setText(" Trace on   "); 	
			break;
		case " Trace on   ":
			mainPanel.traceIsOn=true;
			trace.setText(" Trace off  ");
			break;
		case " View Perihelion advance log window ":

			mainPanel.planetLogWindow.setVisible(false);
			viewPlanetWin.setText("     View Planet log window         ");

			mainPanel.perAdvanceLogWindow.setVisible(true);
			viewAdvanceWin.setText(" Hide Perihelion advance log window ");
			break;
		case "     View Planet log window         ":

			mainPanel.perAdvanceLogWindow.setVisible(false);
			viewAdvanceWin.setText(" View Perihelion advance log window ");

			mainPanel.planetLogWindow.setVisible(true);
			viewPlanetWin.setText("   Hide Planet log window    ");
			break;
		case " Hide Perihelion advance log window ":

			mainPanel.perAdvanceLogWindow.setVisible(false);
			viewAdvanceWin.setText(" View Perihelion advance log window ");
			break;
		case "   Hide Planet log window    ":
			mainPanel.planetLogWindow.setVisible(false);
			viewPlanetWin.setText("     View Planet log window         ");

			break;
		}

		repaint();
	}
	
	/**
	 * Stops the run and sets the start label back to Start so the next click resets again, then
	 * resets MainPanel and calls updateData so the readout shows the reset time and positions. It
	 * gives both log buttons their View labels but leaves window visibility alone.
	 */
	public void resetSS() {
		viewAdvanceWin.setText(" View Perihelion advance log window ");
		viewPlanetWin.setText("     View Planet log window         ");
		mainPanel.isRunning=false;
		start.setText("   Start    ");
		mainPanel.reset();
		updateData();
	}

	/**
	 * Only relabels the button, and only when it reads Hide; a button already showing View is left
	 * as it is, and visibility is not changed here.
	 */
	public void setAdvanceWinInvisible() {
		if ((" Hide Perihelion advance log window ").equals(viewAdvanceWin.getText())){
			viewAdvanceWin.setText(" View Perihelion advance log window ");
		}
	}
	public void setPlanetWinInvisible() {
		if (("   Hide Planet log window    ").equals(viewPlanetWin.getText())){
			viewPlanetWin.setText("     View Planet log window         ");
		}
		viewPlanetWin.repaint();
	}

    /**
     * The slider value is stored negated in rotangle, so 30 on the slider gives rotangle -30,
     * while the text field shows the unnegated value padded by %4d.
     */
    public void angleChanged(ChangeEvent ev) {
        int dangle=angleSlider.getValue();
        String str;
        str=String.format("  Rotation angle in the ecliptic plane: %4d° ", dangle);
        Sangle.setText(str);
        mainPanel.ps.rotangle=-dangle;
        angleSlider.repaint();
        updateData();
        repaint(); 
    }
    
    public void rollChanged(ChangeEvent ev) {
        int droll=rollSlider.getValue();
        String str;
        str=String.format("  Tilt angle of the ecliptic plane: %4d°",droll); 
        Sroll.setText(str);
        // Unlike the angle, roll keeps the slider's sign, so it stays within 0 to 90.
        mainPanel.ps.roll=droll;
        rollSlider.repaint();
        updateData();
        repaint(); 
    }
    
    /**
     * stop and pause both halt the run and hide only the perihelion advance window. They differ in
     * the start label: Start here, so the next click resets through mainPanel.reset, and Resume in
     * pause, so the next click continues.
     */
    public void stop(){
        mainPanel.perAdvanceLogWindow.setVisible(false);
        viewAdvanceWin.setText(" View Perihelion advance log window ");
		mainPanel.isRunning=false;
		start.setText("   Start    ");
        updateData(); 
        repaint();
	}
	
	public void pause() {
        mainPanel.perAdvanceLogWindow.setVisible(false);
        viewAdvanceWin.setText(" View Perihelion advance log window ");
        mainPanel.isRunning=false;
        start.setText("   Resume   ");
        updateData(); 
        repaint();
    }
}
