/*
 * Stateless empty class; SlideUpRunnable takes one in its constructor and ignores it.
 */
package app.ad;

public class ConstructorMarker {
    public ConstructorMarker() {
    }
}
