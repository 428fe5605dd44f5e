package app.core.main.image;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * The app's image loading setup, named in the manifest: covers asked for as "music://" plus the
 * album art uri that the playback service gives each song are read from that uri.
 */
public class MusicGlideModule implements GlideModule {
    public static final String SCHEME = "music://";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @Override
            public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
                // The factory supplies Glide's existing Uri loaders, which do the actual reading.
                return new CoverLoader(factory.build(Uri.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        });
    }

    public static class CoverLoader implements ModelLoader<String, InputStream> {
        public ModelLoader<Uri, InputStream> uriLoader;

        public CoverLoader(ModelLoader<Uri, InputStream> uriLoader) {
            this.uriLoader = uriLoader;
        }

        @Override
        public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
            return uriLoader.buildLoadData(Uri.parse(model.substring(SCHEME.length())), width, height, options);
        }

        @Override
        public boolean handles(String model) {
            return model.startsWith(SCHEME);
        }
    }
}
