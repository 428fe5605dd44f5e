package app.sdk.core;

/**
 * Defines the types of data usage categories.
 */
public enum UsageCategory {
    /**
     * Usage.equals compares these by identity; renaming or reordering constants changes their
     * names and ordinals.
     */
    Data, @Deprecated Voice, @Deprecated Sms, @Deprecated Mms, @Deprecated Message, FaceTime;
}
