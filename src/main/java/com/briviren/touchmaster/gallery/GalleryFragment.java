/*
 * Shows the device's media as albums and lets the user open one album into a three-column grid or
 * select whole albums and delete their files. The album list always starts with a screenshot album
 * and a screen-record album, both read from the app's own folders, followed by the MediaStore
 * albums. loadMedia builds the album list on an io thread and hands it to onAlbumsLoaded on the
 * main thread, which wraps each album in an AlbumItem for AlbumAdapter. Loads are started by the
 * permission flow, a ContentObserver on the image and video tables, EventBus save events and
 * deletion, and are throttled through lastLoadTime and deferredLoad. The album list's visibility
 * is shared state: INVISIBLE marks an open album, and loadMedia, onAlbumsLoaded and onBackPressed
 * all read it.
 */
package com.briviren.touchmaster.gallery;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.lib.common.mediapicker.VideoAlbum;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.touchmaster.R;

import core.main.app.base.BaseFragment;
import core.main.app.gallery.AlbumItemDecoration;
import core.main.app.gallery.AlbumLoadErrorConsumer;
import core.main.app.gallery.AlbumLoadedConsumer;
import core.main.app.gallery.GridItemDecoration;
import core.main.app.gallery.LoadAlbumTask;
import core.main.app.gallery.LoadScreenRecordsTask;
import core.main.app.gallery.LoadScreenshotsTask;
import core.main.app.gallery.NavigationClickListener;
import core.main.app.gallery.PermissionButtonClickListener;
import core.main.app.gallery.RecordFileFilter;
import core.main.app.list.adapter.BaseHolder;
import core.main.app.list.adapter.BaseListAdapter;
import core.main.app.list.adapter.ListItem;
import com.briviren.touchmaster.app.support.utils.Utils;
import app.core.touch.record.ScreenRecordSavedEvent;
import app.screenshot.ui.CapUtils;
import app.screenshot.ui.ImageFileFilter;
import app.screenshot.ui.NewestFirstComparator;
import f.d.d.settings.Prefs;
import core.app.lib.base.event.CapSavedEvent;
import app.common.AppUtils;
import app.core.common.support.dialog.builder.ChoiceDialog;
import app.core.lib.common.PrefsStore;
import com.briviren.lib.util.media.MediaLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vendor.lib.common.effect.IconStyle;
import com.vendor.lib.common.util.FileUtils;
import com.vendor.lib.common.util.MediaUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import lib.base.util.DimensionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shared.core.touch.listeners.BackHandler;

/**
 * 系统媒体库
 */
public class GalleryFragment extends BaseFragment implements BackHandler
{
	/**
	 * Wraps a MediaSet with a selection flag. The flag is set by setAlbumSelected, selectAllItems
	 * and clearSelection, and it is read when a row is bound and when deleteSelectedAlbums
	 * collects the albums to delete.
	 */
	public static class AlbumItem
	{
		public MediaSet album;
		public boolean selected;

		public AlbumItem(MediaSet item)
		{
			album = item;
		}
	}

	/**
	 * Wraps one MediaObject of an open album; GridImageHolder.onBind reads selected to show or
	 * hide the selection icon.
	 */
	public static class MediaItem
	{
		public MediaObject media;
		public boolean selected;

		public MediaItem(MediaObject item)
		{
			media = item;
		}
	}

	/**
	 * Adapter for the album list. A tap either toggles selection (in select mode) or opens the
	 * album, and a long press enters select mode.
	 */
	public class AlbumAdapter extends BaseListAdapter
	{
		/**
		 * Fixed when the adapter is built; the menu handlers build a new adapter after a mode
		 * change so that new holders inflate the matching layout.
		 */
		public int mode;

		public AlbumAdapter(List<ListItem> data, int mode)
		{
			super(data);
			this.mode = mode;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
			viewType)
		{
			// Only view type 1 gets a holder; createAlbumSections wraps every album with that
			// type.
			AlbumHolder holder = null;
			if (viewType == 1)
			{
				int resId = mode == 1 ? R.layout
					.item_gallery_album_grid : R.layout
					.item_gallery_album_list;
				holder = new AlbumHolder(GalleryFragment.this.inflater.inflate(resId, parent,
					false));
			}
			return holder;
		}


		@Override
		public boolean areItemsTheSame(ListItem oldItem, ListItem newItem)
		{
			// Items count as the same only when count, name and cover path all match. An album
			// going from 10 to 11 files is therefore treated as a removed item plus an inserted
			// one rather than a changed row.
			AlbumItem oldData = (AlbumItem) oldItem.data;
			AlbumItem newData = (AlbumItem) newItem.data;
			return oldData.album.count == newData.album.count && TextUtils.equals
				(oldData.album.name, newData.album.name) && TextUtils.equals(oldData
				.album.coverPath, newData.album.coverPath);
		}

		@Override
		public boolean areContentsTheSame(ListItem oldItem,
		                                  ListItem newItem)
		{
			// Only two album rows (type 1) can have equal contents, and equality here is just the
			// album id.
			if (oldItem.viewType == newItem.viewType && oldItem.viewType == 1)
			{
				AlbumItem oldData = (AlbumItem) oldItem.data;
				AlbumItem newData = (AlbumItem) newItem.data;
				return oldData.album.id == newData.album.id;
			}
			return false;
		}

