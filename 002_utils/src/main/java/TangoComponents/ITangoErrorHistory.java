package TangoComponents;

import dorsavel.jddd.utils.TangoErrorSingleton;

// how Tango components reach the error history
public interface ITangoErrorHistory {

	TangoErrorSingleton getErrorListener();

	void setVisible(boolean disp);
}
