/*
 * Declares an empty interface, which StatsDao implements.
 */
package app.sdk.core;

public interface DataSource {
}
