/*
 * Marker type that ties the heartbeat collector to Job.
 */
package collector.heartbeat;

import app.sdk.core.Job;

public interface HeartbeatTask extends Job {
}
