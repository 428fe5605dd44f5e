/*
 * Holds the streams in memory after a first read of click_streams.json from the app's files
 * folder. read replaces the list, while add and remove write the whole list back. read, add and
 * remove are synchronized on the cache, so they never interleave. The cache publishes a fresh list
 * each time and never changes it afterwards. EventBus delivers the event on the thread that read
 * or changed the list, such as load's worker thread.
 */
package core.base.app.autoclick.engine.stream.cache;

import com.briviren.touchmaster.app.TouchApp;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import core.base.app.autoclick.engine.model.ClickStream;
import core.base.app.autoclick.engine.stream.StreamCacheEvent;

/**
 * The saved click streams, kept as JSON in the app's files folder. Each load or change posts a
 * StreamCacheEvent.
 */
public class StreamCache {
    public static final StreamCache INSTANCE = new StreamCache();

    /**
     * Null until the first read; getStreams returns it as is, so callers check isLoaded or call
     * read first.
     */
    public volatile List<ClickStream> streams;

    public boolean isLoaded() {
        return streams != null;
    }

    /** Reads the streams on a worker thread. */
    public void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }).start();
    }

    public synchronized void read() {
        List<ClickStream> list = new ArrayList<>();
        File file = getFile();
        if (file.exists()) {
            // A missing file, an unreadable file or bad JSON each leave an empty list, which is
            // still published and announced.
            try (Reader reader = new FileReader(file)) {
                ClickStream[] saved = new Gson().fromJson(reader, ClickStream[].class);
                // Gson returns null for an empty file, hence the check.
                if (saved != null) {
                    list.addAll(Arrays.asList(saved));
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        streams = list;
        EventBus.getDefault().post(new StreamCacheEvent());
    }

    public List<ClickStream> getStreams() {
        return streams;
    }

    public synchronized void add(ClickStream stream) {
        change(stream, true);
    }

    public synchronized void remove(ClickStream stream) {
        change(stream, false);
    }

    private void change(ClickStream stream, boolean add) {
        // A change made before any load reads the file first, so the saved streams are not
        // overwritten by a list of one.
        if (streams == null) {
            read();
        }
        // A copy, so the list already handed out keeps its content.
        List<ClickStream> list = new ArrayList<>(streams);
        // Removes the first equal stream (same id, name and steps) before adding, so adding an
        // identical stream again replaces it at the end instead of duplicating it.
        list.remove(stream);
        if (add) {
            list.add(stream);
        }
        // FileWriter truncates the file and the whole list is written each time; write errors are
        // only printed.
        try (Writer writer = new FileWriter(getFile())) {
            new Gson().toJson(list, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        streams = list;
        EventBus.getDefault().post(new StreamCacheEvent());
    }

    private File getFile() {
        return new File(TouchApp.getAppContext().getFilesDir(), "click_streams.json");
    }
}
