/*
 * An empty class; an instance carries nothing but its type.
 */
package f.d.d.launch;

public class CapReqCreatedEvent
{
}
