/*
 * Static helpers that create, move, copy, delete, measure and name files and folders, plus read
 * stored game metadata. The path overloads check for empty strings and existence first, then work
 * through java.io.File. Most of them report failure by returning false and printing the stack
 * trace instead of throwing. Creating a file first builds its missing parent folders through
 * mkdirs, and copy and move delete an existing target only when overwrite is true. The last group
 * finds a per-game JSON text file from a model's id and name, parses it into an InstalledModel
 * with Gson, and removes a zip folder whose stored timestamp is older.
 */
package nl.galtaro.gembly.utils;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;

import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.models.InstalledModel;

public class FileUtil {


    public static final String TAG = "FileUtil";

    /**
     * Chunk size used by copy: 16 * 1024 = 16384 bytes per read.
     */
    private static final int IO_BUFFER_SIZE = 16 * 1024;

    public static boolean create(String absolutePath) {
        return create(absolutePath, false);
    }

    /**
     * Returns true as soon as the path exists, even if it is a folder. Here overwrite only matters
     * when a plain file sits where the parent folder should be; mkdirs then deletes that file.
     */
    public static boolean create(String absolutePath, boolean overwrite) {
        if (TextUtils.isEmpty(absolutePath))
            return false;

        if (FileUtil.exists(absolutePath))
            return true;

        // getParent canonicalizes the path first, so /a/b/../c.txt yields /a.
        String folder = getParent(absolutePath);
        // Its result is ignored; if the folder is still missing, createNewFile throws an
        // IOException, which is caught below and gives false.
        mkdirs(folder, overwrite);

        try {
            File file = new File(absolutePath);
            return file.createNewFile();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean mkdirs(String absolutePath) {
        return mkdirs(absolutePath, false);
    }

    /**
     * Succeeds only if a folder exists at the path afterwards. A plain file already at the path
     * makes it fail, unless overwrite is set, in which case that file is deleted first.
     */
    public static boolean mkdirs(String absolutePath, boolean overwrite) {
        File folder = new File(absolutePath);

        if (FileUtil.exists(absolutePath) && !FileUtil.isFolder(absolutePath)) {
            if (!overwrite)
                return false;

            FileUtil.delete(folder);
        }

        try {
            // The boolean from File.mkdirs is ignored because it is false when the folder already
            // existed; the exists check below covers both cases.
            folder.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return FileUtil.exists(folder);
    }

    public static boolean move(String path, String newPath) {
        return move(path, newPath, false);
    }

    /**
     * Fails on empty paths or a missing source, and deletes an existing target only when overwrite
     * is set.
     */
    public static boolean move(String path, String newPath, boolean overwrite) {
        if (TextUtils.isEmpty(path) ||
            TextUtils.isEmpty(newPath))
            return false;

        if (!FileUtil.exists(path))
            return false;

        if (FileUtil.exists(newPath)) {
            if (!overwrite)
                return false;

            FileUtil.delete(newPath);
        }

        try {
            File file = new File(path);
            File dest = new File(newPath);
            // File.renameTo reports failure by returning false rather than throwing, and that
            // value is passed on.
            return file.renameTo(dest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    public static boolean delete(String absolutePath) {
        Log.i(TAG, "delete: "+absolutePath);
        if (TextUtils.isEmpty(absolutePath))
            return false;

        File file = new File(absolutePath);
        return delete(file);
    }

    /**
     * Deletes depth first because File.delete removes only empty folders; a path that does not
     * exist counts as success.
     */
    public static boolean delete(File file) {
        if (!FileUtil.exists(file))
            return true;

        if (file.isFile())
            return file.delete();

        // The results are combined with AND, so one failed child makes the result false while the
        // remaining children are still tried.
        boolean success = true;
        File[] list = file.listFiles();
        for (int i = 0; i < list.length; i++) {
            success &= delete(list[i]);
        }

        success &= file.delete();
        return success;
    }

    public static boolean exists(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath))
            return false;
        File file = new File(absolutePath);
        return FileUtil.exists(file);
    }

    public static boolean exists(File file) {
        return file == null ? false : file.exists();
    }

    /**
     * Both paths are canonicalized and the parent gets a trailing separator, so /data/app2/x is
     * not a child of /data/app, and a path is never its own child.
     */
    public static boolean childOf(String path, String parent) {
        if (TextUtils.isEmpty(path) ||
            TextUtils.isEmpty(parent))
            return false;

        path = cleanPath(path);
        parent = cleanPath(parent);

        String parentPrefix = parent + File.separator;
        return path.startsWith(parentPrefix);
    }

    /**
     * Counts direct entries only, not nested ones; a missing path or a plain file gives 0, since
     * listFiles returns null for a non-folder.
     */
    public static int childCount(String absolutePath) {
        if (!FileUtil.exists(absolutePath))
            return 0;

        File file = new File(absolutePath);
        File[] children = file.listFiles();
        if (children == null || children.length == 0)
            return 0;

        return children.length;
    }

    /**
     * getCanonicalPath resolves . and .. segments and symbolic links; on failure or empty input
     * the path is returned unchanged.
     */
    public static String cleanPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                path = file.getCanonicalPath();
            } catch (Exception e) {}
        }
        return path;
    }

    public static long size(String absolutePath) {
        if (absolutePath == null)
            return 0;
        File file = new File(absolutePath);
        return size(file);
    }

    /**
     * Adds up file lengths recursively, with folders themselves adding nothing. For example, a
     * folder holding a 10-byte file and a subfolder with a 5-byte file gives 15.
     */
    public static long size(File file) {
        if (!exists(file))
            return 0;

        if (isFile(file))
            return file.length();

        long result = 0;

        File[] files = file.listFiles();
        if (files == null || files.length == 0)
            return result;

        for (File file2 : files) {
            result += FileUtil.size(file2);
        }

        return result;
    }

	/*
	 * Copy File
	 */

    public static boolean copy(String src, String dest) {
        return copy(src, dest, false);
    }

    /**
     * Only an existing regular file can be a source, and identical path strings count as success
     * without touching the disk.
     */
    public static boolean copy(String src, String dest, boolean overwrite) {
        if (TextUtils.isEmpty(src) ||
            TextUtils.isEmpty(dest))
            return false;

        if (src.equals(dest))
            return true;

        if (!FileUtil.exists(src) || !FileUtil.isFile(src))
            return false;

        if (FileUtil.exists(dest)) {
            if (!overwrite)
                return false;

            // Deleting first also removes a folder standing at the target path, which an output
            // stream could not open.
            FileUtil.delete(dest);
        }

        // Builds any missing parent folders and an empty target file, which the stream below then
        // fills.
        if (!FileUtil.create(dest))
            return false;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        boolean result = false;

        try {
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int len;
            // read returns -1 at end of stream, and only len bytes of each chunk are written, so
            // the last partial chunk is written without padding.
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            // Becomes true only after every chunk is written and flushed; on an error the target
            // keeps whatever was already written.
            result = true;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                fis.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

	/*
	 * File Utils
	 */

    public final static boolean isFile(String absolutePath) {
        boolean exists = FileUtil.exists(absolutePath);
        if (!exists)
            return false;

        File file = new File(absolutePath);
        return FileUtil.isFile(file);
    }

    public final static boolean isFile(File file) {
        return file == null ? false : file.isFile();
    }

    public final static boolean isFolder(String absolutePath) {
        boolean exists = FileUtil.exists(absolutePath);
        if (!exists)
            return false;

        File file = new File(absolutePath);
        return file.isDirectory();
    }

    public final static String getName(File file) {
        return file == null ? null : getName(file.getAbsolutePath());
    }

    /**
     * Returns the text after the last slash, or null when there is no slash past index 0 or the
     * path ends in a slash. For example, /a/b.txt gives b.txt, /x gives null because idx is 0, and
     * /a/ gives null.
     */
    public final static String getName(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath))
            return absolutePath;

        String result = null;
        int idx = absolutePath.lastIndexOf("/");
        if (idx > 0 && idx < absolutePath.length() - 1)
            result = absolutePath.substring(idx + 1, absolutePath.length());

        return result;
    }

    public final static String getParent(File file) {
        return file == null ? null : file.getParent();
    }

    /**
     * Canonicalizes first, so relative segments resolve before the parent is taken; empty input
     * gives null.
     */
    public final static String getParent(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath))
            return null;

