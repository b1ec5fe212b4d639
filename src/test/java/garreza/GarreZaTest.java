/*
 * Drives a GarreZa frame through its buttons, choices and sliders, and checks the resulting state
 * of MainPanel, Controls and PlanetarySystem. Each test gets a fresh frame from open(), and use()
 * points the four fields at it. Every Swing call goes through edt(), which waits until the event
 * thread has run it. Where the simulation moves on by itself, await() polls for the condition, and
 * pause() waits until the readouts show where the run stopped. close() stops each GarreZa's timer
 * and running flag and then disposes every window, including warnings, log windows and frames made
 * by GarreZa.main.
 */
package garreza;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the program, driven through the real frame and its controls as a user would.
 */
class GarreZaTest {
    /**
     * The length of a year in the unit of mp.secs, so mp.secs / YEAR gives years and 11 * YEAR
     * puts the clock past ten years.
     */
    static final double YEAR = PlanetarySystem.year;

    /**
     * Set only by use(), so all four refer to the same frame.
     */
    GarreZa frame;
    MainPanel mp;
    Controls c;
    PlanetarySystem ps;

    @BeforeEach
    void open() throws Exception {
        // The frame is built on the event thread, like every other Swing call in these tests.
        edt(() -> use(new GarreZa()));
    }

    @AfterEach
    void close() throws Exception {
        // Window.getWindows also lists windows made during the test, such as Warnings, log windows
        // and the frame from GarreZa.main, so each one is disposed.
        for (Window w : Window.getWindows()) {
            if (w instanceof GarreZa) {
                ((GarreZa) w).timer.cancel();
                ((GarreZa) w).mainPanel.isRunning = false;
            }
            edt(w::dispose);
        }
    }

