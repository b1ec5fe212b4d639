package garreza;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item changes to Control.planetChanged.
 */
class PlanetSelectListener implements ItemListener {
	Control adaptee;

	PlanetSelectListener(Control adaptee) {
		this.adaptee = adaptee;
	}

	@Override 
	public void itemStateChanged(ItemEvent e) {
		adaptee.planetChanged(e);
	}
}
