/*
 * Marker type that ties the package collector to Job.
 */
package collector.packages;

import app.sdk.core.Job;

public interface PackageTask extends Job {
}
