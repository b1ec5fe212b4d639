package garreza;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

// The JFrame sets up the GUI.
public class GarreZa extends JFrame {
    // field variables
    Controls controls;

    MainPanel mainPanel;

    Timer timer;

    Animator animator;

    /**
     * Lets the anonymous listeners below reach the frame, since this inside them names the
     * listener itself.
     */
    GarreZa frame = this;

    // constructor of the JFrame object
    public GarreZa()  {
        // closing is handled by the window listener below
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Set the dimensions of the frame
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Below 1900 pixels wide the frame takes 90% of the screen, e.g. 1600 x 900 gives 1440 x
        // 810.
        if(dim.width < 1900) {
            // 90% of the screen size
            this.setSize(new Dimension(dim.width * 90/100, dim.height * 90/100));
        }else {
            // fixed size
            this.setSize(new Dimension(1850, 1040));
        }

        this.setMinimumSize(new Dimension(1000, 500));

        // set the frame location relative to the full screen: the top left corner will be at
        // 1/20th of the full width and height
        this.setLocation(dim.width/20, dim.height/20);

        // set the title
        this.setTitle("  Solar system");

        // set the layout: MainPanel in Center, controls in East
        this.setLayout(new BorderLayout());
        this.mainPanel = new MainPanel(this);
        this.add("Center", this.mainPanel);
        // Controls must exist before any resize event, since setFontsize calls controls.setFonts.
        this.add("East", this.controls = new Controls(this.mainPanel));

        this.animator = new Animator();
        // One direct update runs on this thread before the timer takes over.
        this.animator.run();

        this.timer = new Timer();
        // The timer thread first calls update after 100 ms, then every updatePeriod (10) ms, so
        // the simulation runs off the event dispatch thread.
        this.timer.scheduleAtFixedRate(this.animator, 100, this.mainPanel.updatePeriod);

        // add component listener: update fontsize on component resize
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                Dimension dim = e.getComponent().getSize();
                mainPanel.setFontsize(dim);
            }
        });

        // add window listener for WindowClosing event
        this.addWindowListener(new WindowAdapter() {

            String str = "Are you sure you will terminate the program and loose the data?";

            @Override
            public void windowClosing(WindowEvent e) {
                // The confirmation warning appears only past 10 simulated years; otherwise closing
                // exits at once.
                if(mainPanel.secs/PlanetarySystem.year > 10) {
                    Warning warning = new Warning(frame, str, mainPanel.secs/PlanetarySystem.year);
                    warning.setVisible(true);
                } else{
                    System.exit(0);
                }
            }
        });
    }

    // function to close the application window after the WindowClosing event
    public void closeWin() {System.exit(0);}

    // main method to run the program
    public static void main(String[] args) {
        // The frame is built and shown on the event dispatch thread.
        EventQueue.invokeLater(() -> {

            // create an object of the GUI and assign the image file location for the window icon
            GarreZa frame = new GarreZa();
            BufferedImage image = null;
            try {
                image = ImageIO.read(frame.getClass().getResource("favicon.png"));
            } catch (IOException ex) {
                // no icon is set
            }
            frame.setIconImage(image);
            frame.setVisible(true);
        });
    }

    // Animator class is a TimerTask that updates the frame animation
    class Animator extends TimerTask {
        @Override
        public void run() {
            mainPanel.update();
        }
    }
}
