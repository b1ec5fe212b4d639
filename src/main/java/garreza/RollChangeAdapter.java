/*
 * Passes each ChangeEvent unchanged to rollChanged on the Controls instance given at construction.
 */
package garreza;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RollChangeAdapter implements ChangeListener {
	Controls adaptee;

	RollChangeAdapter(Controls adaptee) {
		this.adaptee = adaptee;
	}
	
	@Override 
	public void stateChanged(ChangeEvent e) {
		adaptee.rollChanged(e);
	}
}
