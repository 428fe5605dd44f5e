package app.usage.xml;

/**
 * Common type of the report writers.
 */
public interface ReportBase {

}
