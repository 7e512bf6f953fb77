/*
 * Shows the splash screen, then opens MainActivity and finishes. With a network connection it
 * requests the game feed. On success it passes the installed and top lists to MainActivity while a
 * background task prunes stored game folders. On a request error it opens MainActivity without the
 * lists, and offline it waits two seconds first. onDestroy cancels a pending request.
 */
package nl.galtaro.gembly;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chartboost.sdk.Chartboost;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.galtaro.gembly.constants.Directories;
import nl.galtaro.gembly.data.KeyGamesData;
import nl.galtaro.gembly.data.KeyGamesResponseListener;
import nl.galtaro.gembly.models.InstalledModel;
import nl.galtaro.gembly.utils.FileUtil;

public class SplashScreenActivity extends BaseChartboostActivity {

	Intent mIntent;
	KeyGamesData keyGamesData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashscreen);
		// start chartboost
		Chartboost.cacheInterstitial("Default");


		getWindow().setBackgroundDrawableResource(R.drawable.bg_pattern);

		mIntent = new Intent(this, MainActivity.class);

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when there is no network, so both checks must pass
		// before a request is made.
		if (networkInfo != null && networkInfo.isConnected()) {

			keyGamesData = new KeyGamesData(this);

			keyGamesData.request(new KeyGamesListener(), new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					startActivity(mIntent);
					finish();
				}
			});
		} else {

			// Fires onFinish once after 2000 ms; the 1000 ms ticks do nothing.
			new CountDownTimer(2000, 1000) { // adjust the milli seconds here

				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					startActivity(mIntent);
					finish();
				}

			}.start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// keyGamesData is set only in the online branch, so it can be null here.
		if (keyGamesData != null) {
			keyGamesData.cancell();
		}
	}

	@Override
	public void failToLoadInterstitial() {
	}

	@Override
	public void dismissInterstitial() {
	}

	@Override
	public void displayInterstitial() {
	}

	class KeyGamesListener extends KeyGamesResponseListener {

		@Override
		public void onResponse(String json) {
			// The list fields used below belong to KeyGamesResponseListener and are read only
			// after its onResponse has run.
			super.onResponse(json);

			ExecutorService pool = Executors.newFixedThreadPool(1);

			// removes game folders that are no longer in the installed list
			class CheckFileTask implements Callable<Void> {

				@Override
				public Void call() {
					File directory = new File(Directories.ZIP_DIRECTORY);

					// get all the folders from a directory
					List<String> list = Arrays.asList(directory.list(new FilenameFilter() {

						@Override
						public boolean accept(File current, String name) {
							File file = new File(current, name);
							return file.isDirectory();
						}
					}));

					boolean found;
					// Any folder whose name matches no installed model id is deleted, and so is a
					// listed one whose stored copy is older than the feed's.
					for (String diskId : list) {
						found = false;
						for (InstalledModel m : mInstalledModelList) {
							if (diskId.equals(m.getId())) {
								found = true;
								try {
									// An error while handling one matched folder is printed, and
									// the loop moves on to the next folder.
									FileUtil.deleteOldFile(m, diskId);
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}

						if (!found) {
							// Unmatched folders are deleted by path under the zip directory, so
							// folder 42 with no model of id 42 is removed.
							FileUtil.delete(Directories.ZIP_DIRECTORY + "/" + diskId);
						}
					}
					return null;
				}
			}

			pool.submit(new CheckFileTask());
			// shutdown lets the one submitted task finish but refuses new tasks. The activity
			// moves on without waiting for the pruning to end.
			pool.shutdown();

			// The raw ArrayList casts send both lists as Serializable extras, which MainActivity
			// passes to its tab adapter.
			mIntent.putExtra("INSTALLED_LIST", (ArrayList) mInstalledModelList).putExtra("TOP_LIST", (ArrayList) mTopModelList);
			startActivity(mIntent);
			finish();
		}
	}
}
