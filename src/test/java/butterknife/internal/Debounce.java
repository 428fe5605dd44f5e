/*
 * Sits in butterknife.internal so that test code can set DebouncingOnClickListener.enabled from
 * inside the same package.
 */
package butterknife.internal;

/**
 * ButterKnife's click listeners share one static flag that a runnable posted to the main looper sets
 * again; a test that ends before the looper runs leaves it off for the next test class. Tests that
 * click bound views call {@link #reset()} first.
 */
public final class Debounce {
    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
