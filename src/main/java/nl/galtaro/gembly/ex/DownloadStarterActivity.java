/*
 * Shows the download starter layout and opens DownloadActivity when its btnProgressBar button is
 * tapped.
 */
package nl.galtaro.gembly.ex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nl.galtaro.gembly.DownloadActivity;
import nl.galtaro.gembly.R;

public class DownloadStarterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_starter);

        findViewById(R.id.btnProgressBar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is built with DownloadStarterActivity.this as its context,
                        // because a plain this here would be the anonymous click listener.
                        Intent intent = new Intent(DownloadStarterActivity.this, DownloadActivity.class);
                        startActivity(intent);
                    }
                });
    }
}
