/*
 * A modal, borderless warning dialog that reports how many simulated years have passed along with
 * a caller-supplied message, and offers a destructive action or CANCEL. The constructor used sets
 * the mode: built with a GarreZa owner it offers to close that window, and built with a Controls
 * owner it offers a reset. Both constructors store the message, mode flag and time before calling
 * initComponents, because the panels read them while being built. A java.util.Timer disposes the
 * dialog after 30 seconds unless a button is pressed first.
 */
package garreza;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class Warning extends JDialog {

    Timer timer;
    TimeoutTask timeout;
    Buttons controls;
    String message;
    GarreZa parent;
    MessagePanel panel;
    Dimension dim;
    Controls mother;
    boolean terminate;
    double time;

    /**
     * Only parent is set here and mother stays null, so terminate must be true for the CLOSE label
     * to be the one offered.
     */
    public Warning(GarreZa  parent, String message, double t) {
        this.parent = parent;
        this.message = message;
        terminate = true;
        time = t;
        initComponents();
    }

    /**
     * Only mother is set here and parent stays null, so terminate is false and the RESET label is
     * offered.
     */
    public Warning(Controls parent, String message, double t) {
        mother = parent;
        this.message = message;
        terminate= false;
        time = t;
        initComponents();
    }

    private void initComponents() {
        setModal(true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setLayout(new BorderLayout());
        setSize(800,200);
        setUndecorated(true);
        dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The 800-pixel-wide dialog is centred horizontally and placed a tenth of the way down the
        // screen; on a 1920x1080 screen this is x=560, y=108.
        setLocation (dim.width/2 - 400, dim.height/10);
        setResizable(false);
        panel = new MessagePanel();
        add("Center",panel);
        add("South",controls = new Buttons(panel));
        // close the dialog automatically after 30 seconds
        timeout = new TimeoutTask();
        timer = new Timer();
        timer.schedule(timeout, 30*1000);
    }

    class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer's background thread, not the Swing event thread.
            Warning.this.dispose();
        }
    }

    private class MessagePanel extends JPanel {
        /**
         * This is built when MessagePanel is constructed, so time must already be assigned; a
         * value of 4.9 is shown as 4.
         */
        String str =
                String.format(Locale.ENGLISH, "The program has simulated more than %d years.",
                        (int)time);

        @Override
        public void paint(Graphics g){
            Dimension dim =getSize();
            // draw the Border
            g.setColor(Color.blue);
            g.fillRect(0,0,dim.width,dim.height);
            g.setColor(Color.white);
            // Filling white inset by 5 pixels on each side leaves a 5-pixel blue frame from the
            // previous fill.
            g.fillRect(5,5,dim.width-10,dim.height-10);
            // draw the texts
            g.setFont(new Font("Times New Roman", Font.BOLD, 25));
            g.setColor(Color.blue);
            g.drawString(str, 110, 60);
            g.setColor(Color.red);
            g.drawString(message, 40, 130);
        }
    }

    class Buttons extends JPanel implements ActionListener {
        JButton yes, no;
        MessagePanel panel;

        public Buttons(MessagePanel panel) {
            this.panel= panel;
            setLayout(new GridLayout(1,2,6,6));
            setBackground(Color.blue);
            // The terminate flag is read here while the outer constructor is still running, so it
            // must be set before initComponents.
            if (terminate) {
                yes = new JButton("CLOSE Solar System");
            } else {
                yes = new JButton("RESET Solar System");
            }
            yes.setBackground(Color.red);
            yes.setForeground(Color.white);
            yes.addActionListener(this);
            add(yes);
            no = new JButton("CANCEL");
            no.setBackground(MainPanel.darkGreen);
            no.setForeground(Color.white);
            no.addActionListener(this);
            add(no);
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            // Dispatch depends on the exact button labels, so renaming a label above breaks its
            // action. Every button stops the timeout; CANCEL only disposes.
            String label = ev.getActionCommand();
            // The label chosen in the constructor guarantees that only the reference set by the
            // matching Warning constructor is used.
            if("CLOSE Solar System".equals(label)) {
            parent.closeWin();
        }
            if("RESET Solar System".equals(label)) {
            mother.resetSS();
        }
            timer.cancel();
            dispose();
        }
    }

}