    @Test
    void startsAndDrawsTheSunInEachViewRange() throws Exception {
        // main builds a second frame, so the fields are switched to the first GarreZa found
        // showing.
        GarreZa.main(new String[0]);
        await(() -> Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof GarreZa && f.isShowing()));
        use((GarreZa) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof GarreZa && f.isShowing())
                .findFirst().get());
        // The resize listener shrinks the controls' fonts, which leaves room for the drawing.
        await(() -> mp.getWidth() > 100);
        assertEquals("Solar system", frame.getTitle().trim());
        assertNotNull(frame.getIconImage());
        BorderLayout layout = (BorderLayout) frame.getContentPane().getLayout();
        assertSame(mp, layout.getLayoutComponent(BorderLayout.CENTER));
        assertSame(c, layout.getLayoutComponent(BorderLayout.EAST));
        for (int i = 0; i < 5; i++) {
            choose(c.viewran, i);
            // The panel is painted into an offscreen image of its own size, so the pixels can be
            // read back.
            BufferedImage img = new BufferedImage(mp.getWidth(), mp.getHeight(), BufferedImage.TYPE_INT_RGB);
            edt(() -> mp.paint(img.getGraphics()));
            // The Sun's position is divided by maxDistance, the scale the chosen range sets,
            // before Xp and Yp turn it into a pixel.
            int x = mp.Xp(ps.P[0].X() / mp.maxDistance), y = mp.Yp(ps.P[0].Y() / mp.maxDistance);
            boolean sun = false;
            // A 3 by 3 block around the computed pixel is searched, which allows for rounding in
            // the mapping.
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    sun |= img.getRGB(x + dx, y + dy) == MainPanel.SunColor.getRGB();
            assertTrue(sun, "Sun drawn in range " + i);
        }
    }

    @Test
    void runsPausesResumesAndStartsAgain() throws Exception {
        runPastMercurysFirstPerihelion();
        // Earth's first perihelion, on January 3
        assertEquals(2.5, ps.log[3].get(1).time / PlanetarySystem.day, 0.2);
        // pause() has waited for the time and position readouts to show the state; the clock stays.
        double paused = mp.secs;
        // This gives the simulation 200 ms in which to move the clock if the pause had not held.
        Thread.sleep(200);
        assertEquals(paused, mp.secs);

        click(c.start);
        assertEquals("   Pause    ", c.start.getText());
        // The comparison is >= because Resume may not have advanced the clock yet; the next await
        // waits for it to pass the paused value.
        assertTrue(mp.secs >= paused);
        // After Resume, Mercury's log still holds the records made before the pause.
        assertTrue(ps.log[1].nInBuff() > 1);
        await(() -> mp.secs > paused);
        pause();

        // stop() turns the button back to Start, whose press begins from zero.
        edt(c::stop);
        click(c.start);
        // Start after stop begins again from zero, so the clock falls below the paused value and
        // Mercury's log is cut back to one record.
        assertTrue(mp.secs < paused);
        assertEquals(1, ps.log[1].nInBuff());
    }

    @Test
    void resetsAtOnceBelowTenYearsAndAsksPastThem() throws Exception {
        // Positions before any run; after reset each of the nine bodies must be at distance
        // exactly zero from its starting place.
        Vector3[] start = ps.P.clone();
        click(c.start);
        await(() -> mp.secs > 10 * PlanetarySystem.day);
        pause();
        click(c.res);
        assertEquals(0, mp.secs);
        assertEquals("   Start    ", c.start.getText());
        for (int i = 0; i < 9; i++)
            assertEquals(0, start[i].sub(ps.P[i]).mag());

        // Setting secs directly puts the clock past ten years without running the simulation.
        mp.secs = 11 * YEAR;
        Warning[] w = new Warning[1];
        // The Warning is built here with the elapsed years; No leaves the clock alone, and Yes
        // brings it back to zero.
        edt(() -> w[0] = new Warning(c, "reset?", mp.secs / YEAR));
        click(w[0].controls.no);
        assertEquals(11 * YEAR, mp.secs);
        edt(() -> w[0] = new Warning(c, "reset?", mp.secs / YEAR));
        click(w[0].controls.yes);
        assertEquals(0, mp.secs);
    }

    @Test
    void viewRangesSetTheShownDistance() throws Exception {
        // The expected shown distance for each of the five range indexes, in order; the equality
        // is exact.
        double[] distances = {2.5e9, 0.5 * Controls.AU, 2 * Controls.AU, 6 * Controls.AU, 31 * Controls.AU};
        for (int i = 0; i < 5; i++) {
            choose(c.viewran, i);
            assertEquals(i, mp.chosenRange);
            assertEquals(distances[i], mp.maxDistance);
        }
    }

    @Test
    void slidersRotateAndTiltTheView() throws Exception {
        edt(() -> c.angleSlider.setValue(30));
        edt(() -> c.rollSlider.setValue(45));
        // The angle slider's value reaches ps with its sign reversed, while the roll slider's
        // value passes through unchanged.
        assertEquals(-30, ps.rotangle);
        assertEquals(45, ps.roll);
        assertTrue(c.Sangle.getText().contains("30°"));
        assertTrue(c.Sroll.getText().contains("45°"));
    }

    @Test
    void traceAndGridToggle() throws Exception {
        // Trace and grid start on, so the first click turns each off, and the button text then
        // offers the opposite action.
        click(c.trace);
        assertFalse(mp.traceIsOn);
        assertEquals(" Trace on   ", c.trace.getText());
        click(c.trace);
        assertTrue(mp.traceIsOn);
        assertEquals(" Trace off  ", c.trace.getText());
        click(c.grid);
        assertFalse(mp.showGrid);
        assertEquals("  Grid on   ", c.grid.getText());
        click(c.grid);
        assertTrue(mp.showGrid);
        assertEquals("  Grid off  ", c.grid.getText());
    }

    @Test
    void perihelionAdvanceLogWindow() throws Exception {
        runPastMercurysFirstPerihelion();
        PerAdvanceLogWindow win = mp.perAdvanceLogWindow;
        showsAndHides(c.viewAdvanceWin, win, c.viewPlanetWin, mp.planetLogWindow);
        PerAdvanceLogPanel panel = find(win, PerAdvanceLogPanel.class);
        Choice planet = find(win, AdvanceControl.class).planet;
        // Index 2 gives pNr 3, one more than the index, the same shift PlanetLogControl makes.
        choose(planet, 2);
        assertEquals(3, panel.pNr);
        // The choice goes back to index 0 before the panel is painted.
        choose(planet, 0);

        click(c.viewAdvanceWin);
        BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> panel.paint(img.getGraphics()));
        // Mercury's logged advance, a few arcsec, lies on the lower part of the upper plot.
        int dots = 0;
        // UYp turns a value into a pixel row, and 0.5 gives the smaller row, so the loop runs from
        // top to bottom over that band.
        for (int y = panel.UYp(0.5); y < panel.UYp(-0.05); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == MainPanel.MercuryColor.getRGB()) dots++;
        assertTrue(dots > 0);
    }

    @Test
    void planetLogWindowStartsFromTheNominalOrbit() throws Exception {
        runPastMercurysFirstPerihelion();
        PlanetLogWindow win = mp.planetLogWindow;
        showsAndHides(c.viewPlanetWin, win, c.viewAdvanceWin, mp.perAdvanceLogWindow);
        PlanetLogPanel panel = find(win, PlanetLogPanel.class);
        choose(find(win, PlanetLogControl.class).planet, 2);
        assertEquals(3, panel.pNr);

        // planetLog is private, so it is read through reflection.
        var field = PlanetLogPanel.class.getDeclaredField("planetLog");
        field.setAccessible(true);
        PlanetDataLog mercury = ((PlanetDataLog[]) field.get(panel))[1];
        // Record zero is written at time 0 with the planet's nominal period and semi-major axis,
        // and the next record comes from the run.
        assertEquals(0, mercury.get(0).time);
        assertEquals(ps.planet[1].P, mercury.get(0).period);
        assertEquals(ps.planet[1].a, mercury.get(0).semiMaj, 1.0);
        assertTrue(mercury.get(1).time > 0);
    }

    @Test
    void closingPastTenYearsAsksAndCancelKeepsRunning() throws Exception {
        edt(() -> frame.setVisible(true));
        mp.secs = 11 * YEAR;
        // invokeLater is used instead of edt(), so this thread does not wait for the close
        // handling and is free to find and answer the Warning.
        EventQueue.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof Warning && w.isShowing()));
        Warning warning = (Warning) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof Warning && w.isShowing()).findFirst().get();
        assertEquals("CLOSE Solar System", warning.controls.yes.getText());
        click(warning.controls.no);
        await(() -> !warning.isShowing());
        assertTrue(frame.isShowing());
        assertEquals(11 * YEAR, mp.secs);
    }

    @Test
    void fontSizesFollowTheWindowWidth() throws Exception {
        // Each row holds a window width, the expected font size of the Start button, and the
        // shared size of B0 and Stime.
        int[][] bands = {{2200, 18, 20}, {1800, 13, 15}, {1000, 7, 8}};
        for (int[] band : bands) {
            edt(() -> mp.setFontsize(new Dimension(band[0], 800)));
            assertEquals(band[1], c.start.getFont().getSize());
            assertEquals(band[2], c.B0.getFont().getSize());
            assertEquals(band[2], c.Stime.getFont().getSize());
        }
    }

    private void use(GarreZa f) {
        frame = f;
        mp = f.mainPanel;
        c = f.controls;
        ps = mp.ps;
    }

    /**
     * Clicks Start, then waits until Mercury's log has a second record and pauses.
     */
    private void runPastMercurysFirstPerihelion() throws Exception {
        click(c.start);
        assertEquals("   Pause    ", c.start.getText());
        await(() -> ps.log[1].nInBuff() > 1);
        pause();
    }

    // Pauses, then waits until the readouts show the time and the positions where the run stopped.
    private void pause() throws Exception {
        click(c.start);
        assertEquals("   Resume   ", c.start.getText());
        JTextField[] readouts = {c.MercPos, c.VenPos, c.EarthPos, c.MarsPos, c.JupiterPos, c.SaturnPos,
            c.UranusPos, c.NeptunePos};
        // The simulation thread writes the readouts, so a text read mid-write comes back null.
        await(() -> {
            // The years are shown to five decimals and the days to three, with an English locale
            // so the decimal mark is a dot.
            boolean shown = String.format(Locale.ENGLISH, "%10.5f years,  %9.3f days  ",
                    mp.secs / YEAR, mp.secs / 86400.0).equals(c.Stime.getText());
            // Each readout shows the planet's distance from the Sun, P[i] minus P[0], in AU to
            // four decimals; String.valueOf turns a null text into "null", which fails the check,
            // so the wait goes on.
            for (int i = 1; i <= 8; i++)
                shown &= String.valueOf(readouts[i - 1].getText()).contains(String.format(Locale.ENGLISH, "r: %6.4f AU",
                        ps.P[i].sub(ps.P[0]).mag() / Controls.AU));
            return shown;
        });
    }

    // Opens the other log window, then checks that View shows this one alone, and that Hide and
    // closing it hide it.
    private void showsAndHides(AbstractButton view, JFrame win, AbstractButton other, JFrame otherWin)
            throws Exception {
        String viewText = view.getText();
        click(other);
        // Opening this window while the other is showing must hide the other and set both button
        // texts.
        click(view);
        assertTrue(win.isVisible());
        assertFalse(otherWin.isVisible());
        assertTrue(view.getText().trim().startsWith("Hide"));
        assertTrue(other.getText().trim().startsWith("View"));
        click(view);
        assertFalse(win.isVisible());
        assertEquals(viewText, view.getText());
        // The window is shown again and then closed through the window system, which must also
        // hide it and restore the View text.
        click(view);
        edt(() -> win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING)));
        assertFalse(win.isVisible());
        assertEquals(viewText, view.getText());
    }

    private static void click(AbstractButton b) throws Exception {
        // doClick runs on the event thread and the call waits for it, so the button's listeners
        // have finished when click returns.
        edt(b::doClick);
    }

    private static void choose(Choice choice, int i) throws Exception {
        edt(() -> {
            // Choice.select fires no ItemEvent, so each listener is handed a SELECTED event built
            // by hand.
            choice.select(i);
            for (ItemListener l : choice.getItemListeners())
                l.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, choice.getItem(i),
                        ItemEvent.SELECTED));
        });
    }

    /**
     * Searches depth first in component order and returns the first instance of type, or null if
     * none is found.
     */
    private static <T> T find(Container box, Class<T> type) {
        for (Component k : box.getComponents()) {
            if (type.isInstance(k)) return type.cast(k);
            T t = k instanceof Container ? find((Container) k, type) : null;
            if (t != null) return t;
        }
        return null;
    }

    private static void edt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is read on the test thread every 10 ms, and the test fails after 60
        // seconds.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "timed out");
            Thread.sleep(10);
        }
    }
}
