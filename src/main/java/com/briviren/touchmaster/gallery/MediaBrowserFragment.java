/*
 * Base screen that lists one album's media in a one-column grid, with a slide-in album picker,
 * multi-select and batch delete behind a progress dialog. On the first resume it either asks for
 * storage write permission or loads the album sets on an IO thread. That result picks the album
 * and starts the album load through AlbumLoadTask. updateMediaList turns a list of media objects
 * into rows, with one ad row after the first item. Selection is kept in three places that must
 * stay in step: the selected flag on each MediaItem, selectedItems keyed by path, and
 * selectedCount. A ContentObserver and EventBus delete events keep the list current, while
 * subclasses supply the album id, name, loaders and content URI.
 */
package com.briviren.touchmaster.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.mediapicker.MediaGridView;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.MediaSetView;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.touchmaster.R;

import com.vendor.app.ads.event.AdLoadEvent;
import com.vendor.app.gallery.MediaDeleteEvent;
import com.vendor.app.gallery.RowSpaceDecoration;
import com.vendor.app.gallery.PermissionRequestListener;
import com.vendor.app.gallery.AlbumLoadedConsumer;
import com.vendor.app.gallery.AlbumLoadErrorConsumer;
import com.vendor.app.gallery.AlbumLoadTask;
import com.vendor.app.gallery.RemoveDeletedItemTask;
import com.vendor.app.gallery.ItemMenuClickListener;
import com.vendor.app.gallery.SdCardTreeRequestListener;
import com.vendor.app.gallery.ToolbarMenuClickListener;
import com.vendor.app.gallery.ThumbnailSizeListener;
import com.vendor.app.gallery.NavigationBackListener;
import com.vendor.app.gallery.DimTouchListener;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.app.support.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.vendor.lib.common.CompactMap;
import com.vendor.lib.common.effect.IconStyle;
import com.vendor.lib.common.photo.DefaultPhotoLoader;
import com.vendor.lib.common.photo.MediaConstants;
import com.vendor.lib.common.touch.TouchEventHandler;
import com.vendor.lib.common.util.FileUtils;
import com.vendor.lib.common.util.MediaUtils;

