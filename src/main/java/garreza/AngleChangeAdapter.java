/*
 * Forwards every change event of the slider it listens to straight to Controls.angleChanged.
 */
package garreza;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AngleChangeAdapter implements ChangeListener {
    Controls adaptee;

    AngleChangeAdapter(Controls adaptee) {
        this.adaptee=adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.angleChanged(e);
    }

}
