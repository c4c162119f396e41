/*
 * Finds, lists and deletes audio files by display name across two sources: a private music folder
 * whose path comes from SettingsActivity, and the MediaStore external audio collection. Lookups
 * try the private folder first and fall back to MediaStore, and listing merges names from both.
 * When Android 10+ refuses a deletion with a RecoverableSecurityException, a system consent intent
 * is launched. The target is then kept in the singleton's pendingFile, so that a later
 * deletePending call can finish the deletion.
 */
package org.elmeno.mhradio.util;

import android.Manifest;
import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.elmeno.mhradio.R;
import org.elmeno.mhradio.ui.PlaybackControlsActivity;
import org.elmeno.mhradio.ui.SettingsActivity;

public class MusicFileManager {

    /**
     * Fail means nothing was deleted and Success that the file is gone. Request means a consent
     * dialog was launched, and the deletion is finished by a later deletePending call.
     */
    public enum Result { Fail, Success, Request }

    /**
     * Set only by deleteFromMediaStore when it launches the consent intent, and cleared by
     * deletePending. It lives on the singleton because the deletion methods are static.
     */
    private AudioFile pendingFile = null;

    private static final String TAG = Logger.getTag(MusicFileManager.class);
    private static MusicFileManager instance;
    public static synchronized MusicFileManager getInstance() {
        if (instance == null) {
            instance = new MusicFileManager();
        }
        return instance;
    }

    /**
     * Retries the delete for the file saved when consent was requested, reports the outcome in a
     * long toast, and clears the pending file whether or not the delete succeeded. Does nothing
     * when no deletion is pending.
     */
    public void deletePending(Context context) {
        if (this.pendingFile != null) {
            ContentResolver resolver = context.getContentResolver();

            int count = resolver.delete(
                    this.pendingFile.contentUri,
                    MediaStore.Audio.Media._ID + " = ?",
                    new String[]{this.pendingFile.id.toString()}
            );
            Logger.error(TAG, "delete " + this.pendingFile.displayName + (count > 0) );
            Toast.makeText(context, context.getString(count > 0 ? R.string.delete_doanloaded_success : R.string.delete_doanloaded_fail), Toast.LENGTH_LONG).show();
            this.pendingFile = null;
        }
    }

    /**
     * Relies on the query projection including _ID, SIZE and DISPLAY_NAME; getColumnIndexOrThrow
     * throws IllegalArgumentException otherwise. The content URI is rebuilt from the row id, so id
     * 57 gives the external audio URI with "/57" appended.
     */
    private static AudioFile fromCursor(Cursor cursor) {
        int indexOfId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        int indexOfSize = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
        int indexOfDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
        long id = cursor.getLong(indexOfId);
        long size = cursor.getLong(indexOfSize);
        String displayName = cursor.getString(indexOfDisplayName);
        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        return new AudioFile(id, displayName, size, contentUri);
    }

