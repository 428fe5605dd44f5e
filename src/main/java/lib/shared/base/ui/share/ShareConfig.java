/*
 * A mutable holder filled through its Builder: set the builder's public fields, then build()
 * copies them into a new ShareConfig. Unset fields stay null, and a null listener makes the
 * chooser ignore taps.
 */
package lib.shared.base.ui.share;

/**
 * What the share chooser shows: its title, the mime type to offer apps for, and who hears the
 * choice.
 */
public class ShareConfig {
    public String title;
    public String mimeType;
    public OnTargetSelectedListener listener;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String title;
        public String mimeType;
        public OnTargetSelectedListener listener;

        public ShareConfig build() {
            ShareConfig config = new ShareConfig();
            config.title = title;
            config.mimeType = mimeType;
            config.listener = listener;
            return config;
        }
    }
}
