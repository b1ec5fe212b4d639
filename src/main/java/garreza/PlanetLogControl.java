/*
 * Provides a planet picker for the planet log: a Choice of seven planets, Mercury to Uranus, with
 * a PlanetSelectListener registered on it. planetChanged writes the one-based number of the
 * selected planet to the shared PlanetLogPanel's pNr and repaints that panel.
 */
package garreza;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

class PlanetLogControl extends JPanel {
    PlanetLogPanel logPanel;
    JTextField planetText;
    Choice planet=null;
    java.awt.Font font= new Font("Arial",Font.BOLD,16);


    public PlanetLogControl(PlanetLogPanel logPanel) {
        super();
        this.logPanel=logPanel;

        this.setBackground(MainPanel.veryWeakGray);

        planetText=new JTextField("Choose planet: ");
        planetText.setFont(font);
        planetText.setSize(50,20);
        this.add(planetText);

        planet=new Choice();
        planet.addItemListener(new PlanetSelectListener(this));
        planet.setFont(new Font("Monospaced",Font.BOLD,16));
        planet.setBackground(Color.white);
        planet.addItem("Mercury ");
        planet.addItem("Venus   ");
        planet.addItem("Earth   ");
        planet.addItem("Mars    ");
        planet.addItem("Jupiter ");
        planet.addItem("Saturn  ");
        planet.addItem("Uranus  ");
        // This Arial font replaces the Monospaced font set above, so the later setFont wins.
        planet.setFont(font);
        this.add(planet);
        // Choice.select fires no ItemEvent, so neither this call nor reset() changes logPanel.pNr.
        planet.select(0);
        repaint();
    }

    public void reset() {
        planet.select(0);
    }


    public void planetChanged(ItemEvent e) {
        int chosenView=planet.getSelectedIndex();

        // Index 0 (Mercury) gives pNr 1 and index 6 (Uranus) gives pNr 7.
        logPanel.pNr=chosenView+1;

        logPanel.repaint();
    }
}
