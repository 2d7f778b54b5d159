package app.util3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.resids.StringResources;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds chooser intents that offer gallery pickers and camera apps. The capture path is kept in
 * shared preferences so it can be read back after the camera returns.
 */
public class CameraIntents {

    /**
     * Creates an empty .jpg in the public Pictures directory and records its absolute path before
     * returning it. createTempFile adds its own unique part between prefix and suffix, giving
     * "cheetah_<yyyyMMdd_HHmmss>_<digits>.jpg".
     */
    private static File createImageFile(Context activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "cheetah_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        saveImagePath(activity, image.getAbsolutePath());
        return image;
    }

    /**
     * Only the Attachments directory is created here. The video file itself is not created; it is
     * named from epoch millis, so two calls within the same millisecond get the same file.
     */
    private static File createVideoFile(Context activity) {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) +
                File.separator + String.format("%s", "Attachments") + File.separator;
        File newDir = new File(dir);
        newDir.mkdirs();
        String videoFileName = "VID_" + System.currentTimeMillis() + ".mp4";
        return new File(newDir, videoFileName);
    }

    /**
     * A FileProvider content Uri is preferred. On any exception, such as a path outside the
     * provider's configured roots, a plain file Uri is used instead.
     */
    private static Uri fileUri(Context activity, File file) {
        try {
            return FileProvider.getUriForFile(activity,
                    activity.getString(StringResources.fileProviderAuthority), file);
        } catch (Exception e) {
            e.printStackTrace();
            return Uri.fromFile(file);
        }
    }

    public static Intent createCameraIntent(Context activity) {

        File file = null;

        // If the temp file cannot be created, file stays null and the chooser offers camera apps
        // without an output Uri.
        try {
            file = createImageFile(activity);
        } catch (IOException e) {
        }

        Uri uri = null;

        if (file != null) {
            uri = fileUri(activity, file);
        }

        return createChooserIntent(activity, uri);
    }

    /**
     * Gallery pickers are collected first and camera apps after them. With a null uri the camera
     * intents carry no EXTRA_OUTPUT. Returns null when no activity handles either action.
     */
    public static Intent createChooserIntent(Context activity, Uri uri) {
        List<Intent> allIntents = new ArrayList<>();

        // collect intents for activities capable of handling ACTION_IMAGE_CAPTURE or ACTION_PICK
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        allIntents.addAll(queryPickerIntents(activity, pickIntent));
        if (uri == null) {
            allIntents.addAll(queryPickerIntents(activity, cameraIntent));
        } else {
            allIntents.addAll(queryCameraIntents(activity, cameraIntent, uri));
        }

        Intent chooserIntent = null;

        // if we could handle any of the incoming intents, create a chooser and add
        // all the collected intents and return it as the result

        if (allIntents.size() > 0) {
            // The last collected intent becomes the chooser's target and the rest become
            // EXTRA_INITIAL_INTENTS. Removing it first keeps it from appearing twice. For example,
            // with 2 pickers and 1 camera, the camera is the target and the 2 pickers are initial
            // intents.
            chooserIntent =
                    Intent.createChooser(allIntents.remove(allIntents.size() - 1), activity.getString(StringResources.chooserTitle));

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[]{}));
        }

        return chooserIntent;
    }

    /**
     * Adds one copy of the intent per resolved activity, pinned only by package, so each handler
     * shows as its own chooser entry. Two activities from one package give two identical entries.
     */
    private static List<Intent> queryPickerIntents(Context activity, Intent intent) {
        Intent cloneIntent;
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> candidates = packageManager.queryIntentActivities(intent, 0);

        // iterate over the activities capable of handling the incoming intent
        // and add a copy of the intent bound to each of their packages
        for (ResolveInfo candidate : candidates) {
            String packageName = candidate.activityInfo.packageName;
            cloneIntent = new Intent(intent);
            cloneIntent.setPackage(packageName);
            allIntents.add(cloneIntent);
        }

        return allIntents;
    }

    /**
     * Each copy is pinned to the exact component and carries the output Uri, so the chosen camera
     * writes its photo there.
     */
    private static List<Intent> queryCameraIntents(Context activity, Intent intent, Uri uri) {
        Intent cloneIntent;
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> candidates = packageManager.queryIntentActivities(intent, 0);

        // iterate over the activities capable of handling the incoming intent
        // and add a copy of the intent bound to each of them
        for (ResolveInfo candidate : candidates) {
            String packageName = candidate.activityInfo.packageName;
            cloneIntent = new Intent(intent);
            cloneIntent.setComponent(new ComponentName(candidate.activityInfo.packageName,
                    candidate.activityInfo.name));
            cloneIntent.setPackage(packageName);
            cloneIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            allIntents.add(cloneIntent);
        }

        return allIntents;
    }

    /**
     * EXTRA_OUTPUT here is a Uri for the file, a FileProvider Uri when possible and otherwise a
     * plain file Uri. The path is saved once per resolved
     * candidate, always the same value, and is not saved at all when no capture app resolves.
     */
    private static List<Intent> queryVideoCameraIntents(Context activity, Intent intent, File file) {
        Uri uri = fileUri(activity, file);
        Intent cloneIntent;
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> candidates = packageManager.queryIntentActivities(intent, 0);

        // iterate over the activities capable of handling the incoming intent
        // and add a copy of the intent bound to each of them
        for (ResolveInfo candidate : candidates) {
            String packageName = candidate.activityInfo.packageName;
            cloneIntent = new Intent(intent);
            cloneIntent.setComponent(new ComponentName(candidate.activityInfo.packageName,
                    candidate.activityInfo.name));
            cloneIntent.setPackage(packageName);
            cloneIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            saveImagePath(activity, file.getAbsolutePath());
            allIntents.add(cloneIntent);
        }

        return allIntents;
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded. Only one path is
     * kept: each call overwrites the previous value under "newsfeed_attachment".
     */
    private static boolean saveImagePath(Context context, String path) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_camera_uri", Context.MODE_PRIVATE);
        return sharedPreferences.edit().putString("newsfeed_attachment", path).commit();
    }

    /**
     * Returns "" when no path has been saved.
     */
    public static String getSavedImagePath(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_camera_uri", Context.MODE_PRIVATE);
        return sharedPreferences.getString("newsfeed_attachment", "");
    }

    /**
     * Same chooser layout as createChooserIntent, using video pickers and video capture apps. The
     * video file path is chosen before the capture apps are queried.
     */
    public static Intent createVideoIntent(Context activity) {
        List<Intent> allIntents = new ArrayList<>();

        // collect intents for activities capable of handling ACTION_VIDEO_CAPTURE or ACTION_PICK
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        File file = createVideoFile(activity);

        allIntents.addAll(queryPickerIntents(activity, pickIntent));
        allIntents.addAll(queryVideoCameraIntents(activity, videoIntent, file));

        Intent chooserIntent = null;

        // if we could handle any of the incoming intents, create a chooser and add
        // all the collected intents and return it as the result

        if (allIntents.size() > 0) {
            // The last intent is the chooser target and the others are initial intents, so none
            // appears twice.
            chooserIntent =
                    Intent.createChooser(allIntents.remove(allIntents.size() - 1), activity.getString(StringResources.chooserTitle));

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[]{}));
        }

        return chooserIntent;
    }
}
