/*
 * Static file utilities for the game cache: directory creation and refresh, a text reader, and
 * saveGameFiles, which stores a game's offline data. saveGameFiles works on its own thread and
 * writes three files into the game's offline folder. These are a thumbnail PNG matched to screen
 * density, a namel_<name>_.txt file holding the model as JSON, and model.json holding orientation
 * and URL. These names match what BaseTabFragment's offline scan looks for: a png suffix, a _.txt
 * suffix and model.json. That scan reads the files back with readFile.
 */
package nl.galtaro.gembly.helpers;

import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import nl.galtaro.gembly.CWApplication;
import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.models.InstalledModelOffline;
import nl.galtaro.gembly.utils.FileUtil;

public final class FileHelper
{

    /**
     * Creates the directory and any missing parents; the mkdirs result is ignored, so an existing
     * or uncreatable path passes without notice.
     */
    public static void createDirectory(String fullPath)
    {
        File f = new File(fullPath);
        f.mkdirs();
    }

    /**
     * Passes the directory to FileUtil.delete and then recreates the path with mkdirs.
     */
    public static void refreshDirectory(String path)
    {
        File dir = new File(path);
        FileUtil.delete(dir);
        dir.mkdirs();
    }

    /**
     * Behaves the same as createDirectory.
     */
    public static void mkdirs(String path)
    {
        File f = new File(path);
        f.mkdirs();
    }

    /**
     * Returns at once and does the work on a new thread, so callers cannot tell when or whether
     * the files were written.
     */
    public static void saveGameFiles(String zipFolder, final InstalledModel installedModel)
    {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                // The id and the name file's name must each be a single path component, otherwise
                // nothing is written; for example, the name a/b gives namel_a/b_.txt, whose last
                // component is b_.txt, so the check fails.
                if (!isSingleName(String.valueOf(installedModel.getId()))
                        || !isSingleName("namel_" + installedModel.getName() + "_.txt")) {
                    return;
                }

                // OFFLINE_DIRECTORY is a format string filled with the id; the thumbnail goes to
                // thumbl_<id>.png inside that folder.
                String filename = String.format(Directories.OFFLINE_DIRECTORY, installedModel.getId()) + "/thumbl_" + installedModel.getId() + ".png";
                createDirectory(String.format(Directories.OFFLINE_DIRECTORY,installedModel.getId()));

                try {
                    URL urlThumb;

                    DisplayMetrics displaymetrics = CWApplication.getInstance().getResources().getDisplayMetrics();
                    // Maps screen density to an index into the thumbnail URL list: low 0, medium
                    // 1, high 2, xhigh 3, xxhigh 4; any other density, such as xxxhigh, uses 0.
                    int densityIndex = 0;
                    switch (displaymetrics.densityDpi) {
                        case DisplayMetrics.DENSITY_LOW:
                            densityIndex = 0;
                            break;
                        case DisplayMetrics.DENSITY_MEDIUM:
                            densityIndex = 1;
                            break;
                        case DisplayMetrics.DENSITY_HIGH:
                            densityIndex = 2;
                            break;
                        case DisplayMetrics.DENSITY_XHIGH:
                            densityIndex = 3;
                            break;
                        case DisplayMetrics.DENSITY_XXHIGH:
                            densityIndex = 4;
                            break;
                        default:
                            densityIndex = 0;
                            break;
                    }

                    urlThumb = new URL(installedModel.getThumb().get(densityIndex));
                    URLConnection conexion = urlThumb.openConnection();
                    conexion.connect();

                    // Copies the stream in 1 KB chunks; try-with-resources closes both streams
                    // even if a read or write throws.
                    try (InputStream input = new BufferedInputStream(urlThumb.openStream());
                         OutputStream output = new FileOutputStream(filename)) {

                        byte data[] = new byte[1024];
                        int count;

                        while ((count = input.read(data)) != -1)
                        {
                            output.write(data, 0, count);
                        }

                        output.flush();
                    }
                }
                catch (Exception e)
                {
                    // A thumbnail failure is only printed; the name and model files below are
                    // still written.
                    e.printStackTrace();
                }

                FileWriter writer = null;
                try {
                    // The name file holds the whole model as JSON; if it cannot be opened, the
                    // thread stops and model.json is not written either.
                    writer = new FileWriter(new File(String.format(Directories.OFFLINE_DIRECTORY,installedModel.getId()) + "/", "namel_" + installedModel.getName() + "_.txt"));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    writer.append(new Gson().toJson(installedModel));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // model.json carries only orientation and URL; the offline scan reads the
                // Orientation back from it.
                InstalledModelOffline installedModelOffline = new InstalledModelOffline();
                installedModelOffline.Orientation = installedModel.getOrientation();
                installedModelOffline.setUrl(installedModel.getUrl());
                String model = new Gson().toJson(installedModelOffline);
                FileWriter writerModel = null;
                try {
                    writerModel = new FileWriter(new File(String.format(Directories.OFFLINE_DIRECTORY,installedModel.getId()) + "/", "model.json"));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    writerModel.append(model);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    writerModel.flush();
                    writerModel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * True only for a non-empty name other than . or .. that File treats as its own last
     * component; for example, 12 passes, while x/12 has the last component 12 and fails.
     */
    private static boolean isSingleName(String name)
    {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    /**
     * Lines are appended without their line breaks, so a file with lines a and b returns ab; on a
     * read error, the text gathered so far, possibly empty, is returned.
     */
    public static String readFile(String filePath) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        String contentLine;

        try {
            bufferedReader = new BufferedReader(new FileReader(new File(filePath)));

            while ((contentLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(contentLine);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
