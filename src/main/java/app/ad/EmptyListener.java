package app.ad;

/**
 * Listener whose callback ignores the status it is given.
 */
public final class EmptyListener implements f.g.b.b.a.x.c_2 {
    @Override
    public void a(f.g.b.b.a.x.b status) {
    }
}
