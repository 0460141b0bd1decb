/*
 * Holds a Context for subclasses, null until setContext is called.
 */
package app.radio.voice;

public class ReferenceHolder {
    protected Context context = null;

    protected ReferenceHolder() {

    }

    public void setContext(Context context) {
        this.context = context;
    }
}
