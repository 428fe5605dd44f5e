/*
 * Static helpers for the capture feature. They read capture preferences from PrefsStore with fixed
 * defaults, resolve the folders for screenshots and recordings, and query system settings for
 * accessibility, voice interaction and overlay state. They also build the image list for a gallery
 * bucket and open a single-file chooser. The two static fields hold a file and its callback until
 * onActivityResult sees request code 12, which delivers the file once and then clears both.
 */
package app.screenshot.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PhotoBean;
import app.core.lib.common.PrefsStore;
import com.briviren.touchmaster.app.TouchApp;
import com.briviren.lib.util.media.MediaLoader;
import com.briviren.lib.util.permission.PermissionUtils;
import com.briviren.lib.util.ui.ActivityResultUtils;
import app.common.AppUtils;
import com.briviren.touchmaster.app.support.file.FileCallback;
import com.briviren.touchmaster.app.support.file.FileChooseListener;
import com.briviren.touchmaster.app.support.file.FileChooserDialog;
import com.briviren.touchmaster.app.support.utils.Utils;
import com.briviren.touchmaster.support.filechooser.FileChooseParams;
import com.briviren.touchmaster.support.filechooser.PathBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapUtils {
   public static FileCallback pendingCallback;
   public static File pendingFile;

   /**
    * Requires strictly increasing levels, minimum < medium < maximum. Example: 1, 1, 3 fails the
    * first check and 1, 2, 2 fails the second.
    */
   public static void checkZoomLevels(float minimumZoom, float mediumZoom, float maximumZoom) {
      if (minimumZoom >= mediumZoom) {
         throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
      } else if (mediumZoom >= maximumZoom) {
         throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
      }
   }

   /**
    * Reads the stored capture action, with 1 as the default given to PrefsStore.
    */
   public static int getAction() {
      return PrefsStore.getInt("cap_action", 1);
   }

   /**
    * Reads the stored auto-crop mode, with 0 as the default.
    */
   public static int getAutoCropMode() {
      return PrefsStore.getInt("cap_auto_crop", 0);
   }

   public static String getFilePrefix() {
      return PrefsStore.getString("cap_file_prefix", "touchmaster_");
   }

   /**
    * Returns the recording folder under the storage root, creating it if needed. If mkdirs returns
    * false or throws, it returns the fixed path /mnt/sdcard itself, not a folder inside it.
    */
   public static String getRecordDir() {
      File dir = getStorageRoot();
      StringBuilder builder = new StringBuilder("TouchMaster");
      builder.append(File.separatorChar);
      builder.append("ScreenRecord");
      dir = new File(dir, builder.toString());
      if (dir.exists() && dir.isDirectory()) {
         return dir.getAbsolutePath();
      } else {
         try {
            if (dir.mkdirs()) {
               return dir.getAbsolutePath();
            }
         } catch (Throwable e) {
         }

         return "/mnt/sdcard";
      }
   }

   /**
    * Quality defaults to 100 when no value is stored.
    */
   public static int getSaveQuality() {
      return PrefsStore.getInt("cap_save_quality", 100);
   }

   /**
    * Falls back to the path from getScreenshotDir, which only computes the path and does not
    * create the folder.
    */
   public static String getSaveDir() {
      return PrefsStore.getString("cap_save_dir", getScreenshotDir());
   }

   public static String getSaveFormat() {
      return PrefsStore.getString("cap_save_format", "JPEG");
   }

   public static String getScreenshotDir() {
      File root = getStorageRoot();
      StringBuilder builder = new StringBuilder("TouchMaster");
      builder.append(File.separatorChar);
      builder.append("ScreenShot");
      return (new File(root, builder.toString())).getAbsolutePath();
   }

   /**
    * Tries the primary external storage directory, then the first non-null external media
    * directory of the application context, then the fixed /mnt/sdcard path, so it never returns
    * null.
    */
   public static File getStorageRoot() {
      File root = Environment.getExternalStorageDirectory();
      if (root != null) {
         return root;
      } else {
         Context context = TouchApp.getAppContext();
         if (context != null) {
            File[] mediaDirs = context.getExternalMediaDirs();
            if (mediaDirs != null) {
               int count = mediaDirs.length;

               for(int index = 0; index < count; ++index) {
                  root = mediaDirs[index];
                  if (root != null) {
                     return root;
                  }
               }
            }
         }

         return new File("/mnt/sdcard");
      }
   }

   /**
    * Returns true only when the global accessibility switch reads 1 and the colon-separated list
    * of enabled services contains packageName/canonicalName for serviceClass, compared ignoring
    * case. A null context, a missing setting or a null list gives false.
    */
   public static boolean isAccessibilityServiceEnabled(Context context, Class serviceClass) {
      boolean notFound = false;
      if (context == null) {
         return false;
      } else {
         boolean result = false;

         int enabled;
         try {
            enabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
         } catch (Settings.SettingNotFoundException e) {
            enabled = 0;
         }

         StringBuilder builder = new StringBuilder();
         builder.append(context.getPackageName());
         builder.append("/");
         builder.append(serviceClass.getCanonicalName());
         String serviceId = builder.toString();
         if (enabled == 1) {
            String services = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            result = notFound;
            if (services != null) {
               TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
               splitter.setString(services);

               while(true) {
                  result = notFound;
                  if (!splitter.hasNext()) {
                     break;
                  }

                  if (splitter.next().equalsIgnoreCase(serviceId)) {
                     return true;
                  }
               }
            }
         }

         return result;
      }
   }

   /**
    * Matches by extension only, ignoring case. Example: SHOT.PNG passes, shot.png.txt does not,
    * and null gives false.
    */
   public static boolean isImageFile(String name) {
      boolean result = false;
      if (name == null) {
         return false;
      } else {
         name = name.toLowerCase();
         if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp") || name.endsWith(".webp") || name.endsWith(".gif")) {
            result = true;
         }

         return result;
      }
   }

   /**
    * True when the system's current voice interaction service belongs to this app's package. An
    * unset or unparsable setting gives false.
    */
   public static boolean isVoiceInteractionActive(Context context) {
      String service = Settings.Secure.getString(context.getContentResolver(), "voice_interaction_service");
      if (service != null) {
         ComponentName component = ComponentName.unflattenFromString(service);
         if (component != null && component.getPackageName().equals(context.getPackageName())) {
            return true;
         }
      }

      return false;
   }

   /**
    * For the save folder's bucket, lists image files from the folder itself, newest first. For any
    * other bucket, returns the media store's list directly.
    */
   public static List<MediaObject> loadMediaList(Context context, int bucketId) {
      if (bucketId == MediaLoader.getBucketId(getSaveDir())) {
         String saveDir = getSaveDir();
         File dir = new File(saveDir);
         List<MediaObject> fileList = null;
         if (dir.exists()) {
            File[] files = dir.listFiles(new ImageFileFilter());
            if (files != null && files.length > 0) {
               // Sorts by last-modified time, newest first, the same order as CapListNewestFirst.
               Arrays.sort(files, new NewestFirstComparator());
               fileList = new ArrayList<>(files.length);
               for (File file : files) {
                  MediaObject media = new PhotoBean();
                  media.path = file.getAbsolutePath();
                  media.name = AppUtils.stripExtension(media.path);
                  fileList.add(media);
               }
            }
         }

         List<MediaObject> storeList = MediaLoader.loadBucket(context.getApplicationContext(), bucketId);
         // The media store list is used only while it holds as many entries as the folder itself
         if (Utils.size(fileList) == Utils.size(storeList)) {
            return storeList;
         }
         return fileList;
      }

      return MediaLoader.loadBucket(context.getApplicationContext(), bucketId);
   }

   /**
    * Handles only request code 12. It delivers the pending file only when the result is OK, both
    * pending fields are set and ActivityResultUtils accepts the data. The pair is cleared for
    * every result on that code, so a cancelled request cannot deliver a file later.
    */
   public static void onActivityResult(int requestCode, int resultCode, Intent data) {
      boolean valid = ActivityResultUtils.isValid(requestCode, data);
      if (requestCode == 12) {
         if (resultCode == Activity.RESULT_OK) {
            if (pendingCallback != null && pendingFile != null && valid) {
               pendingCallback.onFileSelected(pendingFile);
            }
         }

         pendingCallback = null;
         pendingFile = null;
      }
   }

   /**
    * Opens a cancelable chooser for picking one file. It starts at PathBar.ROOT_PATH when external
    * storage paths are known; otherwise it starts at the primary storage directory, or at null if
    * there is none.
    */
   public static void showFileChooser(Activity activity, FileCallback callback) {
      List<String> storagePaths = AppUtils.getExternalStoragePaths(activity);
      String startPath;
      if (storagePaths != null && !storagePaths.isEmpty()) {
         startPath = PathBar.ROOT_PATH;
      } else {
         File storageDir = Environment.getExternalStorageDirectory();
         if (storageDir == null) {
            startPath = null;
         } else {
            startPath = storageDir.getAbsolutePath();
         }
      }

      FileChooseParams.Builder builder = new FileChooseParams.Builder();
      builder.startPath = startPath;
      builder.rootPaths = storagePaths;
      builder.chooseFile = true;
      builder.multiSelect = false;
      builder.cancelable = true;
      builder.listener = new FileChooseListener(callback, activity);
      FileChooseParams params = new FileChooseParams(builder);
      FileChooserDialog chooser = new FileChooserDialog(activity, params);
      // After show(), the content view is set to half the screen height (2400 px gives 1200 px)
      // and relaid out. It is left unchanged if it has no layout params.
      if (chooser.dialog != null) {
         chooser.dialog.show();
         int screenHeight = Utils.getScreenHeight(chooser.context);
         ViewGroup.LayoutParams layoutParams = chooser.contentView.getLayoutParams();
         if (layoutParams != null) {
            layoutParams.height = Math.round(screenHeight * 0.5F);
            chooser.contentView.requestLayout();
         }
      }

   }

   public static boolean shouldShowThumb() {
      return PrefsStore.getBoolean("cap_show_thumb", true);
   }

   /**
    * Below Android 6.0 (API 23) the permission is never needed. From API 23 on, it is needed until
    * the app can draw overlays.
    */
   public static boolean needsOverlayPermission() {
      boolean result = false;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         result = false;
      } else {
         if (!PermissionUtils.canDrawOverlays()) {
            result = true;
         }
      }

      return result;
   }
}
