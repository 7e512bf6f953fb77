/*
 * Robolectric tests of FileUtil and FileHelper on real files. They cover creating and making
 * folders with and without overwrite, and copy, move, size, child count and delete on a tree. They
 * also cover saving a game's offline files when its paths are blocked, and the helpers for name,
 * stem, extension, path containment and reading.
 */
package nl.galtaro.gembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.helpers.FileHelper;
import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.utils.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void createAndMkdirsKeepWhatIsThereUnlessOverwritten() throws Exception {
        String root = mFolder.getRoot().getPath();
        assertTrue(FileUtil.create(root + "/a/b/file.txt"));
        Files.write(new File(root + "/a/b/file.txt").toPath(), "kept".getBytes());
        // The true flag does not empty a file that already exists at the path itself, so "kept"
        // survives.
        assertTrue(FileUtil.create(root + "/a/b/file.txt", true));
        assertEquals("kept", FileHelper.readFile(root + "/a/b/file.txt"));

        // A plain file where a parent folder must go blocks both, unless overwritten.
        assertFalse(FileUtil.mkdirs(root + "/a/b/file.txt"));
        assertFalse(FileUtil.create(root + "/a/b/file.txt/inner.txt"));
        // With overwrite, the blocking file.txt is replaced by a folder, so inner.txt can be
        // created inside it.
        assertTrue(FileUtil.create(root + "/a/b/file.txt/inner.txt", true));
        assertTrue(FileUtil.isFolder(root + "/a/b/file.txt"));
    }

    @Test
    public void copyMoveSizeAndDeleteOnATree() throws Exception {
        String root = mFolder.getRoot().getPath();
        Files.write(new File(root, "src.txt").toPath(), "12345".getBytes());
        assertTrue(FileUtil.copy(root + "/src.txt", root + "/tree/deep/copy.txt"));
        // Copy without overwrite refuses an existing target.
        assertFalse(FileUtil.copy(root + "/src.txt", root + "/tree/deep/copy.txt"));
        Files.write(new File(root, "src.txt").toPath(), "123".getBytes());
        // With overwrite the target is rewritten, and the shorter content shows it was replaced
        // rather than appended to.
        assertTrue(FileUtil.copy(root + "/src.txt", root + "/tree/deep/copy.txt", true));
        assertEquals("123", FileHelper.readFile(root + "/tree/deep/copy.txt"));

        assertTrue(FileUtil.move(root + "/src.txt", root + "/tree/moved.txt"));
        assertFalse(FileUtil.exists(root + "/src.txt"));
        // Size sums the tree's files: copy.txt has 3 bytes and moved.txt 3, giving 6.
        assertEquals(6, FileUtil.size(root + "/tree"));
        // Only direct children count: the deep folder and moved.txt.
        assertEquals(2, FileUtil.childCount(root + "/tree"));

        assertTrue(FileUtil.delete(root + "/tree"));
        assertFalse(FileUtil.exists(root + "/tree"));
        // Deleting a path that no longer exists still reports success.
        assertTrue(FileUtil.delete(root + "/tree"));
    }

    @Test
    public void saveGameFilesEndsQuietlyWhenItsFilesCannotBeOpened() throws Exception {
        // Uncaught exceptions from any thread are collected here instead of being lost.
        List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            // The first game's offline folder is blocked by a plain file; the second's model.json
            // by a folder.
            FileUtil.create(String.format(Directories.OFFLINE_DIRECTORY, "b1"));
            FileUtil.mkdirs(String.format(Directories.OFFLINE_DIRECTORY, "b2") + "/model.json");
            for (String id : new String[] {"b1", "b2"}) {
                InstalledModel model = new InstalledModel();
                model.setId(id);
                model.setName("Game " + id);
                // Threads started by the call are found by comparing thread sets before and after
                // it, then joined for up to 2 seconds each so their failures get recorded.
                Set<Thread> before = Thread.getAllStackTraces().keySet();
                FileHelper.saveGameFiles(Directories.ZIP_DIRECTORY + "/" + id, model);
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (!before.contains(thread)) thread.join(2000);
                }
            }
            // No thread may have ended with an exception for either blocked layout.
            assertEquals(List.of(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            FileUtil.delete(Directories.ZIP_DIRECTORY);
        }
    }

    @Test
    public void namesStemsExtensionsAndReading() throws Exception {
        assertEquals("b.tar.gz", FileUtil.getName("/a/b.tar.gz"));
        // A path ending in a separator has no name.
        assertNull(FileUtil.getName("/a/"));
        assertEquals("b.tar", FileUtil.getStem("b.tar.gz"));
        // The last dot splits stem from extension, so .png has an empty stem.
        assertEquals("", FileUtil.getStem(".png"));
        assertEquals("gz", FileUtil.getExtension("b.tar.gz"));
        assertEquals("", FileUtil.getExtension("b."));
        // childOf resolves .. before comparing and compares whole path segments, so /a/bc is not
        // inside /a/b.
        assertTrue(FileUtil.childOf("/a/b/../b/c", "/a/b"));
        assertFalse(FileUtil.childOf("/a/bc", "/a/b"));

        File lines = mFolder.newFile("lines.txt");
        Files.write(lines.toPath(), "one\ntwo\n".getBytes());
        // Both readers drop the line breaks, and a missing file reads as empty text instead of
        // failing.
        assertEquals("onetwo", FileUtil.readFile(lines));
        assertEquals("onetwo", FileHelper.readFile(lines.getPath()));
        assertEquals("", FileHelper.readFile(mFolder.getRoot() + "/missing.txt"));
    }
}
