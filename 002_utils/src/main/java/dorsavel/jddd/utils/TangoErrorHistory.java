package dorsavel.jddd.utils;

import TangoComponents.ITangoErrorHistory;

public class TangoErrorHistory implements ITangoErrorHistory{

    private TangoErrorSingleton eh;

    /**
     * Default Constructor for TangoErrorHistory
     */
    public TangoErrorHistory() {
        // All instances wrap one singleton, so their errors reach the same listener.
        eh = TangoErrorSingleton.getInstance();
    }

    /**
     * Returns Error listener to which errors are posted
     * @return error listener to which errors are posted
     */
    public TangoErrorSingleton getErrorListener() {
        return eh;
    }

    /**
     * Shows or hides the error window
     * @param disp <CODE>true</CODE> to show the window, <CODE>false</CODE> to hide it
     */
    public void setVisible(boolean disp) {
        // The window is shared, so hiding it here hides it for every other instance too.
        eh.setVisible(disp);
    }

}
