package log.viewer.gui.component;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Follows the keyboard focus owner and reports when focus enters or leaves the given component
 * or any component inside it.
 */
public abstract class FocusOwnerTracker implements PropertyChangeListener {

	private Component component;
	private boolean isFocused;

	public FocusOwnerTracker(Component component) {
		this.component = component;
	}

	public abstract void focusGained();

	public abstract void focusLost();

	public void start() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// A null owner means focus left the application, which keeps the last state.
		if (event.getNewValue() == null) return;

		boolean isInside = SwingUtilities.isDescendingFrom((Component) event.getNewValue(), component);
		if (isInside != isFocused) {
			isFocused = isInside;
			if (isInside)
				focusGained();
			else
				focusLost();
		}
	}
}