		@Override
		public void onItemClick(View v, int viewType, Object data)
		{
			// In select mode a tap only toggles selection and never opens an album. Deselecting
			// the last selected album leaves select mode: with selectedCount at 1, a tap on that
			// album brings it to 0 and exitSelectMode runs.
			if (selectMode)
			{
				if (data instanceof AlbumItem)
				{
					AlbumItem albumItem = (AlbumItem) data;
					if (albumItem.selected)
					{
						setAlbumSelected(GalleryFragment.this, albumItem, false);
						if (selectedCount == 0)
						{
							exitSelectMode();
						}
					}
					else
					{
						setAlbumSelected(GalleryFragment.this, albumItem, true);
					}
				}
				return;
			}
			if (data instanceof AlbumItem)
			{
				AlbumItem albumItem = (AlbumItem) data;
				//重复点击
				if (currentAlbumId == albumItem.album.id && gridAdapter != null)
				{
					// The grid still holds this album's items from the earlier load, so it is
					// shown again without reloading. An album that loaded empty is loaded again.
					mAlbumRecyclerView.setVisibility(View.INVISIBLE);
					mGridRecyclerView.setVisibility(View.VISIBLE);
					mToolBar.setNavigationIcon(R.drawable.actionbar_back);
					mToolBar.setTitle(albumItem.album.name);
					return ;
				}
				// cancel a load that is still running
				if ( albumDisposable != null && !albumDisposable.isDisposed())
				{
					albumDisposable.dispose();
				}
				int albumId = albumItem.album.id;
				Single<List<MediaObject>> single = null;
				// The screen-record and screenshot albums are matched by the cached bucket ids of
				// the app's folders and loaded by their own tasks; any other album is loaded by
				// bucket id through LoadAlbumTask.
				if (albumId == getScreenRecordAlbumId())
				{
					single = Single.fromCallable(new LoadScreenRecordsTask(GalleryFragment.this));
				}
				else if (albumId == getScreenshotAlbumId())
				{
					single = Single.fromCallable(new LoadScreenshotsTask(GalleryFragment.this));
				}
				else
				{
					single = Single.fromCallable(new LoadAlbumTask(GalleryFragment.this,
						albumId));
				}
				// The task runs on an io thread and its result arrives on the main thread. The
				// disposable is kept so that the next album tap or onDestroy can cancel it.
				albumDisposable = single
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new AlbumLoadedConsumer(GalleryFragment.this, albumItem),
						new AlbumLoadErrorConsumer(GalleryFragment.this));
			}
		}