    private static String getMimeType(String fileName) {
        // Takes the text from the last dot, so "track.mp3" passes ".mp3" and yields extension
        // "mp3". The name must contain a dot, because lastIndexOf returns -1 otherwise and
        // substring would throw.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName.substring(fileName.lastIndexOf(".")));
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private static AudioFile fromFile(File file) {
        // Private files get id 0 and a URI parsed from the bare absolute path, without a scheme.
        return new AudioFile(0, file.getName(), file.length(), Uri.parse(file.getAbsolutePath()));
    }

    /**
     * Returns false when no private folder is configured or the file is absent, which lets
     * deleteAudio fall through to MediaStore.
     */
    private static boolean deletePrivateFile(Context context, String name) {
        String musicPath = SettingsActivity.getPrivateMusicPath(context);

        if (!musicPath.isEmpty()) {

            String path = musicPath + File.separator + name;
            File file = new File(path);

            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * The private folder is tried first; only if that deletes nothing does this go to MediaStore,
     * which may return Request instead of a final answer.
     */
    public static Result deleteAudio(Activity activity, String audioName) {
        if (MusicFileManager.deletePrivateFile(activity, audioName)) {
            return Result.Success;
        }
        return MusicFileManager.deleteFromMediaStore(activity, audioName);
    }

    private static Result deleteFromMediaStore(Activity activity, String audioName) {
        Result result = Result.Fail;
        AudioFile audioFile = null;
        try {
            audioFile = MusicFileManager.findAudio(activity, audioName);

            // Opening the URI for writing and closing it at once checks access before the delete.
            // A missing item raises FileNotFoundException and a refused one raises
            // SecurityException, and both are handled below.
            ParcelFileDescriptor descriptor = activity.getContentResolver().openFileDescriptor(audioFile.contentUri, "w");
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // On Android 10, a direct call to delete an item triggers a RecoverableSecurityException
            int count = activity.getContentResolver().delete(
                    audioFile.contentUri,
                    MediaStore.Audio.Media._ID + " = ?",
                    new String[]{ audioFile.id.toString() }
            );
            if (count > 0) {
                result = Result.Success;
            }
            else {
                Logger.error(TAG, "delete " + audioName + " failed");
            }
        } catch (FileNotFoundException audioNotFound) {
            Logger.errorWithThrowable(TAG, audioNotFound);
        } catch (SecurityException securityException) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // This app isn't authorized to delete the audio
                if (securityException instanceof RecoverableSecurityException) {

                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) securityException;
                    IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                    // The file is remembered before the dialog is launched so that deletePending
                    // can retry it once the user has answered.
                    getInstance().pendingFile = audioFile;
                    try {
                        // The request code comes back with the activity result and identifies it
                        // as this delete confirmation.
                        activity.startIntentSenderForResult(intentSender, PlaybackControlsActivity.DELETE_AUDIO_REQUEST_CODE,
                                null, 0,0, 0, null);
                        result = Result.Request;
                    } catch (IntentSender.SendIntentException ignore) {
                        Logger.errorWithThrowable(TAG, ignore);
                    }
                }
                else {
                    // Any other security failure on Android 10+ is rethrown unchecked to the
                    // caller.
                    throw new RuntimeException(securityException.getMessage(), securityException);
                }
            }
            else {
                // Below Android 10 there is no consent path, so the failure is only logged and
                // Fail is returned.
                Logger.errorWithThrowable(TAG, securityException);
            }

        }
        return result;
    }

    /**
     * A HashSet drops names found in both sources, so a file present in both appears once; the
     * list order is not defined.
     */
    public static ArrayList<String> getAudioNames(Context context) {
        Set<String> audioNames = new HashSet<>();
        for (AudioFile file : listPrivateAudio(context)) {
            audioNames.add(file.displayName);
        };
        for (AudioFile file : listMediaStoreAudio(context)) {
            audioNames.add(file.displayName);
        };
        return new ArrayList<>(audioNames) ;
    }


    /**
     * The private folder wins over MediaStore for the same name. A SecurityException from the
     * MediaStore lookup is not caught and reaches the caller.
     */
    public static AudioFile findAudio(Context context, String audioName) throws FileNotFoundException {
        try {
            return findPrivateAudio(context, audioName);
        } catch (FileNotFoundException e) {
            return findMediaStoreAudio(context, audioName);
        }
    }

    /**
     * For a private file this is the path-only URI from fromFile; for MediaStore it is the content
     * URI.
     */
    public static Uri findUri(Context context, String audioName) throws FileNotFoundException {
        AudioFile file = findAudio(context, audioName);
        return file.contentUri;
    }

