/*
 * build wraps the builder itself, not a copy, so ShareHelper reads whatever its fields hold when
 * share runs; a null callback is skipped there.
 */
package app.core.lib.common.share;

/**
 * What ShareHelper shares: the chooser's title, the mime type, and what runs once the chooser is up.
 */
public class ShareParam {
    public final Builder params;

    private ShareParam(Builder params) {
        this.params = params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String title;
        public String mimeType;
        public Runnable callback;

        public ShareParam build() {
            return new ShareParam(this);
        }
    }
}