		@Override
		public void onItemLongClick(View v, int viewType, Object data)
		{
			// A long press in select mode does nothing. Outside it, the toolbar is switched to
			// selection, the counter bar is shown and the pressed album becomes the first one
			// selected.
			if (data instanceof AlbumItem)
			{
				if (!selectMode)
				{
					if (!selectMode)
					{
						mToolBar.setNavigationIcon(R.drawable.actionbar_back);
						mToolBar.setTitle("");
						updateSelectedCount();
						mSelLayout.setVisibility(View.VISIBLE);
						selectMode = true;
						updateMenu();
					}
					setAlbumSelected(GalleryFragment.this, (AlbumItem) data, true);
				}
			}
		}
	}

	/**
	 * Holder for an album row, used with both the grid and the list layout; it shows a cover, the
	 * album name and the file count.
	 */
	public static class AlbumHolder extends BaseHolder
	{
		public ImageView imageView;
		public TextView titleView;
		public TextView summaryView;
		public View clickView;
		public ImageView videoIcon;
		public ImageView selIcon;

		public AlbumHolder(View hostView)
		{
			super(hostView);
			imageView = (ImageView) hostView
				.findViewById(R.id.image);
			titleView = (TextView) hostView
				.findViewById(android.R.id.title);
			summaryView = (TextView) hostView
				.findViewById(android.R.id.summary);
			videoIcon = (ImageView) hostView.findViewById(R.id.video_icon);
			selIcon = (ImageView) hostView.findViewById(R.id.sel_icon);
			clickView = hostView.findViewById(R.id.click_view);
			MediaUtils.tint(videoIcon, new IconStyle(0), 0xCCFFFFFF);
		}

		@Override
		public void onBind(Object obj)
		{
			AlbumItem item = (AlbumItem) obj;
			boundItem = item;
			// An empty album shows a tinted, centred placeholder on a background colour instead of
			// a cover. The screen-record and screenshot albums use their menu icons as that
			// placeholder.
			if (item.album.count == 0)
			{
				imageView.setColorFilter(getContext().getResources()
					.getColor(R.color.empty_gallery_icon));
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setBackgroundColor(getContext().getResources()
					.getColor(R.color.empty_gallery_bg));
				if (item.album.id == getScreenRecordAlbumId())
				{
					imageView.setImageResource(R.drawable.menu_screen_record);
				}
				else if (item.album.id == getScreenshotAlbumId())
				{
					imageView.setImageResource(R.drawable.menu_screenshot);
				}
			}
			else
			{
				// The filter, background and scale type are reset because a recycled holder may
				// last have shown an empty album.
				imageView.setColorFilter(null);
				imageView.setBackground(null);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Glide.with(getContext()).load(item.album.coverPath)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(imageView);
			}

			// Video albums show the video badge, except for an empty screen-record album, which
			// hides it with GONE; photo albums hide it with INVISIBLE.
			if (item.album instanceof VideoAlbum)
			{
				if (item.album.id == getScreenRecordAlbumId()
					&& item.album.count == 0)
				{
					videoIcon.setVisibility(View.GONE);
				}
				else
				{
					videoIcon.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				videoIcon.setVisibility(View.INVISIBLE);
			}
			if (item.selected)
			{
				selIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				selIcon.setVisibility(View.INVISIBLE);
			}
			titleView.setText(item.album.name);
			// The summary line is the album's file count as a plain number.
			summaryView.setText(String.valueOf(item.album.count));
		}


		/**
		 * Returns the row's click_view when the layout has one and falls back to the whole row
		 * when it does not.
		 */
		@Override
		public View getClickView()
		{
			if (clickView != null)
			{
				return clickView;
			}
			return itemView;
		}
	}

	/**
	 * Adapter for the open album's grid. Items are identified by file path, and their contents by
	 * media id.
	 */
	public class GridImageAdapter extends BaseListAdapter
	{

		public GridImageAdapter(List<ListItem> data)
		{
			super(data);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
			viewType)
		{
			// One layout serves every view type; this uses the fragment's own inflater rather than
			// the inflater field.
			return new GridImageHolder(GalleryFragment.this.getLayoutInflater().inflate(R.layout
				.item_gallery_grid_image, parent, false));
		}


		@Override
		public boolean areItemsTheSame(ListItem oldItem, ListItem newItem)
		{
			MediaItem oldData = (MediaItem) oldItem.data;
			MediaItem newData = (MediaItem) newItem.data;
			return TextUtils.equals
				(oldData.media.path, newData.media.path);
		}

		@Override
		public boolean areContentsTheSame(ListItem oldItem,
		                                  ListItem newItem)
		{
			// Type 2 is the view type that showGridItems gives every grid item.
			if (oldItem.viewType == newItem.viewType && oldItem.viewType == 2)
			{
				MediaItem oldData = (MediaItem) oldItem.data;
				MediaItem newData = (MediaItem) newItem.data;
				return oldData.media.id == newData.media.id;
			}
			return false;
		}
	}

	public class GridImageHolder extends BaseHolder
	{
		public ImageView imageView;
		public ImageView videoIcon;
		public ImageView selIcon;
		public View clickView;

		public GridImageHolder(View hostView)
		{
			super(hostView);
			imageView = (ImageView) hostView.findViewById(R.id.image);
			videoIcon = (ImageView) hostView.findViewById(R.id.video_icon);
			selIcon = (ImageView) hostView.findViewById(R.id.sel_icon);
			clickView = hostView.findViewById(R.id.click_view);
			MediaUtils.tint(videoIcon, new IconStyle(0), 0xCCFFFFFF);
		}

		@Override
		public void onBind(Object obj)
		{
			MediaItem item = (MediaItem) obj;
			boundItem = item;
			// Glide loads the file path for images and for videos alike, so a video shows a frame
			// as its thumbnail.
			Glide.with(getContext()).load(item.media.path)
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(imageView);
			if (item.media instanceof VideoBean)
			{
				videoIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				videoIcon.setVisibility(View.INVISIBLE);
			}

			if (item.selected)
			{
				selIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				selIcon.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public View getClickView()
		{
			if (clickView != null)
			{
				return clickView;
			}
			return itemView;
		}

	}

	/**
	 * ButterKnife fills these in onCreateView; they are only usable while the view exists.
	 */
	@BindView(R.id.toolbar)
	public BeyondToolBar mToolBar;

	@BindView(R.id.album_recyclerview)
	public RecyclerView mAlbumRecyclerView;

	@BindView(R.id.grid_recyclerview)
	public RecyclerView mGridRecyclerView;

	@BindView(R.id.loading_view)
	public View mLoadingView;

	@BindView(R.id.empty_view)
	public View mEmptyView;

	@BindView(R.id.sel_layout)
	public View mSelLayout;

	@BindView(R.id.sel_text)
	public TextView mSelTextView;

	public AlbumAdapter albumAdapter;
	public GridImageAdapter gridAdapter;

	/**
	 * One AlbumItem per MediaSet from the last non-empty load, in load order: screenshots, screen
	 * records, then the MediaStore albums. displayAlbums holds the same items wrapped with view
	 * type 1, and gridItems holds the open album's items wrapped with type 2.
	 */
	public List<AlbumItem> albums;
	public List<ListItem> displayAlbums;
	public List<ListItem> gridItems;
	/**
	 * Main-looper handler that delivers the ContentObserver callbacks and runs deferredLoad, so
	 * that loadMedia always runs on the main thread.
	 */
	public Handler handler;

	/**
	 * Bucket ids cached across all instances. A value of 0 means "not computed yet", so the
	 * getters compute them on first use.
	 */
	public static int screenshotAlbumId;
	public static int screenRecordAlbumId;

	/**
	 * Start time in milliseconds of the last album-list load, used for the one-second throttle in
	 * loadMedia. deleteSelectedAlbums resets it to 0 so that the reload after deletion is not
	 * delayed by the throttle.
	 */
	public long lastLoadTime;
	/**
	 * Starts at -1 so that no album matches it; onItemClick compares it with the tapped album to
	 * decide whether the existing grid can be shown again.
	 */
	public int currentAlbumId = -1;
	public SparseArray<List<MediaObject>> gridSelections;
	/**
	 * 1 is grid (2 spans), 2 is list (1 span). Saved under "gallery_showmode" in onPause and read back
	 * with default 2 in onCreate.
	 */
	public int showMode;
	/**
	 * loadDisposable belongs to the album-list load, and while it is not disposed loadMedia puts
	 * new calls off. albumDisposable belongs to the load of a single album's contents.
	 */
	public Disposable loadDisposable;
	public Disposable albumDisposable;
	/**
	 * A load that loadMedia put off; several calls put off together make one load.
	 */
	public final Runnable deferredLoad = new Runnable()
	{
		@Override
		public void run()
		{
			loadMedia(7);
		}
	};
	/**
	 * Set in onCreateView and used by AlbumAdapter to inflate album rows.
	 */
	public LayoutInflater inflater;
	/**
	 * Layout manager of the album list. switchShowMode changes its span count, and select-all and
	 * clear read its visible range from it.
	 */
	public GridLayoutManager gridLayoutManager;
	public View rootView;
	public GalleryObserver mediaObserver;

	/**
	 * selectMode switches taps from opening albums to toggling selection. permissionRequested
	 * holds the rationale answer taken just before the permission request. permissionView is
	 * inflated from its stub on the first denial and reused after that. selectedCount is compared
	 * with the size of albums to pick the menu items.
	 */
	public boolean selectMode;
	public boolean permissionRequested;
	public View permissionView;
	public int selectedCount;

	//变换显示模式
	public static void switchShowMode(GalleryFragment fragment, int mode)
	{
		if (fragment.showMode != mode)
		{
			fragment.showMode = mode;
			if (mode == 1)
			{
				fragment.gridLayoutManager.setSpanCount(2);
				GridLayoutAnimationController lac = (GridLayoutAnimationController)
					AnimationUtils.loadLayoutAnimation(fragment.requireContext(), R.anim.la_gallery_enter_grid);
				fragment.mAlbumRecyclerView.setLayoutAnimation(lac);
			}
			else if (mode == 2)
			{
				fragment.gridLayoutManager.setSpanCount(1);
				LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation
					(fragment.requireContext(), R.anim.la_gallery_enter_list);
				fragment.mAlbumRecyclerView.setLayoutAnimation(lac);
			}
		}
	}

	public Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar
		.OnMenuItemClickListener()
	{

		// Always reports the item as handled. Each mode item switches the span count and then
		// installs a new adapter, because AlbumAdapter keeps its mode from construction; diffing
		// is turned on as in onAlbumsLoaded.
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
			switch (item.getItemId())
			{
				case R.id.mode_grid:
				{
					switchShowMode(GalleryFragment.this, 1);
					albumAdapter = new AlbumAdapter(displayAlbums,
						showMode);
					albumAdapter.useDiff = true;
					mAlbumRecyclerView.setAdapter(albumAdapter);
				}
				break;
				case R.id.mode_list:
				{
					switchShowMode(GalleryFragment.this, 2);
					albumAdapter = new AlbumAdapter(displayAlbums,
						showMode);
					albumAdapter.useDiff = true;
					mAlbumRecyclerView.setAdapter(albumAdapter);
				}
				break;
				case R.id.sel_all:
				{
					selectAllStatic(GalleryFragment.this);
				}
				break;
				case R.id.unsel_all:
				{
					unselectAllStatic(GalleryFragment.this);
				}
				break;
				case R.id.delete:
				{
					deleteSelectedAlbums();
				}
				break;
				default:
					break;
			}
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Both the observer callbacks and deferredLoad run through this main-looper handler, which
		// is needed because loadMedia touches views.
		handler = new Handler(Looper.getMainLooper());
		mediaObserver = new GalleryObserver(handler);
		// The default 2 means the list layout when no mode has been saved yet.
		showMode = PrefsStore.getInt("gallery_showmode", 2);
		try
		{
			// With notifyForDescendants set to false, only notifications for these exact table
			// URIs reach the observer.
			requireContext().getContentResolver().registerContentObserver(MediaStore.Images.Media
				.EXTERNAL_CONTENT_URI, false, mediaObserver);
			requireContext().getContentResolver().registerContentObserver(MediaStore.Video.Media
				.EXTERNAL_CONTENT_URI, false, mediaObserver);
		}
		catch (Throwable ignored)
		{
		}
		try
		{
			// Paired with the call in onDestroy(). Failures are ignored here as well.
			EventBus.getDefault().register(this);
		}
		catch (Throwable e)
		{
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	              Bundle savedInstanceState)
	{
		// The views must be bound before anything below touches the toolbar or the lists.
		rootView = inflater.inflate(R.layout.layout_gallery, container, false);
		ButterKnife.bind(this, rootView);
		this.inflater = LayoutInflater.from(requireContext());

		mToolBar.inflateMenu(R.menu.gallery);
		// updateMenu looks up the menu items by id, so it must run after inflateMenu.
		updateMenu();
		mToolBar.setOnMenuItemClickListener(menuItemListener);
		mToolBar.setTitleTextColor(0xffffffff);
		mToolBar.setNavigationOnClickListener(new NavigationClickListener(this));
		setGalleryTitle();

		// The album list gets 6dp horizontal and 3dp vertical spacing, the grid gets 1.5dp, and an
		// open album always uses three columns.
		int hSpacing = DimensionUtils.dp2px(6);
		int vSpacing = DimensionUtils.dp2px(3);
		AlbumItemDecoration albumItemDecoration = new AlbumItemDecoration(this, hSpacing, vSpacing);
		mAlbumRecyclerView.addItemDecoration(albumItemDecoration);
		// showMode 1 gives 2 spans; every other value gives 1.
		int spanCount = showMode == 1 ? 2 : 1;
		gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
		mAlbumRecyclerView.setLayoutManager(gridLayoutManager);

		int spacing = DimensionUtils.dp2px(1.5f);
		GridItemDecoration itemDecoration = new GridItemDecoration
			(this, spacing);
		mGridRecyclerView.addItemDecoration(itemDecoration);
		mGridRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		// On M and later, a missing storage permission is requested with code 1, and loading waits
		// for the result in onRequestPermissionsResult. Otherwise media loads at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (!AppUtils.hasPermission(requireContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				permissionRequested = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
			else
			{
				loadMedia(1);
			}
		}
		else
		{
			loadMedia(1);
		}

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		// Everything registered or started by this fragment is released here, in the reverse order
		// of setup.
		super.onDestroy();
		try
		{
			// One unregister call removes the observer from both URIs registered in onCreate.
			requireContext().getContentResolver().unregisterContentObserver(mediaObserver);
		}
		catch (Throwable e)
		{
		}
		try
		{
			EventBus.getDefault().unregister(this);
		}
		catch (Throwable e)
		{
		}
		// Loads still running and a put-off load no longer reach this fragment.
		if (loadDisposable != null)
		{
			loadDisposable.dispose();
		}
		if (albumDisposable != null)
		{
			albumDisposable.dispose();
		}
		handler.removeCallbacks(deferredLoad);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// onRequestPermissionsResult checks rootView before inflating the permission stub, so a result arriving after the
		// view is gone inflates nothing.
		rootView = null;
	}

	/**
	 * Wraps every album with view type 1, the only type AlbumAdapter builds holders for.
	 */
	public final List<ListItem> createAlbumSections()
	{
		return ListItem.wrapAll
			(albums, 1);
	}

	/**
	 * Opens an album. The album list is hidden with INVISIBLE rather than GONE because the other
	 * methods read INVISIBLE as "an album is open".
	 */
	public final void showGridItems(AlbumItem albumItem, List<MediaObject> items)
	{
		mToolBar.setNavigationIcon(R.drawable.actionbar_back);
		mToolBar.setTitle(albumItem.album.name);
		mAlbumRecyclerView.setVisibility(View.INVISIBLE);
		// A null or empty list shows the empty view instead of the grid. The previous grid adapter
		// stays on the grid view, but gridAdapter is cleared so that a repeat tap loads again.
		if (items == null || items.isEmpty())
		{
			mGridRecyclerView.setVisibility(View.INVISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
			gridAdapter = null;
		}
		else
		{
			// Each media object is wrapped in a MediaItem and then in a type-2 ListItem, the type
			// that areContentsTheSame expects.
			List<MediaItem> data = new ArrayList<>(items.size());
			for (MediaObject item : items)
			{
				MediaItem mediaItem = new MediaItem(item);
				data.add(mediaItem);
			}
			gridItems = ListItem.wrapAll(data, 2);
			// Each album that is opened gets a fresh adapter instead of a setData call on the old
			// one.
			gridAdapter = new GridImageAdapter(gridItems);
			mGridRecyclerView.setAdapter(gridAdapter);
			mGridRecyclerView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes an open album. Making the album list VISIBLE clears the open-album marker, and
	 * gridAdapter is kept so that tapping the same album again can show its grid without a reload.
	 */
	public final void showAlbumList()
	{
		mGridRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mAlbumRecyclerView.setVisibility(View.VISIBLE);
		mToolBar.setNavigationIcon(null);
		setGalleryTitle();
	}

	/**
	 * Does nothing outside select mode. The selection is cleared only when something is selected,
	 * and updateMenu runs last so that it sees selectMode as false.
	 */
	public final void exitSelectMode()
	{
		if (!selectMode)
		{
			return;
		}
		mToolBar.setNavigationIcon(null);
		setGalleryTitle();
		mSelLayout.setVisibility(View.GONE);
		selectMode = false;
		if (selectedCount > 0)
		{
			clearSelection();
		}
		updateMenu();
	}

	/**
	 * The flag is always set. The icon, selectedCount, the menu and the counter text change only
	 * when a holder is found at the row's adapter position.
	 */
	public static void setAlbumSelected(GalleryFragment fragment,
	                                    AlbumItem albumItem,
	                                    boolean selected)
	{
		albumItem.selected = selected;
		int position = fragment.albumAdapter.indexOf(albumItem);
		AlbumHolder albumHolder = (AlbumHolder)
			fragment.mAlbumRecyclerView.findViewHolderForAdapterPosition(position);
		if (albumHolder != null)
		{
			if (selected)
			{
				albumHolder.selIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				albumHolder.selIcon.setVisibility(View.INVISIBLE);
			}
			if (selected)
			{
				fragment.selectedCount++;
			}
			else
			{
				fragment.selectedCount--;
			}
			fragment.updateMenu();
			fragment.updateSelectedCount();
		}
	}

	/**
	 * Sets every flag and sets selectedCount to the size of albums.
	 */
	public final void selectAllItems()
	{
		selectedCount = Utils.size(albums);
		if (albums != null)
		{
			for (AlbumItem item : albums)
			{
				item.selected = true;
			}
		}
		// Visible rows are updated in place. Rows above and below the visible range are refreshed
		// through the adapter instead.
		int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
		int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
		// Example with 20 rows where rows 3 to 7 are visible: positions 0 to 2 are refreshed
		// through the adapter, rows 3 to 7 get their icon set in place, and the block below
		// refreshes rows 8 to 19.
		if (firstPosition > 0)
		{
			albumAdapter.notifyItemRangeChanged(0, firstPosition);
		}
		for (int i = firstPosition; i <= lastPosition; i++)
		{
			RecyclerView.ViewHolder holder = mAlbumRecyclerView.findViewHolderForAdapterPosition(i);
			if (holder instanceof AlbumHolder)
			{
				AlbumHolder albumHolder = (AlbumHolder) holder;
				albumHolder.selIcon.setVisibility(View.VISIBLE);
			}
		}
		// refresh the items below the visible range
		if (lastPosition < albumAdapter.getItemCount() - 1)
		{
			// Example: with getItemCount() at 20 and lastPosition 7, itemCount is 20 - 7 - 1 = 12,
			// covering positions 8 to 19.
			int itemCount = albumAdapter.getItemCount() - lastPosition - 1;
			albumAdapter.notifyItemRangeChanged(lastPosition + 1, itemCount);
		}
		updateMenu();
		updateSelectedCount();
	}

	/**
	 * Same structure as selectAllItems, but every flag is cleared and the visible icons are
	 * hidden.
	 */
	public final void clearSelection()
	{
		selectedCount = 0;
		if (albums != null)
		{
			for (AlbumItem item : albums)
			{
				item.selected = false;
			}
		}
		int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
		int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
		if (firstPosition > 0)
		{
			albumAdapter.notifyItemRangeChanged(0, firstPosition);
		}
		for (int i = firstPosition; i <= lastPosition; i++)
		{
			RecyclerView.ViewHolder holder = mAlbumRecyclerView.findViewHolderForAdapterPosition(i);
			if (holder instanceof AlbumHolder)
			{
				AlbumHolder albumHolder = (AlbumHolder) holder;
				albumHolder.selIcon.setVisibility(View.INVISIBLE);
			}
		}
		if (lastPosition < albumAdapter.getItemCount() - 1)
		{
			int itemCount = albumAdapter.getItemCount() - lastPosition - 1;
			albumAdapter.notifyItemRangeChanged(lastPosition + 1, itemCount);
		}
		updateMenu();
		updateSelectedCount();
	}

	/**
	 * Needs the inflated menu, since it looks items up by id. With 5 albums, 5 selected shows
	 * unsel_all and 3 selected shows sel_all; delete appears only above 0. Outside select mode
	 * only the mode item is shown.
	 */
	public final void updateMenu()
	{
		Menu menu = mToolBar.getMenu();
		MenuItem deleteItem = menu.findItem(R.id.delete);
		MenuItem selAllItem = menu.findItem(R.id.sel_all);
		MenuItem unselAllItem = menu.findItem(R.id.unsel_all);
		MenuItem modeItem = menu.findItem(R.id.mode);
		if (selectMode)
		{
			modeItem.setVisible(false);
			deleteItem.setVisible(selectedCount > 0);
			boolean isAll = selectedCount == Utils.size(albums);
			if (isAll)
			{
				selAllItem.setVisible(false);
				unselAllItem.setVisible(true);
			}
			else
			{
				selAllItem.setVisible(true);
				unselAllItem.setVisible(false);
			}
		}
		else
		{
			modeItem.setVisible(true);
			deleteItem.setVisible(false);
			selAllItem.setVisible(false);
			unselAllItem.setVisible(false);
		}
	}

	public final void updateSelectedCount()
	{
		int totalCount = Utils.size(albums);
		// Locale.US keeps the digits ASCII on every device locale; 3 of 12 selected shows as
		// "3/12".
		String text = String.format(Locale.US, "%d/%d", selectedCount, totalCount);
		mSelTextView.setText(text);
	}

	/**
	 * Two gates put calls off. A running load reschedules deferredLoad one second out, replacing
	 * any earlier post, so a burst of calls collapses into one later load. Because deferredLoad
	 * calls this method again, it keeps re-posting every second until the running load finishes.
	 */
	public final void loadMedia(final int options)
	{
		// While a load runs, the call is put off by a second.
		if (loadDisposable == null || loadDisposable.isDisposed())
		{
		}
		else
		{
			handler.removeCallbacks(deferredLoad);
			handler.postDelayed(deferredLoad, 1000);
			return;
		}
		// Calls within 1000 ms of the last start are put off until that second is over. A load
		// started at 5000 ms puts off a call at 5800 ms to 6000 ms and accepts one at 6000 ms.
		if ((System.currentTimeMillis() - lastLoadTime) < 1000)
		{
			handler.removeCallbacks(deferredLoad);
			handler.postDelayed(deferredLoad, 1000 - (System.currentTimeMillis() - lastLoadTime));
			return;
		}
		lastLoadTime = System.currentTimeMillis();

		// The loading view appears only when the list has nothing to show, so a reload never
		// covers albums already on screen.
		if (albumAdapter == null || albumAdapter.getItemCount() == 0)
		{
			mLoadingView.setVisibility(View.VISIBLE);
		}
		// An open album keeps its empty view.
		if (mAlbumRecyclerView.getVisibility() != View.INVISIBLE)
		{
			mEmptyView.setVisibility(View.GONE);
		}
		// The callable runs on an io thread. It always adds the screenshot and screen-record
		// albums, so a successful result never has fewer than two entries.
		loadDisposable = Single.fromCallable(new Callable<List<MediaSet>>()
		{
			@Override
			public List<MediaSet> call() throws Exception
			{
				List<MediaSet> sets = new ArrayList<>();
				MediaSet screenshotAlbum = buildScreenshotAlbum(GalleryFragment.this);
				sets.add(screenshotAlbum);

				// When the folder is missing or holds no matching files, count and cover keep
				// their defaults, and AlbumHolder then shows the empty placeholder. Otherwise the
				// cover is the first file after sorting with NewestFirstComparator.
				MediaSet screenRecAlbum = new VideoAlbum();
				screenRecAlbum.name = getString(R.string.my_screenrecord);
				screenRecAlbum.id = getScreenRecordAlbumId();
				String dirPath = CapUtils.getRecordDir();
				File dir = new File(dirPath);
				if (dir.exists())
				{
					File[] files = dir.listFiles(new RecordFileFilter(GalleryFragment.this));
					if (files != null && files.length > 0)
					{
						Arrays.sort(files, new NewestFirstComparator());
						File file = files[0];
						screenRecAlbum.count = files.length;
						screenRecAlbum.coverPath = file.getAbsolutePath();
					}
				}
				sets.add(screenRecAlbum);
				// An exception thrown anywhere in this callable goes to the error consumer, which
				// passes null to onAlbumsLoaded and so shows the empty view.
				List<MediaSet> imagesAlbums = MediaLoader.loadAlbums(requireContext());
				if (imagesAlbums != null && !imagesAlbums.isEmpty())
				{
					// the screenshot and screen record albums are already added above
					Iterator<MediaSet> iterator = imagesAlbums.iterator();
					// MediaStore also lists the app's own two folders as buckets; removing those
					// ids keeps each of them from appearing twice.
					int screenshotAlbumId = getScreenshotAlbumId();
					int screenRecordAlbumId = getScreenRecordAlbumId();
					while (iterator.hasNext())
					{
						int id = iterator.next().id;
						if (id == screenRecordAlbumId
							|| id == screenshotAlbumId)
						{
							iterator.remove();
						}
					}
					if (!imagesAlbums.isEmpty())
					{
						sets.addAll(imagesAlbums);
					}
				}
				return sets;
			}
		})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Consumer<List<MediaSet>>()
			{
				@Override
				public void accept(List<MediaSet> value) throws Exception
				{
					onAlbumsLoaded(GalleryFragment.this, value);
				}
			}, new Consumer<Throwable>()
			{
				@Override
				public void accept(Throwable ex) throws Exception
				{
					onAlbumsLoaded(GalleryFragment.this, null);
				}
			});

	}

	/**
	 * A non-empty result leaves select mode and rebuilds every AlbumItem unselected. The adapter is
	 * created once and later given new data with diffing on. An open album (the album list
	 * INVISIBLE) stays in front; back shows the new list.
	 */
	public static void onAlbumsLoaded(GalleryFragment fragment, List<MediaSet> mediaSets)
	{
		// Since loadMedia always returns at least two albums on success, the empty branch below is
		// reached from loadMedia only through its error consumer.
		fragment.mLoadingView.setVisibility(View.GONE);
		if (mediaSets == null || mediaSets.isEmpty())
		{
			fragment.mAlbumRecyclerView.setVisibility(View.GONE);
			fragment.mEmptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Select mode is left before the items are rebuilt, so its clearing still runs over
			// the old items, and selectedCount is back to 0 for the new, unselected ones.
			fragment.exitSelectMode();
			fragment.albums = new ArrayList<>(mediaSets.size());
			for (MediaSet mediaSet : mediaSets)
			{
				AlbumItem item = new AlbumItem(mediaSet);
				fragment.albums.add(item);
			}
			// Read before any visibility changes, so the open album and its empty view stay as
			// they are.
			boolean albumOpen = fragment.mAlbumRecyclerView.getVisibility() == View.INVISIBLE;
			if (!albumOpen)
			{
				fragment.mEmptyView.setVisibility(View.GONE);
			}
			fragment.displayAlbums = fragment.createAlbumSections();
			if (fragment.albumAdapter == null)
			{
				fragment.albumAdapter = fragment.new AlbumAdapter(fragment.displayAlbums, fragment.showMode);
				fragment.albumAdapter.useDiff = true;
				fragment.mAlbumRecyclerView.setAdapter(fragment.albumAdapter);
			}
			else
			{
				// With useDiff set, the new list is applied through areItemsTheSame and
				// areContentsTheSame.
				fragment.albumAdapter.setData(fragment.displayAlbums);
			}
			if (!albumOpen)
			{
				fragment.mAlbumRecyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Computed from the screenshot save folder on first use and then cached; a bucket id of 0
	 * would be looked up again on every call.
	 */
	public static int getScreenshotAlbumId()
	{
		if (screenshotAlbumId == 0)
		{
			String bucket = CapUtils.getSaveDir();
			screenshotAlbumId = MediaLoader.getBucketId(bucket);
		}
		return screenshotAlbumId;
	}

	/**
	 * Builds the screenshot album from the save folder with ImageFileFilter; as with screen
	 * records, an empty or missing folder leaves count and cover at their defaults.
	 */
	public static MediaSet buildScreenshotAlbum(GalleryFragment
		                                            fragment)
	{
		MediaSet screenshotAlbum = new PhotoAlbum();
		screenshotAlbum.name = fragment.getString(R.string.my_screenshot);
		screenshotAlbum.id = getScreenshotAlbumId();
		String dirPath = CapUtils.getSaveDir();
		File dir = new File(dirPath);
		if (dir.exists())
		{
			File[] files = dir.listFiles(new ImageFileFilter());
			if (files != null && files.length > 0)
			{
				Arrays.sort(files, new NewestFirstComparator());
				File file = files[0];
				screenshotAlbum.count = files.length;
				screenshotAlbum.coverPath = file.getAbsolutePath();
			}
		}
		return screenshotAlbum;
	}

	/**
	 * Same lazy caching as getScreenshotAlbumId, using the screen-record folder.
	 */
	public static int getScreenRecordAlbumId()
	{
		if (screenRecordAlbumId == 0)
		{
			String bucket = CapUtils.getRecordDir();
			screenRecordAlbumId = MediaLoader.getBucketId(bucket);
		}
		return screenRecordAlbumId;
	}

	@Override
	public boolean handleBackPress()
	{
		return onBackPressed();
	}

	@Override
	public boolean onBackPressed()
	{
		// Back is handled in order: leave select mode, then close an open album, and otherwise
		// return false so that the host handles it.
		if (selectMode)
		{
			exitSelectMode();
			return true;
		}
		// An open album hides the album list; an empty album shows the empty view instead of the grid.
		if (mGridRecyclerView.getVisibility() == View.VISIBLE || mAlbumRecyclerView.getVisibility() == View.INVISIBLE)
		{
			showAlbumList();
			return true;
		}
		return false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Saves the layout mode each time the fragment pauses.
		Prefs.setIntPref("gallery_showmode", showMode);
	}


	/**
	 * After a confirmation, deletes every file of the selected albums as the media browser does:
	 * the file, then its MediaStore row. The album list is then loaded again.
	 */
	public final void deleteSelectedAlbums()
	{
		ChoiceDialog.Builder mb = ChoiceDialog.builder();
		mb.type = 4;
		mb.title = getString(R.string.tip);
		mb.message = getString(R.string.del_confirm);
		mb.positiveText = getString(android.R.string.ok);
		mb.negativeText = getString(android.R.string.cancel);
		mb.buttonListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which != DialogInterface.BUTTON_POSITIVE)
				{
					return;
				}
				// The tasks are collected before exitSelectMode, because that call clears every
				// selected flag.
				final List<Callable<List<MediaObject>>> tasks = new ArrayList<>();
				for (AlbumItem item : albums)
				{
					int albumId = item.album.id;
					if (!item.selected)
					{
						continue;
					}
					if (albumId == getScreenRecordAlbumId())
					{
						tasks.add(new LoadScreenRecordsTask(GalleryFragment.this));
					}
					else if (albumId == getScreenshotAlbumId())
					{
						tasks.add(new LoadScreenshotsTask(GalleryFragment.this));
					}
					else
					{
						tasks.add(new LoadAlbumTask(GalleryFragment.this, albumId));
					}
				}
				exitSelectMode();
				Single.fromCallable(new Callable<Integer>()
				{
					@Override
					public Integer call() throws Exception
					{
						// count counts the files whose delete call returned true. A MediaStore row
						// is removed only for a deleted file whose media has a positive id.
						int count = 0;
						for (Callable<List<MediaObject>> task : tasks)
						{
							for (MediaObject media : task.call())
							{
								if (FileUtils.delete(requireContext(), media.path))
								{
									count++;
									if (media.id > 0)
									{
										MediaSessionCompat.deleteMediaRow(requireContext(), media);
									}
								}
							}
						}
						return count;
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>()
				{
					@Override
					public void accept(Integer count) throws Exception
					{
						// Clearing lastLoadTime lets the reload pass the one-second gate; a load
						// that is still running still puts it off.
						lastLoadTime = 0;
						loadMedia(6);
					}
				}, new Consumer<Throwable>()
				{
					@Override
					public void accept(Throwable ex) throws Exception
					{
					}
				});
			}
		};
		AppUtils.showDialog(requireActivity(), mb.build());
	}

	public final void setGalleryTitle()
	{
		mToolBar.setTitle(R.string.nav_gallery);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Checks every entry of the result for the storage permission without looking at
		// requestCode.
		for (int i = 0; i < permissions.length; i++)
		{
			String permission = permissions[i];
			if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
			{
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
				{
					if (permissionView != null)
					{
						permissionView.setVisibility(View.GONE);
					}
					// Once granted, the permission view is hidden and the album list loads.
					loadMedia(2);
				}
				else
				{
					if (permissionView != null)
					{
						permissionView.setVisibility(View.VISIBLE);
					}
					else
					{
						// The stub can be inflated only once, which is why the inflated view is
						// kept in permissionView and reused on later denials.
						if (rootView != null)
						{
							permissionView = ((ViewStub) rootView.findViewById(R.id
								.stub_permission)).inflate();
							permissionView.findViewById(R.id.btn).setOnClickListener(new PermissionButtonClickListener(GalleryFragment
								.this));
						}
					}
				}
			}
		}
	}

	/**
	 * Calls loadMedia on the main-looper handler for every change. Because of the throttle, ten
	 * changes within 200 ms give one load at once and at most one more after the deferral.
	 */
	public class GalleryObserver extends ContentObserver
	{

		public GalleryObserver(Handler handler)
		{
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			loadMedia(4);
		}
	}

	/**
	 * Delivered on the main thread. Saving a screenshot here, or a screen recording in the handler
	 * below, triggers the same throttled reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleCapSavedEvent(CapSavedEvent event)
	{
		loadMedia(3);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleSrSavedEvent(ScreenRecordSavedEvent event)
	{
		loadMedia(5);
	}

	/**
	 * Static entry points that forward to the instance methods of the given fragment.
	 */
	public static void reloadMedia(GalleryFragment fragment, int type)
	{
		fragment.loadMedia(type);
	}

	public static void selectAllStatic(GalleryFragment fragment)
	{
		fragment.selectAllItems();
	}

	public static void unselectAllStatic(GalleryFragment fragment)
	{
		fragment.clearSelection();
	}

	public static void showGridItemsStatic(GalleryFragment fragment,
	                                       AlbumItem albumItem,
	                                       List<MediaObject> objects)
	{
		fragment.showGridItems(albumItem, objects);
	}

}
