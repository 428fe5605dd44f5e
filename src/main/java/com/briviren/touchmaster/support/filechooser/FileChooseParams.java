/*
 * Holds the settings for one file-chooser session: a Builder is filled in field by field and then
 * handed to the constructor, which copies each value into a final field so the chooser reads a
 * fixed set of options.
 */
package com.briviren.touchmaster.support.filechooser;

import java.io.File;
import java.util.List;

/**
 * What a file chooser shows and where its result goes.
 */
public class FileChooseParams {
    public final String startPath;
    public final List<String> rootPaths;
    public final boolean chooseFile;
    public final boolean multiSelect;
    public final boolean cancelable;
    public final Listener listener;

    /**
     * Values are read only once, here; changing the builder afterwards leaves this object as it
     * was, though rootPaths is the same list object the builder held.
     */
    public FileChooseParams(Builder builder) {
        startPath = builder.startPath;
        rootPaths = builder.rootPaths;
        chooseFile = builder.chooseFile;
        multiSelect = builder.multiSelect;
        cancelable = builder.cancelable;
        listener = builder.listener;
    }

    /**
     * Receives the file the user picked.
     */
    public interface Listener {
        void onChosen(File file);
    }

    public static class Builder {
        public String startPath;
        public List<String> rootPaths;
        public boolean chooseFile;
        public boolean multiSelect;
        public boolean cancelable;
        public Listener listener;

        public Builder() {
        }
    }
}