        absolutePath = cleanPath(absolutePath);
        File file = new File(absolutePath);
        return getParent(file);
    }

    public static String getStem(File file) {
        return file == null ? null : getStem(file.getName());
    }

    /**
     * Returns the text before the last dot; a name with no dot, or with only a leading dot, gives
     * an empty string. For example, archive.tar.gz gives archive.tar and .hidden gives an empty
     * string.
     */
    public final static String getStem(String name) {
        if (TextUtils.isEmpty(name))
            return null;

        int idx = name.lastIndexOf(".");
        String stem = idx > 0 ? name.substring(0, idx) : "";
        return stem;
    }

    public static String getExtension(File file) {
        return file == null ? null : getExtension(file.getName());
    }

    /**
     * Returns the text after the last dot, or an empty string for no dot or a trailing dot. Unlike
     * getStem, a leading dot counts here, so .hidden gives hidden.
     */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name))
            return "";

        int idx = name.lastIndexOf('.');
        return idx >= 0 && idx < name.length() - 1 ? name.substring(idx + 1) : "";
    }

    public static String getMimeType(File file) {
        if (file == null)
            return "*/*";
        String fileName = file.getName();
        return getMimeType(fileName);
    }

    public static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return "*/*";

        String ext = getExtension(fileName);
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String value = singleton.getMimeTypeFromExtension(ext);
        return !TextUtils.isEmpty(value) ? value : "*/*";
    }

    /**
     * Lines are joined with no separator, since readLine strips line endings, so any line breaks
     * in the file are dropped. A missing file throws.
     */
    public static String readFile(File f) throws Exception {

        Log.i("FileUtil", "f.getAbsolutePath()" + f.getAbsolutePath());
        Log.i("FileUtil", "f.exists()" + f.exists());
        BufferedReader br = new BufferedReader(new FileReader(f));
        StringBuilder sb = new StringBuilder();
        String line = br.readLine();

        while (line != null) {
            sb.append(line);
            line = br.readLine();
        }

        br.close();
        return sb.toString();
    }

    /**
     * Deletes the zip folder only when the offline file exists and the old timestamp is strictly
     * lower, so equal timestamps keep it. Both timestamps are unboxed here, so both must be
     * non-null.
     */
    public static void deleteOldFile(InstalledModel newModel, InstalledModel oldModel, String zipFolder) {
        File newFile = FileUtil.getOfflineFile(newModel);

        if (newFile.exists() && oldModel.getTimestamp() < newModel.getTimestamp()) {
            FileUtil.delete(Directories.ZIP_DIRECTORY + "/" + zipFolder);
        }
    }

    /**
     * A stored copy that exists but cannot be read, or has no timestamp, counts as outdated. If it
     * cannot be opened, the folder two levels above the offline file is removed, but File.delete
     * only removes an empty folder.
     */
    public static void deleteOldFile(InstalledModel newModel, String zipFolder) throws Exception {
        File newFile = FileUtil.getOfflineFile(newModel);
        InstalledModel oldOne = null;
        try {
            // The file's location depends only on the model's id and name, so this reads whatever
            // copy was saved earlier for the same game.
            oldOne = FileUtil.readFileModelFile(newModel);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, newFile.getPath());
            Log.e(TAG + " Parent 2", newFile.getParentFile().getParentFile().getPath());
            try {
                newFile.getParentFile().getParentFile().delete();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Example: a stored timestamp of 100 against a new one of 120 deletes the folder, while
        // 120 against 120 keeps it; if the offline file is absent, nothing is deleted.
        if (newFile.exists() && (oldOne == null || oldOne.getTimestamp() == null
                || oldOne.getTimestamp() < newModel.getTimestamp())) {
            FileUtil.delete(Directories.ZIP_DIRECTORY + "/" + zipFolder);
        }
    }

    /**
     * Throws when the file is missing or unreadable, and Gson throws on malformed JSON.
     */
    public static InstalledModel readFileModelFile(InstalledModel installedModel) throws Exception {
        File fileNew = FileUtil.getOfflineFile(installedModel);
        return FileUtil.getInstalledModel(FileUtil.readFile(fileNew));
    }

    /**
     * The folder comes from formatting Directories.OFFLINE_DIRECTORY with the model id, and the
     * file name wraps the model name in a fixed prefix and suffix. Only the path is built; nothing
     * is created on disk.
     */
    public static File getOfflineFile(InstalledModel installedModel) {
        return new File(FileUtil.getOfflineDirectory(installedModel) + "/", FileUtil.getOfflineFileName(installedModel));
    }

    private static String getOfflineDirectory(InstalledModel installedModel) {
        return String.format(Directories.OFFLINE_DIRECTORY, installedModel.getId()
        );
    }

    private static String getOfflineFileName(InstalledModel installedModel) {
        return "namel_" + installedModel.getName() + "_.txt";
    }
    public static InstalledModel getInstalledModel(String jsonString) {
        Log.i("FileUtil", jsonString);
        return new Gson().fromJson(jsonString, InstalledModel.class);
    }

}
