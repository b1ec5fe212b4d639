/*
 * Builds a hidden, always-on-top frame with the log panel in the centre and a control bar to the
 * north, both built once in the constructor. Closing or minimizing only hides the frame and tells
 * the main controls, so the same instance can be shown again.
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

public class PlanetLogWindow extends JFrame {

	private final PlanetLogControl controls;
	private final PlanetLogPanel logpanel;
	public final PlanetarySystem ps;
	private BufferedImage image;

	public PlanetLogWindow(PlanetarySystem ps) {

		this.ps = ps;

		// A read failure is swallowed, leaving image null for setIconImage.
		try {
			image = ImageIO.read(getClass().getResource("favicon.png"));
		} catch (IOException ex) {
		}
		setIconImage(image);

		setTitle("Planet Log Window");
		setVisible(false);		
		setBounds(100, 200, 2000,1125);
		setMinimumSize(new Dimension(1500, 843));
		setResizable(true);
		setBackground(MainPanel.background);
		setAlwaysOnTop(true);
		setLayout(new BorderLayout());

		logpanel = new PlanetLogPanel(this);
		logpanel.setBackground(MainPanel.background);
		add("Center", logpanel);

		// The control bar gets the panel, so its widgets act on the panel directly; the panel must
		// exist first.
		controls = new PlanetLogControl(logpanel);
		controls.setBackground(MainPanel.background);
		add("North", controls);

		addWindowListener(new WindowAdapter() {
			@Override 
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				ps.mainpanel.ss.controls.setPlanetWinInvisible();
			}

			@Override 
			public void windowIconified(WindowEvent e) {
				// The window is restored before hiding, so it comes back unminimized when shown
				// again.
				setExtendedState(JFrame.NORMAL);
				setVisible(false);
				ps.mainpanel.ss.controls.setPlanetWinInvisible();
			}
		});
	}

	/**
	 * Hides the frame first, then resets the panel and the controls.
	 */
	public void reset() {
		setVisible(false);
		logpanel.reset();
		controls.reset();
	}

	public void update(int i) {
		logpanel.update(i);
	}
}
