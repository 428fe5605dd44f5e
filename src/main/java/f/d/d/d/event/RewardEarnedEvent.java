/*
 * Posted by RewardCallback after the user earns a reward; no fields.
 */
package f.d.d.d.event;

public class RewardEarnedEvent {
}
