package core.base.app.autoclick.engine.settings;

/**
 * Values that the click settings screen names in its hints.
 */
public class ClickHints {
    /** The default pause between two actions of a stream, in ms. */
    public static final int INTERVAL = 500;
}
