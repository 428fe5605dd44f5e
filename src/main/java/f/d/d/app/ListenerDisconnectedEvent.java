/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package f.d.d.app;

public class ListenerDisconnectedEvent
{
}
