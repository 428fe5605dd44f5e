package core.base.app.autoclick.engine.stream;

/**
 * Posted on the EventBus when StreamCache has loaded or changed its streams.
 */
public class StreamCacheEvent {
}