    public static File getMusicDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    }

    private static AudioFile findPrivateAudio(Context context, String name)
            throws FileNotFoundException {

        String privateMusicFolder = SettingsActivity.getPrivateMusicPath(context);
        AudioFile audioFile = null;
        if (!privateMusicFolder.isEmpty()) {

            File file = new File(privateMusicFolder + File.separator + name);

            // isFile rejects directories and missing paths alike, and both end in
            // FileNotFoundException.
            if (file.isFile()) {
                audioFile = fromFile(file);
            }
        }
        if (audioFile == null) {
            throw new FileNotFoundException("No Audio found for private music folder: " + name);
        }
        return audioFile;
    }

    private static AudioFile findMediaStoreAudio(Context context, String name)
            throws FileNotFoundException {

        // Ensure we have read permission first
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("No permssion to read Music library");
        }

        // Will store the first match of our MediaStore query
        AudioFile audioFile = null;
        Cursor cursor = null;

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE
        };

        String selection = MediaStore.Audio.Media.DISPLAY_NAME + "= ?" ;
        String[] selectionArgs = new String[] { name };
        // If several files share the display name, sorting by DATE_MODIFIED descending makes the
        // most recently modified one the match.
        String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";

        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            );
            if (cursor != null && cursor.moveToFirst()) {
                audioFile = fromCursor(cursor);
            }
        } finally {
            // The finally block closes the cursor even when fromCursor throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (audioFile == null) {
            throw new FileNotFoundException("No Audio found for Music library: " + name);
        }
        return audioFile;
    }

    private static boolean isAudioFile(File file) {
        // Files without a dot are rejected before getMimeType, which needs one. A file counts as
        // audio when its extension maps to a MIME type containing "audio", for example
        // "audio/mpeg" for mp3.
        if (file.isFile() && file.getName().lastIndexOf(".") >= 0) {
            String mimeType = getMimeType(file.getName());
            return mimeType != null && mimeType.contains("audio");
        }
        return false;
    }

    public static boolean hasAudio(Context context, String name) {
        boolean found = false;
        // Empty names are rejected up front. A missing file, missing read permission, or a
        // zero-byte file all give false.
        if (!name.isEmpty()) {
            try {
                AudioFile audioFile = MusicFileManager.findAudio(context, name);
                found = audioFile.size > 0;
            } catch (FileNotFoundException fileNotFound) {
                Logger.verbose(TAG, "file not found: " + name);
            } catch (SecurityException securityException) {
                Logger.verbose(TAG, securityException);
            }
        }
        return found;
    }


    private static ArrayList<AudioFile> listPrivateAudio(Context context) {
        ArrayList<AudioFile> files = new ArrayList<>();
        String musicFolder = SettingsActivity.getPrivateMusicPath(context);

        if (!musicFolder.isEmpty()) {
            File directory = new File(musicFolder);

            // Only the folder's direct children are listed; subfolders are skipped because
            // isAudioFile requires a regular file.
            if (directory.isDirectory()) {
                File[] musicFiles = directory.listFiles();
                if (musicFiles != null && musicFiles.length > 0) {
                    for (File file : musicFiles) {

                        if (isAudioFile(file)) {
                            AudioFile audioFile = fromFile(file);
                            files.add(audioFile);
                        }
                    }
                }
            }
        }
        return files;
    }

    private static ArrayList<AudioFile> listMediaStoreAudio(Context context) {

        // Ensure we have read permission first
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }

        // Will store the results of our MediaStore query
        ArrayList<AudioFile> audioFiles = new ArrayList<>();
        Cursor cursor = null;

        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATE_ADDED,
                MediaStore.Audio.Media.SIZE
        };

        try {
            // Rows come newest-modified first, and each row becomes one AudioFile.
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,        // null selection matches every file in the audio library
                    null,
                    MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
            );
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AudioFile audioFile = fromCursor(cursor);
                    audioFiles.add(audioFile);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, e);
        }
        return audioFiles;
    }

    public static void scanMediaFile(Context context) {

        context.sendBroadcast(
                new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + MusicFileManager.getMusicDirectory())
                )
        );
    }
}
