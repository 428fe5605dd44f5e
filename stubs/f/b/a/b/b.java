/*
 * Stand-in for an unnamed outside SDK's state: c is the ready flag, d the tasks waiting for it.
 */
package f.b.a.b;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static volatile boolean c;
    public static final List<Runnable> d = new ArrayList<>();
}
