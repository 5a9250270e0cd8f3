/*
 * Static helpers for file storage and copying, media URI lookup, string and array conversions,
 * date building and password rules. Both copy methods follow one pattern: ensure the target
 * directory, pick a free name through getUniqueNameForFile, stream with copyStream, and on a
 * broken copy delete the partial file and return null. The directory getters use the application
 * context from MyApp and throw a RuntimeException instead of returning null when no directory can
 * be had.
 */
package cz.telrivex.azalmobile.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cz.telrivex.azalmobile.app.MyApp;
import cz.telrivex.azalmobile.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Utils {

    private static final String TAG = "Utils";

    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Prefers the app's external files subdirectory named appDirName. When external storage is not
     * mounted or gives null, it falls back to the internal files root, where appDirName plays no
     * part.
     */
    public static File getDataPrivateDir(String appDirName) {
        File dataDir;

        if (hasExternalStorage()) {
            dataDir = MyApp.getContext().getExternalFilesDir(appDirName);
        } else {
            dataDir = null;
        }

        if (dataDir == null) {
            dataDir = MyApp.getContext().getFilesDir();
        }

        if (dataDir == null) {
            throw new RuntimeException("Data private directory is not accessible");
        }

        // A missing directory is created; if creation fails, this throws.
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                throw new RuntimeException("Data private directory can not be create");
            }
        }

        Log.d(TAG, "getDataPrivateDir: " + dataDir.getAbsolutePath());

        return dataDir;
    }

    /**
     * Unlike getDataPrivateDir, there is no fallback to internal storage when the external cache
     * dir is null; that case throws.
     */
    public static File getCachePrivateDir() {
        File cacheDir;

        if (hasExternalStorage()) {
            cacheDir = MyApp.getContext().getExternalCacheDir();
        } else {
            cacheDir = MyApp.getContext().getCacheDir();
        }

        if (cacheDir == null) {
            throw new RuntimeException("Cache private directory is not accessible");
        }

        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                throw new RuntimeException("Cache private directory can not be create");
            }
        }

        Log.d(TAG, "getCachePrivateDir: " + cacheDir.getAbsolutePath());

        return cacheDir;
    }

    /**
     * Gives "po-" followed by the local time down to the second. Two calls within the same second
     * give the same name.
     */
    public static String generateNameForNewFile() {

        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        String format = s.format(new Date());
        format = "po-" + format;

        return format;
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. With no cursor,
     * only a "file" scheme URI yields its path. Anything else, and any exception, gives null.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

            if (cursor == null) {

                if (!contentUri.getScheme().equals("file")) {
                    return null;
                }

                return contentUri.getPath();

            } else {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // With no rows, getString throws, and the catch turns that into null.
                cursor.moveToFirst();

                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            return  null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the new file, or null when the source is missing, the directory cannot be created,
     * or opening or copying fails.
     */
    public static File copyFile(File original, String storageDirectory, String suggestedName) {
        if (original.exists()) {

            File destinationFile;
            File directory = new File(storageDirectory);

            boolean createDir = true;
            if (!directory.exists()){
                createDir = directory.mkdirs();
            }

            if (!createDir) {
                Log.e(TAG, "Create directory [" + storageDirectory + "] failed");
                return null;
            }

            destinationFile = new File(storageDirectory, suggestedName);

            // An existing target is never overwritten; for example, photo.jpg becomes photo.1.jpg.
            if (destinationFile.exists()) {
                String uniqueFileName = getUniqueNameForFile(destinationFile.getAbsolutePath());
                destinationFile = new File(uniqueFileName);
            }

            FileInputStream originalInput = null;
            FileOutputStream destinationOutput = null;
            try {

                originalInput = new FileInputStream(original);
                destinationOutput = new FileOutputStream(destinationFile);
                copyStream(originalInput, destinationOutput);

                return destinationFile;
            } catch (FileNotFoundException e) {
                // Opening failed, so nothing was copied, and null is returned after the finally
                // block.
                e.printStackTrace();
            } catch (IOException e) {
                // A copy broken off midway is no copy: the partial file goes and null is returned.
                e.printStackTrace();
                destinationFile.delete();
            } finally {
                // Both streams are closed whatever the outcome; close errors are only printed.
                if (originalInput != null) {
                    try {
                        originalInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (destinationOutput != null) {
                    try {
                        destinationOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Works like copyFile but reads from an already open stream. Only the output is closed here,
     * so the caller still owns and must close originalInput.
     */
    public static File copyFileInputStream(InputStream originalInput, String storageDirectory, String suggestedName) {
        if (originalInput != null) {

            File destinationFile;
            File directory = new File(storageDirectory);

            boolean createDir = true;
            if (!directory.exists()){
                createDir = directory.mkdirs();
            }

            if (!createDir) {
                Log.e(TAG, "Create directory [" + storageDirectory + "] failed");
                return null;
            }

            destinationFile = new File(storageDirectory, suggestedName);

            if (destinationFile.exists()) {
                String uniqueFileName = getUniqueNameForFile(destinationFile.getAbsolutePath());
                destinationFile = new File(uniqueFileName);
            }

            FileOutputStream destinationOutput = null;
            try {

                destinationOutput = new FileOutputStream(destinationFile);
                copyStream(originalInput, destinationOutput);

                return destinationFile;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A copy broken off midway is no copy: the partial file goes and null is returned.
                e.printStackTrace();
                destinationFile.delete();
            } finally {
                if (destinationOutput != null) {
                    try {
                        destinationOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first path that does not exist by counting up a numeric part before the
     * extension. For "a.txt": group 1 is "a", group 2 is null and group 3 is ".txt", giving
     * "a.1.txt". If that exists too, group 2 ".1" gives suffix 2, so "a.2.txt". For "x.tar.gz" the
     * result is "x.1.tar.gz". A path that does not exist comes back unchanged.
     */
    public static String getUniqueNameForFile(String originalAbsolutePath) {

        // name, optional numeric suffix, optional extension
        Pattern pattern = Pattern.compile("(.*?)(\\.\\d+)?(\\..*)?");

        File file = new File(originalAbsolutePath);
        String filePath = file.getParent();
        String fileName = file.getName();

        while (file.exists()) {

            Matcher matcher = pattern.matcher(fileName);

            if (!matcher.matches()) {
                break;
            }

            int suffix = 1;

            if (matcher.group(2) != null) {
                suffix = Integer.parseInt(matcher.group(2).replace(".", "")) + 1;
            }

            StringBuilder builder = new StringBuilder();

            builder.append(matcher.group(1)).append(".").append(suffix);

            if (matcher.group(3) != null) {
                builder.append(matcher.group(3));
            }

            fileName = builder.toString();

            // Rebuilt on the parent directory of the original path.
            file = new File(filePath + "/" + fileName);
        }

        return file.getAbsolutePath();
    }

    /**
     * Copies in 1 KB chunks until end of stream. Neither stream is closed, and read or write
     * errors are logged and then thrown.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int readCount = input.read(buffer, 0, buffer.length);
                if (readCount == -1) {
                    break;
                }

                output.write(buffer, 0, readCount);
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            throw ex;
        }
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException.
     */
    public static long[] toPrimitives(Long... array) {

        long[] results = new long[array.length];

        for (int i = 0; i < array.length; i++) {
            results[i] = array[i];
        }

        return results;
    }

    /**
     * Places the delimiter only between elements: {1,2,3} with "," gives "1,2,3", and an empty
     * array gives "".
     */
    public static <T> String join(T[] array, String delimiter) {

        StringBuilder builder = new StringBuilder("");

        for (int i = 0; i < array.length; i++) {
            builder.append(array[i].toString());
            if (i < array.length - 1) {
                builder.append(delimiter);
            }
        }

        return builder.toString();
    }

    /**
     * Builds midnight UTC. Non-numeric parts throw NumberFormatException, and values out of range
     * are rejected by Joda with an exception.
     */
    public static DateTime createDate(String day, String month, String year) {

        Integer iDay = Integer.parseInt(day);
        Integer iMonth = Integer.parseInt(month);
        Integer iYear = Integer.parseInt(year);

        return new DateTime(iYear, iMonth, iDay, 0, 0, DateTimeZone.UTC);
    }

    /**
     * Skips any mix of leading whitespace and removeChar; for example, " *Name" with '*' gives
     * "Name". An all-matching string gives "".
     */
    public static String ltrim(String source, Character removeChar) {
        int i = 0;
        while (i < source.length() && (Character.isWhitespace(source.charAt(i)) || source.charAt(i) == removeChar)) {
            i++;
        }
        return source.substring(i);
    }

    private static final int MIN_PASSWORD_LEN = 6;
    private static final int MAX_PASSWORD_LEN = 10;

    /**
     * Accepts 6 to 10 characters containing at least one ASCII letter and one digit. For example,
     * "abc123" passes, "abcdef" fails for lack of a digit, and "ab1" fails on length.
     */
    public static boolean isValidPassword(String password) {

        if (password == null) {
            return false;
        }

        if (password.length() > MAX_PASSWORD_LEN || password.length() < MIN_PASSWORD_LEN) {
            return false;
        }

        if (!password.matches(".*[a-zA-Z]+.*")) {
            return false;
        }

        if (!password.matches(".*[0-9]+.*")) {
            return false;
        }

        return true;
    }

}
