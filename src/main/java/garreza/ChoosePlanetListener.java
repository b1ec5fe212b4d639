/*
 * Passes each item event from an AdvanceControl's planet Choice unchanged to that panel's
 * planetChanged.
 */
package garreza;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ChoosePlanetListener implements ItemListener {
    AdvanceControl adaptee;

    ChoosePlanetListener(AdvanceControl adaptee) {
        this.adaptee=adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.planetChanged(e);
    }

}
