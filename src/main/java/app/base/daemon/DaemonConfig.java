/*
 * A single debug switch for the keep-alive code; it is false unless set.
 */
package app.base.daemon;

/**
 * Settings of the keep-alive parts.
 */
public class DaemonConfig {
    public boolean debug;
}
