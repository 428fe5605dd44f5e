package app.sdk.core;

/**
 * The SDK's handle on the device and host app for one engine run; SdkContext is the one kind.
 */
public interface SdkComponent {
}
