/*
 * Keeps a reference to the boost result screen for its subclasses.
 */
package app.boost;

import com.briviren.touchmaster.boost.BoostActivity;

/**
 * Holds the result screen that a boost result layout reports to.
 */
public class BoostHolder {
    public BoostActivity activity;
}
