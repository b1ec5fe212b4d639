/*
 * Holds the PlanetLogControl given at construction and passes each ItemEvent to it unchanged, so
 * selection handling stays in that control.
 */
package garreza;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards item changes to PlanetLogControl.planetChanged.
 */
class PlanetSelectListener implements ItemListener {
	PlanetLogControl adaptee;

	PlanetSelectListener(PlanetLogControl adaptee) {
		this.adaptee = adaptee;
	}

	@Override 
	public void itemStateChanged(ItemEvent e) {
		adaptee.planetChanged(e);
	}
}