import app.common.AppUtils;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.core.lib.common.anim.Interpolators;
import app.stats.EventLogger;
import core.main.app.base.BaseFragment;
import core.main.app.list.adapter.BaseHolder;
import core.main.app.list.adapter.BaseListAdapter;
import core.main.app.list.adapter.ListItem;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import lib.base.util.DimensionUtils;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaBrowserFragment extends BaseFragment implements TouchEventHandler {
    public View rootView;
    public BeyondToolBar mToolBar;
    public View mLoadingView;
    public FrameLayout mEmptyLayout;
    public RecyclerView mListView;
    public View mSelLayout;
    public TextView mSelTextView;
    public View mDimView;
    public MediaSetView mMediaSetView;
    public TextView mAlbumNameView;
    public List<MediaSet> mediaSets;
    public List<MediaObject> mediaObjects;
    public List<MediaItem> mediaItems;
    /**
     * Number of selected rows. It drives the delete menu item and the "selected/total" text, and
     * reaching zero while deselecting ends selection mode.
     */
    public int selectedCount;
    public MediaAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * True while multi-select is active. Row clicks then toggle selection instead of opening
     * media, and row menus are hidden.
     */
    public boolean selectionMode;
    /**
     * Set at the end of the first onResume. Later resumes skip permission handling and loading,
     * and onCreateView uses it to tell whether the observer already exists.
     */
    public boolean initialized;
    public boolean permissionRationaleShown;
    public View permissionView;
    public Animator showAnimator;
    public Animator hideAnimator;
    /**
     * Stays invalid until the first album-set result arrives. At that point it takes the
     * subclass's default album, and later it takes whatever album the user picks.
     */
    public int currentAlbumId = MediaConstants.INVALID_ALBUM_ID;
    /**
     * Keyed by media path. It is created in onResume() on first setup.
     */
    public Map<String, MediaItem> selectedItems;
    public View emptyView;
    /**
     * Non-null only while a delete runs. deleteItems uses it to refuse a second batch, and the
     * dialog's cancel button uses it to stop the current one.
     */
    public DeleteTask deleteTask;

    public Handler handler;

    public GalleryObserver observer;

    public Disposable mediaSetDisposable;
    public Disposable mediaDisposable;

    /**
     * Reused for each touch-down so the picker's window position can be read without allocating an
     * array.
     */
    public int[] locationBuffer = new int[2];

    /**
     * Copies any caller extras and adds the back-icon flag that onCreateView reads on first
     * inflation.
     */
    public static Bundle createArgs(Bundle extra, boolean showBackIcon) {
        Bundle args = new Bundle();
        if (extra != null) {
            args.putAll(extra);
        }
        args.putBoolean("show_back_icon", showBackIcon);
        return args;
    }

    public ItemListener itemListener = new ItemMenuListener();
    /**
     * Keyed by media path. A holder's recycle removes the entry for the path it showed.
     */
    public final Map<String, PSize> sizeCache = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A toast is shown only when FileUtils reports this result as a granted SD card
        // permission. Other results are ignored here.
        if (FileUtils.onSdPermissionResult(requestCode, data)) {
            MediaSessionCompat.showToast(TouchApp.getAppContext(), R.string.sd_per_success, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public boolean onBackPressed() {
        // The album picker is closed before selection mode is left, so one back press undoes only
        // the topmost state. Returning false lets the host handle the press.
        if (mMediaSetView.getVisibility() == View.VISIBLE) {
            hideMediaSetView();
            return true;
        }

        if (selectionMode) {
            exitSelectionMode();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("onCreateView");

        // The root view is inflated, bound and configured only once and is then reused. The
        // EventBus registration below still runs on every call and is undone in onDestroyView().
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.media_browser, container, false);

            ButterKnife.bind(this, rootView);

            // A zero id means the subclass has no toolbar menu, so no menu is inflated and no
            // click listener is set.
            int menuId = getMenuResId();
            if (menuId != 0) {
                mToolBar.inflateMenu(menuId);
                mToolBar.setOnMenuItemClickListener(new ToolbarMenuClickListener(this));
            }
            // With no arguments the back icon is shown. With arguments but no "show_back_icon"
            // key, getBoolean gives false and the icon is removed.
            if (getArguments() != null ? getArguments().getBoolean("show_back_icon") : true) {
                mToolBar.setNavigationIcon(R.drawable.actionbar_back);
            } else {
                mToolBar.setNavigationIcon(null);
            }
            mToolBar.setTitleTextColor(Color.WHITE);
            mToolBar.setNavigationOnClickListener(new NavigationBackListener(this));
            mToolBar.setTitle(getTitleText());

            mDimView.setOnTouchListener(new DimTouchListener(this));

            mMediaSetView.setCallback(new AlbumSelectCallback());
            mMediaSetView.setPhotoLoader(DefaultPhotoLoader.Instance);

            // A span count of 1 makes the grid lay out as a single column. The decoration adds 3
            // dp, converted to pixels, between rows.
            layoutManager = new GridLayoutManager(requireActivity(), 1);
            int space = DimensionUtils.dp2px(3);
            RowSpaceDecoration decoration = new RowSpaceDecoration(this, space);
            mListView.addItemDecoration(decoration);
            mListView.setLayoutManager(layoutManager);

        }

        EventBus.getDefault().register(this);
        // onDestroyView() drops the observer with the view; a view made again after the first setup in onResume()
        // takes it back.
        if (initialized && AppUtils.hasPermission(TouchApp.getAppContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                requireContext().getContentResolver().registerContentObserver(getMediaUri(), false, observer);
            } catch (Throwable e) {
            }
        }

        return rootView;
    }

    /**
     * Unregistering is wrapped in try because the observer is never registered when storage
     * permission was denied, and ContentResolver throws for an observer that is not registered.
     * Both calls pair with the registrations made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            requireContext().getContentResolver().unregisterContentObserver(observer);
        } catch (Throwable e) {
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Safe to call repeatedly, since it does nothing outside selection mode. It restores the
     * title, hides the selection bar and clears every selection.
     */
    public final void exitSelectionMode() {
        if (!selectionMode) {
            return;
        }
        mToolBar.setTitle(getTitleText());
        mSelLayout.setVisibility(View.GONE);
        selectionMode = false;
        clearSelection();
    }


    /**
     * Ignores the album id and returns the shared cached empty view. Subclasses can override it to
     * vary the view per album.
     */
    public View createEmptyView(int albumId) {
        return getEmptyView();
    }

    public View getEmptyView() {
        // Inflated once with no parent and then reused. showEmptyState detaches it before each
        // re-add.
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.video_empty, null);
        }
        return emptyView;
    }

    public int getMenuResId() {
        return 0;
    }

    public void onMenuItemSelected(MenuItem item) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both ids are looked up in whatever toolbar menu the subclass inflated. The false result
        // lets other handlers also see the item.
        if (item.getItemId() == R.id.clean) {
            showClearDialog();
        } else if (item.getItemId() == R.id.delete) {
            showDeleteDialog();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches pass through untouched while the album picker is not showing.
        if (mMediaSetView.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Adding 0.5 before the int cast rounds the float coordinates to the nearest pixel,
            // for example 12.6 becomes 13.
            int x = (int) (event.getX() + 0.5f);
            int y = (int) (event.getY() + 0.5f);

            mMediaSetView.getLocationInWindow(locationBuffer);

            int minY = locationBuffer[1];
            int maxY = minY + mMediaSetView.getHeight();

            int minX = locationBuffer[0];
            int maxX = minX + mMediaSetView.getWidth();
            // Bounds are inclusive. For a 1080x800 picker placed at window (0, 600), a down at y =
            // 400 falls outside, so the picker closes and the touch is consumed.
            if (x < minX || x > maxX || y < minY || y > maxY) {
                hideMediaSetView();
                return true;
            }
        }


        return false;
    }



    public String getTitleText() {
        return "";
    }

    public abstract int getAlbumId();

    public abstract String getAlbumName();

    public abstract List<MediaSet> loadMediaSetList();

    public abstract List<MediaObject> loadMediaObjects(int albumId);

    public abstract Uri getMediaUri();


    public void onMediaClicked(MediaObject mediaObject) {

    }

    public String getMediaType() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the write-storage entry of the result is acted on, and the request code is not
        // checked.
        for (int i = 0; i < permissions.length; i++) {
            if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionView != null) {
                        permissionView.setVisibility(View.GONE);
                    }
                    // Once access is granted, the sets are loaded with the spinner and the
                    // observer is registered, matching what onResume does when permission is
                    // already held.
                    loadMediaSets(true, true);
                    try {
                        requireContext().getContentResolver().registerContentObserver(getMediaUri(), false, observer);
                    } catch (Throwable e) {
                    }
                } else {
                    // On denial the spinner is stopped and the permission view is shown. The stub
                    // is inflated the first time only, and its button gets a listener that asks
                    // again.
                    mLoadingView.setVisibility(View.GONE);

                    if (permissionView != null) {
                        permissionView.setVisibility(View.VISIBLE);
                    } else {
                        ViewStub stub = getView() != null ? (ViewStub) getView().findViewById(R.id.stub_permission) : null;
                        if (stub != null) {
                            permissionView = stub.inflate();
                            permissionView.findViewById(R.id.btn).setOnClickListener(new PermissionRequestListener(this));
                        }
                    }
                }
            }
        }
    }


    public final void hideMediaSetView() {
        // A hide already in progress is left to finish. The picker stays VISIBLE until the
        // animation ends, so repeated back presses or outside taps during it land here and do
        // nothing.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        // Slides the picker down by its own height and fades the dim layer to transparent together
        // over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMediaSetView, View.TRANSLATION_Y, mMediaSetView.getHeight());
        ObjectAnimator animatorDim = ObjectAnimator.ofFloat(mDimView, View.ALPHA, 0.0F);


        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(Interpolators.STANDARD);
        animatorSet.setDuration(400L);

        animatorSet.playTogether(animator, animatorDim);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility changes only once the slide finishes. The back and touch checks test
                // that visibility, so they keep treating the picker as open until then.
                mMediaSetView.setVisibility(View.INVISIBLE);
            }
        });

        hideAnimator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!initialized) {

            // The handler is on the main looper, so the observer's onChange, and the reload it
            // starts, run on the main thread.
            handler = new Handler(Looper.getMainLooper());
            observer = new GalleryObserver(handler);

            if (!AppUtils.hasPermission(TouchApp.getAppContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionRationaleShown = shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The answer arrives in onRequestPermissionsResult, which does the loading and
                // observer registration that the granted branch below does directly.
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                loadMediaSets(true, true);
                try {
                    requireContext().getContentResolver().registerContentObserver(getMediaUri(), false, observer);
                } catch (Throwable e) {
                }

            }
            // Assigned before any load result can be handled, because load results are delivered
            // by a later main-thread message and updateMediaList reads this map.
            selectedItems = new CompactMap<>();

            initialized = true;
        }


    }

    /**
     * The cached empty view is removed from the layout before being added again. A view that still
     * has a parent cannot be added a second time.
     */
    public final void showEmptyState() {
        mListView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        View emptyView = createEmptyView(currentAlbumId);
        if (emptyView != null) {
            mEmptyLayout.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            mEmptyLayout.addView(emptyView, lp);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * reloadAlbum true hands the spinner over to the album load. False hides the spinner as soon
     * as the sets arrive. The disposable is kept so onStop() can dispose it.
     */
    public final void loadMediaSets(final boolean reloadAlbum, final boolean showLoading) {


        if (showLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mediaSetDisposable = Single.fromCallable(new Callable<List<MediaSet>>() {
            @Override
            public List<MediaSet> call() throws Exception {

                // The callable runs on an IO scheduler thread, so the raised priority applies to
                // that pool thread.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                return loadMediaSetList();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MediaSet>>() {
            @Override
            public void accept(List<MediaSet> mediaSets) throws Exception {
                MediaBrowserFragment.this.mediaSets = mediaSets;

                mMediaSetView.setData(mediaSets);
                // Only the first result picks the subclass's default album. Reloads after a delete
                // or a content change keep the album the user is viewing.
                if (currentAlbumId == MediaConstants.INVALID_ALBUM_ID) {
                    currentAlbumId = getAlbumId();
                    mAlbumNameView.setText(getAlbumName());
                }
                if (reloadAlbum) {
                    loadAlbum(MediaBrowserFragment.this, currentAlbumId);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    public void updateMediaList(List<MediaObject> mediaObjects) {

        this.mediaObjects = mediaObjects;
        mLoadingView.setVisibility(View.GONE);
        // A null or empty list clears the adapter and mediaItems, which also hides the clean menu
        // item through updateMenuVisibility.
        if (mediaObjects == null || mediaObjects.isEmpty()) {
            showEmptyState();
            if (adapter != null) {
                adapter.setData(null);
            }
            mediaItems = null;
            updateMenuVisibility();
            return;
        }
        mEmptyLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);


        List<MediaItem> mediaItems = new ArrayList<>(mediaObjects.size());

        // Selection survives a reload by path. An object whose path is still in selectedItems
        // comes back with its flag set.
        for (MediaObject mediaObject : mediaObjects) {
            MediaItem mediaItem = new MediaItem(mediaObject);
            if (selectedItems.get(mediaItem.getPath()) != null) {
                mediaItem.selected = true;
            }
            mediaItems.add(mediaItem);
        }
        this.mediaItems = mediaItems;
        updateMenuVisibility();
        List<ListItem> newDatas = null;

        if (!mediaItems.isEmpty()) {
            // a single ad slot follows the first media item
            boolean hasAdContainer = false;
            // Rows for A, B, C become [A(1), ad(2), B(1), C(1)]. View type 1 is a media row and 2
            // is the ad slot, so capacity is the item count plus one.
            newDatas = new ArrayList<>(mediaItems.size() + 1);
            ListItem data = null;
            for (MediaItem myMediaItem : mediaItems) {
                data = new ListItem(myMediaItem, 1);
                newDatas.add(data);

                if (!hasAdContainer) {
                    data = new ListItem(null, 2);
                    newDatas.add(data);
                    hasAdContainer = true;
                }
            }
        }

        // The first load creates and attaches the adapter. Later loads hand the new rows to the
        // existing adapter.
        if (adapter == null) {
            adapter = new MediaAdapter(newDatas);
            adapter.clickEnabled = true;

            mListView.setAdapter(adapter);

        } else {
            adapter.setData(newDatas);
        }

    }


    public final void updateMenuVisibility() {
        Menu menu = mToolBar.getMenu();
        MenuItem cleanMenuItem = menu.findItem(R.id.clean);
        if (cleanMenuItem != null) {
            // Clean is offered whenever the album has any media, and delete only while something
            // is selected.
            cleanMenuItem.setVisible(Utils.size(mediaObjects) > 0);
        }
        MenuItem deleteMenuItem = menu.findItem(R.id.delete);
        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(selectedCount > 0);
        }
    }

    public final void showClearDialog() {
        ChoiceDialog.Builder mb = ChoiceDialog.builder();
        mb.message = getClearMessage();
        mb.type = 4;
        mb.title = getString(R.string.tip);
        mb.positiveText = getString(android.R.string.ok);
        mb.negativeText = getString(android.R.string.cancel);
        mb.buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Clean deletes every row currently listed, not just the selected ones.
                    deleteItems(mediaItems);

                }
            }
        };
        ChoiceDialog dialog = mb.build();
        AppUtils.showDialog(requireActivity(), dialog);


    }

    public String getClearMessage() {
        return "";
    }

    public final void showDeleteDialog() {
        ChoiceDialog.Builder mb = ChoiceDialog.builder();
        mb.message = getString(R.string.del_confirm);
        mb.type = 4;
        mb.title = getString(R.string.tip);
        mb.positiveText = getString(android.R.string.ok);
        mb.negativeText = getString(android.R.string.cancel);
        mb.buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Deletes the values of the path-keyed map, so each selected path is handled
                    // once. The analytics event depends on whether the subclass reports an image
                    // media type.
                    deleteItems(selectedItems.values());

                    if ("image/*".equals(getMediaType())) {
                        EventLogger.logEvent("gallery_cleanImage", null);
                    } else {
                        EventLogger.logEvent("gallery_cleanVideo", null);
                    }
                }
            }
        };
        ChoiceDialog dialog = mb.build();
        AppUtils.showDialog(requireActivity(), dialog);

    }


    public final void deleteItems(Collection<MediaItem> items) {
        // Requests made while a batch is running, or with nothing to delete, are ignored without
        // showing the dialog.
        if (deleteTask != null) {
            return;
        }
        int total = Utils.size(items);
        if (total == 0) {
            return;
        }

        View rootView = getLayoutInflater().inflate(R.layout.delete_dlg, null);
        TextView currentTextView = (TextView) rootView.findViewById(R.id.current);
        TextView totalTextView = (TextView) rootView.findViewById(R.id.total);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);
        // For 5 items the dialog starts as "0" of "5" with the bar's max at 5. Each item removed
        // in onProgressUpdate moves both forward by one.
        totalTextView.setText(String.valueOf(total));

        progressBar.setMax(total);
        currentTextView.setText("0");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(rootView);
        builder.setCancelable(false);
        builder.setTitle(R.string.deleting);
        builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteTask != null) {
                    // cancel(true) also interrupts the worker thread. The loop checks isCancelled
                    // before each item, and AsyncTask then calls onCancelled instead of
                    // onPostExecute.
                    deleteTask.cancel(true);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        deleteTask = new DeleteTask(dialog, currentTextView, progressBar);
        deleteTask.execute(items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdLoadEvent(AdLoadEvent event) {
    }

    /**
     * Finds the first list item with the event's path and removes its object from mediaObjects.
     * The row change is posted to the list view. Events with a null path, or arriving before any
     * list is loaded, are ignored. The lists are read and changed on the main thread, where they
     * are replaced and changed elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMediaDeleteEvent(MediaDeleteEvent event) {
        final String path = event.path;
        if (path == null || mediaObjects == null) {
            return;
        }
        Single.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                // The callable runs on the main thread because of subscribeOn, so these reads see
                // the same lists that the main thread replaces.
                List<MediaItem> items = mediaItems;
                if (items != null) {
                    MediaItem mediaItem = null;
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        MediaItem candidate = mediaItems.get(i);
                        if (path.equals(candidate.getPath())) {
                            mediaItem = candidate;
                            break;
                        }
                    }
                    if (mediaItem != null) {
                        List<MediaObject> objects = mediaObjects;
                        if (objects != null) {
                            objects.remove(mediaItem.mediaObject);
                        }

                        mListView.post(new RemoveDeletedItemTask(MediaBrowserFragment.this, mediaItem));
                    }
                }
                // Any non-null value works here, since the result is ignored and RxJava's
                // fromCallable treats a null return as an error.
                return "";
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing stops pending set and album loads from delivering results to this fragment
        // after it stops. A load started later creates a new disposable.
        if (mediaSetDisposable != null && !mediaSetDisposable.isDisposed()) {
            mediaSetDisposable.dispose();
        }
        if (mediaDisposable != null && !mediaDisposable.isDisposed()) {
            mediaDisposable.dispose();
        }
    }

    public void setItemSelected(MediaItem item, boolean selected) {

        item.selected = selected;

        // The row is found through the adapter's indexOf. MediaItem equality includes the selected
        // flag, which is set just above.
        int position = adapter.indexOf(item);

        MediaItemHolder holder = (MediaItemHolder) mListView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            if (selected) {
                holder.selIconView.setVisibility(View.VISIBLE);
            } else {
                holder.selIconView.setVisibility(View.INVISIBLE);
            }

            // The count, the path map and the menu change only inside the holder check, so they
            // follow rows whose holder is currently bound.
            if (selected) {
                selectedCount++;
                selectedItems.put(item.mediaObject.path, item);

            } else {
                selectedCount--;
                selectedItems.remove(item.mediaObject.path);
            }

            updateMenuVisibility();
            updateSelectionCount();
        }
    }


    public final void updateSelectionCount() {
        int count = Utils.size(mediaItems);
        // Locale.US keeps the digits ASCII. For example, 2 selected out of 7 rows reads "2/7". The
        // total comes from mediaItems, so the ad row is not counted.
        mSelTextView.setText(String.format(Locale.US, "%d/%d", selectedCount, count));
    }

    public final void clearSelection() {
        selectedCount = 0;
        selectedItems.clear();
        updateMenuVisibility();
        if (mediaItems != null) {
            for (MediaItem item : mediaItems) {
                item.selected = false;
            }
        }

        // For 20 rows with 4..9 visible, rows 0..3 and 10..19 are rebound through the adapter
        // while 4..9 are updated in place. With nothing laid out, both positions are -1, the loop
        // finds no holder, and the whole list is notified.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // rows above the visible range are refreshed through the adapter too
        if (firstPosition > 0) {
            adapter.notifyItemRangeChanged(0, firstPosition);
        }

        for (int i = firstPosition; i <= lastPosition; i++) {
            RecyclerView.ViewHolder holder = mListView.findViewHolderForAdapterPosition(i);
            if (holder instanceof MediaItemHolder) {
                MediaItemHolder itemHolder = (MediaItemHolder) holder;
                itemHolder.selIconView.setVisibility(View.INVISIBLE);
                // The menu icon returns only when selection mode is already off. exitSelectionMode
                // clears the flag before calling here.
                if (!selectionMode) {
                    itemHolder.menuView.setVisibility(View.VISIBLE);
                }
            }
        }
        // rows outside the visible range are refreshed through the adapter
        if (lastPosition < (adapter.getItemCount() - 1)) {
            adapter.notifyItemRangeChanged(lastPosition + 1, adapter.getItemCount() - lastPosition - 1);
        }
        updateSelectionCount();
    }

    /**
     * Wraps a MediaObject with its selection flag. Equality and hash use both, so the same object
     * selected and unselected are different items.
     */
    public static class MediaItem {

        public boolean selected;
        public MediaObject mediaObject;

        public MediaItem(MediaObject mediaObject) {
            this.mediaObject = mediaObject;
        }

        public String getPath() {
            // A null object yields a null path. The delete loop skips such items and the delete
            // event never matches them.
            if (mediaObject == null) {
                return null;
            }
            return mediaObject.path;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MediaItem)) return false;

            MediaItem mediaItem = (MediaItem) o;

            if (selected != mediaItem.selected) return false;
            return mediaObject.equals(mediaItem.mediaObject);
        }

        @Override
        public int hashCode() {
            int result = mediaObject.hashCode();
            result = 31 * result + (selected ? 1 : 0);
            return result;
        }
    }

    /**
     * Deletes files on the AsyncTask worker and reports each removed item to the main thread,
     * where the list and dialog are updated.
     */
    public class DeleteTask extends AsyncTask<Collection<MediaItem>, MediaItem, Void> {
        public int progressCount = 0;
        public TextView countView;
        public ProgressBar progressBar;
        public AlertDialog dialog;

        /**
         * The first file that failed only because the SD card needs permission. After the batch it
         * drives the tip offering to grant access.
         */
        public File firstFile;

        public DeleteTask(AlertDialog dialog, TextView countView, ProgressBar progressBar) {
            this.countView = countView;
            this.progressBar = progressBar;
            this.dialog = dialog;

        }

        @Override
        public Void doInBackground(Collection<MediaItem>... params) {

            Collection<MediaItem> items = params[0];
            if (items == null) {
                return null;
            }
            for (final MediaItem item : items) {
                if (isCancelled()) {
                    return null;
                }
                final String path = item.getPath();

                if (path == null) {
                    continue;
                }
                File file = new File(path);

                // On success the media store row is removed as well when the object has a positive
                // id, and the item is reported as deleted.
                if (FileUtils.delete(TouchApp.getAppContext(), path)) {
                    if (item.mediaObject != null && item.mediaObject.id > 0) {
                        MediaSessionCompat.deleteMediaRow(TouchApp.getAppContext(), item.mediaObject);
                    }
                    publishProgress(new MediaItem[]{item});
                } else {

                    // files that need the SD card permission are skipped; the first one triggers a tip afterwards
                    if (FileUtils.needsSdPermission(file, TouchApp.getAppContext())) {
                        if (firstFile == null) {
                            firstFile = file;
                        }
                        continue;
                    } else if (file.exists()) {
                        continue;
                    }
                    if (item.mediaObject != null && item.mediaObject.id > 0) {
                        MediaSessionCompat.deleteMediaRow(TouchApp.getAppContext(), item.mediaObject);
                    }
                    publishProgress(new MediaItem[]{item});
                }


            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Clearing the guard lets a new batch start after a cancel.
            deleteTask = null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissal is guarded because the window may already be gone by the time the task
            // finishes.
            try {
                dialog.dismiss();
            } catch (Throwable e) {
            }
            // Refreshes the album sets without reloading the album or showing the spinner. The
            // rows were already removed one by one in onProgressUpdate.
            loadMediaSets(false, false);
            if (Utils.size(mediaObjects) == 0) {
                showEmptyState();
            }
            exitSelectionMode();
            deleteTask = null;
            updateMenuVisibility();

            if (firstFile != null) {
                showSdCardTip(firstFile);
            }


        }

        @Override
        public void onProgressUpdate(MediaItem[] values) {
            super.onProgressUpdate(values);
            // Runs on the main thread once per deleted item, so the counter matches the number of
            // items actually removed.
            progressCount++;
            countView.setText(String.valueOf(progressCount));
            progressBar.setProgress(progressCount);

            if (adapter != null) {
                // The row is removed from the adapter and its object from mediaObjects, so the
                // emptiness check in onPostExecute sees what is left.
                adapter.remove(values[0]);
            }
            if (mediaObjects != null) {
                mediaObjects.remove(values[0].mediaObject);
            }


        }
    }

    /**
     * A null file means nothing needed SD permission, so no dialog is shown. Otherwise the
     * positive button goes to SdCardTreeRequestListener with that file.
     */
    public void showSdCardTip(File file) {
        if (file == null) {
            return;
        }

        ChoiceDialog.Builder mb = ChoiceDialog.builder();
        mb.message = getString(R.string.mul_del_ex_sd_tip);
        mb.type = 4;
        mb.title = getString(R.string.tip);
        mb.positiveText = getString(android.R.string.ok);
        mb.negativeText = getString(android.R.string.cancel);
        mb.buttonListener = new SdCardTreeRequestListener(this, file);
        ChoiceDialog dialog = mb.build();
        AppUtils.showDialog(requireActivity(), dialog);
    }


    public class GalleryObserver extends ContentObserver {
        public GalleryObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Any change under the observed URI reloads the sets and then the current album,
            // without the spinner.
            loadMediaSets(true, false);

        }
    }


    /**
     * The disposable is stored so onStop() can dispose a pending album load.
     */
    public static void loadAlbum(MediaBrowserFragment fragment, int albumId) {
        fragment.mediaDisposable = Single.fromCallable(new AlbumLoadTask(fragment, albumId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AlbumLoadedConsumer(fragment), new AlbumLoadErrorConsumer(fragment));
    }

    /**
     * Media row holder. Row taps go through getClickView to the adapter, and the menu icon opens
     * the popup through the fragment's ItemMenuListener.
     */
    public static class MediaItemHolder extends BaseHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView titleView;
        public TextView summaryView;
        public ImageView videoIconView;
        public ImageView selIconView;
        public ItemListener listener;

        public View menuView;
        public View clickView;

        public MediaItemHolder(View itemView, ItemListener listener) {
            super(itemView);
            this.listener = listener;

            titleView = itemView.findViewById(android.R.id.title);
            summaryView = itemView.findViewById(android.R.id.summary);
            imageView = itemView.findViewById(R.id.image);
            videoIconView = itemView.findViewById(R.id.video_icon);//视频标志
            selIconView = itemView.findViewById(R.id.sel_icon);
            clickView = itemView.findViewById(R.id.click_view);
            menuView = itemView.findViewById(R.id.menu);

            // Only the menu icon gets this holder as its click listener. Taps elsewhere on the row
            // are handled by the adapter through getClickView.
            menuView.setOnClickListener(this);

            MediaUtils.tint(videoIconView, new IconStyle(0), 0xccffffff);
        }

        @Override
        public View getClickView() {
            // Taps go to the dedicated click area when the layout has one, otherwise to the whole
            // row.
            return clickView != null ? clickView : itemView;
        }

        @Override
        public void onBind(Object data) {
            MediaItem mediaItem = (MediaItem) data;
            this.boundItem = mediaItem;


            // The title is preferred and the path is used when it is null. fileName shortens
            // whichever one is picked.
            String name = mediaItem.mediaObject == null ? null : (mediaItem.mediaObject.title != null ? mediaItem.mediaObject.title : mediaItem.mediaObject.path);

            titleView.setText(MediaSessionCompat.fileName(name));
            // Duration text is set only for positive durations; otherwise the summary is cleared.
            if (mediaItem.mediaObject.duration > 0) {
                summaryView.setText(MediaUtils.formatDuration(mediaItem.mediaObject.duration));
            } else {
                summaryView.setText("");
            }
            // The item is stored on the menu view so onClick can find the row's item without
            // keeping a position.
            menuView.setTag(R.id.tag_data, mediaItem);

            // thumbnail fades in over 300 ms
            RequestBuilder<Bitmap> request = Glide.with(getContext()).asBitmap().centerCrop()
                    .listener(new ThumbnailSizeListener(this, mediaItem))
                    .load(FileUtils.toUri(mediaItem.getPath(), getContext()));
            request.transition(BitmapTransitionOptions.withCrossFade(300)).into(imageView);
            if (mediaItem.mediaObject instanceof VideoBean) {
                videoIconView.setVisibility(View.VISIBLE);
            } else {
                videoIconView.setVisibility(View.INVISIBLE);
            }
            if (mediaItem.selected) {
                selIconView.setVisibility(View.VISIBLE);
            } else {
                selIconView.setVisibility(View.INVISIBLE);
            }
            // In selection mode the menu icon is removed. Outside it, the selection mark is hidden
            // even when the item's flag is set.
            if (listener != null && ((ItemMenuListener) listener).fragment.selectionMode) {
                menuView.setVisibility(View.GONE);
            } else {
                menuView.setVisibility(View.VISIBLE);
                selIconView.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public void onRecycled() {
            if (boundItem == null || listener == null) {
                return;
            }
            String path = ((MediaItem) boundItem).getPath();
            // Drops the cached size for the path this holder showed, so the cache tracks only
            // bound rows.
            if (path != null && ((ItemMenuListener) listener).fragment.sizeCache != null) {
                ((ItemMenuListener) listener).fragment.sizeCache.remove(path);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == menuView) {
                MediaItem mediaItem = (MediaItem) v.getTag(R.id.tag_data);
                if (listener != null) {
                    ((ItemMenuListener) listener).onMenuClick(v, mediaItem);
                }
            }
        }

    }

    public class MediaAdapter extends BaseListAdapter {

        public MediaAdapter(List<ListItem> datas) {
            super(datas);
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Type 1 is a media row and type 2 is the ad slot, matching the rows built in
            // updateMediaList. Any other type gets no holder.
            if (viewType == 1) {
                View itemView = MediaBrowserFragment.this.getLayoutInflater().inflate(R.layout.item_mediabrowser, parent, false);
                holder = new MediaItemHolder(itemView, itemListener);
            } else if (viewType == 2) {
                View itemView = MediaBrowserFragment.this.getLayoutInflater().inflate(R.layout.mediabrowser_ad_container, parent, false);
                holder = new AdContainerHolder(itemView);
            }
            return holder;
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            Object oldData = oldItem.data;
            Object newData = newItem.data;
            // Media rows count as unchanged when path and selection match. An ad row never does,
            // so it is always rebound.
            if (oldData instanceof MediaItem && newData instanceof MediaItem) {
                MediaItem oldMediaItem = (MediaItem) oldData;
                MediaItem newMediaItem = (MediaItem) newData;
                return TextUtils.equals(oldMediaItem.getPath(), newMediaItem.getPath()) && oldMediaItem.selected == newMediaItem.selected;
            }

            return false;
        }


        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            // Rows are matched on view type alone, so any two media rows pass this check and
            // areContentsTheSame decides whether to rebind.
            return oldItem.viewType == newItem.viewType;
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            if (data instanceof MediaItem) {
                if (selectionMode) {
                    MediaItem mediaItem = (MediaItem) data;
                    if (mediaItem.selected) {
                        setItemSelected(mediaItem, false);
                        // Deselecting the last selected row ends selection mode.
                        if (selectedCount == 0) {
                            exitSelectionMode();
                        }
                    } else {
                        setItemSelected(mediaItem, true);
                    }

                } else {
                    onMediaClicked(((MediaItem) data).mediaObject);
                }
            }
        }


        @Override
        public void onItemLongClick(View v, int position, Object data) {
            if (data instanceof MediaItem) {
                if (!selectionMode) {
                    if (!selectionMode) {
                        mToolBar.setTitle("");
                        updateSelectionCount();
                        mSelLayout.setVisibility(View.VISIBLE);
                        selectionMode = true;


                        // Mirrors clearSelection: visible rows lose their menu icon right away,
                        // and rows outside the visible range are rebound through the adapter.
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        if (firstPosition > 0) {
                            adapter.notifyItemRangeChanged(0, firstPosition);
                        }

                        for (int i = firstPosition; i <= lastPosition; i++) {
                            RecyclerView.ViewHolder holder = mListView.findViewHolderForAdapterPosition(i);
                            if (holder instanceof MediaItemHolder) {
                                MediaItemHolder itemHolder = (MediaItemHolder) holder;
                                itemHolder.menuView.setVisibility(View.GONE);
                            }
                        }
                        if (lastPosition < (adapter.getItemCount() - 1)) {
                            adapter.notifyItemRangeChanged(lastPosition + 1, adapter.getItemCount() - lastPosition - 1);
                        }
                    }
                    // The long-pressed row becomes the first selection. A long press while already
                    // in selection mode does nothing.
                    setItemSelected((MediaItem) data, true);
                }
            }
        }
    }

    public class AlbumSelectCallback implements MediaGridView.Callback, MediaSetView.Callback {
        @Override
        public void onMediaPreview(MediaObject mediaObject) {

        }

        @Override
        public void onBackClick() {
            hideMediaSetView();
        }

        @Override
        public void onVisibleRectChanged(Rect rect) {

        }

        @Override
        public void onAlbumSelected(MediaSet mediaSet) {
            // Switching albums drops the current selection before the new album loads.
            if (selectionMode) {
                exitSelectionMode();
            }
            mAlbumNameView.setText(mediaSet.name);
            currentAlbumId = mediaSet.id;
            // The new album loads without showing the spinner.
            loadAlbum(MediaBrowserFragment.this, currentAlbumId);
            hideMediaSetView();

            if ("image/*".equals(getMediaType())) {
                EventLogger.logEvent("gallery_selPhotoAlbum", null);
            }
            else {
                EventLogger.logEvent("gallery_selVideoAlbum", null);
            }
        }

        @Override
        public void onBlankClick() {

        }
    }

    public interface ItemListener {

    }

    public class ItemMenuListener implements ItemListener {
        /**
         * The holders cast their listener to this class to read the fragment's selection mode and
         * size cache.
         */
        public final MediaBrowserFragment fragment = MediaBrowserFragment.this;

        public void onMenuClick(View anchor, final MediaItem item) {
            PopupMenu menu = new PopupMenu(requireActivity(), anchor);
            menu.inflate(R.menu.sr_list_item);
            // The popup acts on the pressed row's item through ItemMenuClickListener.
            menu.setOnMenuItemClickListener(new ItemMenuClickListener(this, item));
            menu.show();

        }

    }

    public static class AdContainerHolder extends BaseHolder {
        public Object nativeAd;
        public ViewGroup adContainer;

        public AdContainerHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.native_ad_container);
        }

        @Override
        public void onBind(Object data) {
            this.boundItem = data;
            nativeAd = null;
            // the ad slot stays collapsed
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.width = 0;
                lp.height = 0;
                itemView.requestLayout();
            }

        }
    }


}
