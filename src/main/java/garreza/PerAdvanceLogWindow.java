/*
 * Holds the perihelion-advance plot in a frame that is hidden rather than destroyed. The panel
 * fills the centre, and an AdvanceControl tied to that panel sits above it. ps is public so the
 * panel can read the planets' logs and colours, and update(i) simply forwards to the panel.
 * Closing or minimizing hides the frame and tells the main controls, so the window can be shown
 * again with its data intact.
 */
package garreza;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class PerAdvanceLogWindow extends JFrame {
	private final AdvanceControl controls;
	private final PerAdvanceLogPanel logpanel;
	public final PlanetarySystem ps;
	private BufferedImage image;

	public PerAdvanceLogWindow(PlanetarySystem ps) {
		this.ps = ps;
		try { image = ImageIO.read(getClass().getResource("favicon.png")); } catch (IOException e1) {}
		this.setIconImage(image);
		setTitle("Perihelion Advance Log Window");
		setVisible(false);
		setBounds(100, 200, 2000, 1125);
		this.setMinimumSize(new Dimension(1500, 843));
		setResizable(true);
		setBackground(MainPanel.background);
		setAlwaysOnTop(true);
		setLayout(new BorderLayout());
		// ps must be assigned before this line, because the panel's constructor reads the logs
		// through it; the controls come after because they take the panel.
		logpanel = new PerAdvanceLogPanel(this);
		logpanel.setBackground(MainPanel.background);
		add("Center", logpanel);
		controls = new AdvanceControl(logpanel);
		controls.setBackground(MainPanel.background);
		add("North", controls);
		
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				ps.mainpanel.ss.controls.setAdvanceWinInvisible();
			}
			
			// Restores the normal state before hiding, so minimizing behaves like closing and a
			// later show is not minimized.
			public void windowIconified(WindowEvent e) {
				setExtendedState(JFrame.NORMAL);
				setVisible(false);
				ps.mainpanel.ss.controls.setAdvanceWinInvisible();
			}
		});
	}
	
	/**
	 * Hides the window, then clears the panel's logs and the controls.
	 */
	public void reset() {
		this.setVisible(false);
		logpanel.reset();
		controls.reset();
	}

	public void update(int i) {
		logpanel.update(i);
	}
}
