/*
 * onCreate reads the model, builds the zip path and game folder from the model's id under the zip
 * directory, and starts ZipDownLoadAsync. The task reports the outcome through
 * zipDownLoadFinished. That callback unpacks the zip and always deletes it. It then either shows a
 * failure toast, or saves the offline files and starts GameActivity with the index path and
 * orientation. The screen closes in both cases.
 */
package nl.galtaro.gembly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.data.ZipDownLoadAsync;
import nl.galtaro.gembly.helpers.FileHelper;
import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.utils.FileUtil;

/**
 * Downloads the zip of the game in the "MODEL" extra with its progress shown, unpacks it into the
 * game's folder, saves the game's offline files and then opens the game.
 */
public class DownloadActivity extends Activity implements ZipDownLoadAsync.OnZipDownLoadFinished {

    /**
     * All three are set once in onCreate and read in the callback, which therefore relies on
     * onCreate having reached the download start.
     */
    InstalledModel mModel;
    String mZipPath;
    String mGameFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = (InstalledModel) getIntent().getSerializableExtra("MODEL");
        // Started without a model, as from the download starter, there is nothing to fetch.
        if (mModel == null) {
            Toast.makeText(this, R.string.no_game, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_download);
        ((TextView) findViewById(R.id.download_name)).setText(mModel.getName());

        FileUtil.mkdirs(Directories.ZIP_DIRECTORY);
        // For id g1 the zip is ZIP_DIRECTORY/g1.zip and the game unpacks into ZIP_DIRECTORY/g1
        // beside it.
        mZipPath = Directories.ZIP_DIRECTORY + "/" + mModel.getId() + ".zip";
        mGameFolder = Directories.ZIP_DIRECTORY + "/" + mModel.getId();

        // The task fills the progress bar and reports back to this screen through
        // zipDownLoadFinished.
        new ZipDownLoadAsync()
                .setProgressBar((ProgressBar) findViewById(R.id.download_progress))
                .setOnZipDownLoadFinished(this)
                .execute(mModel.getZip(), mZipPath);
    }

    @Override
    public void zipDownLoadFinished(boolean success) {
        // A failed download, or a zip that cannot be unpacked, opens no game.
        try {
            if (success) {
                unzip(mZipPath, mGameFolder);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A zip that cannot be opened or read turns a finished download into a failure.
            success = false;
        } finally {
            // Runs in finally, so the zip is removed whether unpacking succeeded, threw, or was
            // skipped after a failed download.
            FileUtil.delete(mZipPath);
        }
        if (!success) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        FileHelper.saveGameFiles(mGameFolder, mModel);

        Intent intent = new Intent(this, GameActivity.class);
        // GameActivity loads this path, so the zip must hold index.html at its root for it to
        // exist.
        intent.putExtra("FILE", mGameFolder + "/index.html");
        intent.putExtra("ORIENTATION", mModel.getOrientation());
        startActivity(intent);
        finish();
    }

    /**
     * Unpacks every entry under the folder, so index.html at the zip's root lands in the folder.
     */
    private static void unzip(String zipPath, String folder) throws IOException {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            // One 16 KiB buffer is reused for every entry.
            byte[] buffer = new byte[16 * 1024];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry can come without an entry for its folder, so the parent is made
                // before each file is written.
                file.getParentFile().mkdirs();
                try (InputStream input = zipFile.getInputStream(entry);
                     OutputStream output = new FileOutputStream(file)) {
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
