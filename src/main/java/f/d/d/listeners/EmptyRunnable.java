/*
 * A Runnable that does nothing when run, usable as a no-op task.
 */
package f.d.d.listeners;

public class EmptyRunnable implements Runnable {

    @Override
    public void run() {
    }

}
