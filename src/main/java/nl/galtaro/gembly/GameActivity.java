/*
 * Shows a downloaded HTML game from local storage in an XWalkView and manages it around a share
 * screen. onCreate reads the file path and orientation from the intent extras or from saved state.
 * If the file exists it loads the file with custom UI and resource clients; otherwise it shows a
 * text listing of the folders beside the expected path. On pause the view steps back through its
 * history and loads a blank page, and onResume steps back again or reloads the game. Clicking the
 * head opens ShareActivity with up to six random installed games, and willComeBack keeps the game
 * running until onActivityResult clears it.
 */
package nl.galtaro.gembly;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import nl.galtaro.gembly.constants.Constants;
import nl.galtaro.gembly.data.KeyGamesData;
import nl.galtaro.gembly.models.BaseKeyGamesModel;
import nl.galtaro.gembly.models.InstalledModel;

import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkWebChromeClient;

public class GameActivity extends BaseChartboostActivity {

    @InjectView(R.id.xwalk)
    XWalkView           mXWalkView;
    @InjectView(R.id.drag_head_x)
    ImageView           mHead;
    /**
     * Holds the extras the activity was started with, or the saved state when there were none.
     * onResume reloads the game path from it.
     */
    Bundle              mBundle;
    String              mPath;
    String              mOrientation;
    private XWalkWebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Shared by all instances and incremented before every seed in openShare, so two Random
     * objects created at the same nanoTime still get different seeds.
     */
    private static volatile long seedUniquifier = 8682522807148012L;
    /**
     * True while ShareActivity is open. In that state onPause skips pausing and blanking the game,
     * so the game is still running on return.
     */
    boolean willComeBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getIntent().getExtras();
        // When there are no intent extras, the FILE and ORIENTATION values saved by
        // onSaveInstanceState are used instead.
        if(mBundle == null) mBundle = savedInstanceState;
        mPath  = mBundle.getString("FILE");
        mOrientation  = mBundle.getString("ORIENTATION");

        // Applied only when there is no saved state, so a recreated instance does not request the
        // orientation again.
        if(savedInstanceState == null && !TextUtils.isEmpty(mOrientation)){
            setRequestedOrientation(mOrientation);
        }

        try {
            onLoadButtonClick();
        } catch (Exception e) {e.printStackTrace();}

        // The game layout is set only if the path points at an existing file. Otherwise the else
        // branch builds a plain text error screen.
        File file = new File(mPath);
        if(file.exists()){
            setContentView(R.layout.activity_game);
            ButterKnife.inject(this);

            Log.i("TEST", mPath);
            //fade in head
            mHead.animate().alpha(1).setStartDelay(2000).setDuration(2000).start();
            //activate dragging
            mHead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                    // The head view itself is passed as local state so MyDragListener can move it
                    // on drop. The head is hidden while its shadow is being dragged.
                    v.startDrag(data, shadowBuilder, v, 0);
                    v.setVisibility(View.INVISIBLE);
                    return false;
                }
            });

            // The web view is the drop target that receives the head's drag events.
            mXWalkView.setOnDragListener(new MyDragListener());

            try {
                mXWalkView.load("file:///" + mPath, null);
                GaltaroUIClient galtaroUIClient = new GaltaroUIClient(mXWalkView);

                mXWalkView.setUIClient(galtaroUIClient);
                GaltaroResourceClient galtaroResourceClient = new GaltaroResourceClient(mXWalkView);
                mXWalkView.setResourceClient(galtaroResourceClient);
                mCustomViewCallback = new XWalkWebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {};
                };
            } catch (Exception e) {
                // Errors from loading or from setting up the clients are shown as a short toast,
                // and the activity stays open.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else{
            StringBuilder sb = new StringBuilder();
            sb.append("Can not find: "+mPath);
            // Lists the sibling folders of the missing file so the user can see which folders the
            // archive unpacked into. offline_files is left out of that list.
            File root = file.getParentFile();

            // If the parent folder is missing too, no content view is set at all.
            if (root.exists()) {
                File[] filesAndDirs = root.listFiles();

                sb.append("\n\"THIS IS NOT A RANDOM ERROR\"\n");
                sb.append("\n expected:file:///"+mPath+"\n");
                sb.append("\n useless folders:\n");
                for (int i = 0; i < filesAndDirs.length; i++) {
                    File file2 = filesAndDirs[i];
                    String name = file2.getName();
                    if(file2.isDirectory() && !name.equals("offline_files")){
                        sb.append("\t"+name);
                        sb.append("\n");
                    }
                }
                sb.append("\nindex.html file must be in root zip folder");

                TextView tv = new TextView(this);
                tv.setText(sb.toString());
                setContentView(tv);
            }
        }
    }

    // set orientation when activity is starting
    public void setRequestedOrientation(String orientation) {
        // Reads the field mOrientation rather than the argument. Any value other than portrait or
        // landscape leaves the orientation unchanged.
        if(mOrientation.equals("portrait")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if(mOrientation.equals("landscape")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The base class interstitial callbacks do nothing on this screen.
     */
    @Override public void failToLoadInterstitial() {}
    @Override public void dismissInterstitial() {}
    @Override public void displayInterstitial() {}

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(this.getClass().getSimpleName(), "onResume");
        // The view is null when the game file was missing and the game layout was never set.
        if (mXWalkView != null) {
            mXWalkView.resumeTimers();
            mXWalkView.onShow();

            // the page was blanked in onPause, bring the game back
            if (mXWalkView.getNavigationHistory() != null &&
                    mXWalkView.getNavigationHistory().getCurrentItem() != null &&
                    mXWalkView.getNavigationHistory().getCurrentItem().getOriginalUrl() != null &&
                    mXWalkView.getNavigationHistory().getCurrentItem().getOriginalUrl().equals("file:///android_asset/nonexistent.html")) {

                if (mBundle != null) {
                    // Stepping back once undoes the blank page that onPause loaded. If the entry
                    // reached is not the game URL, the game is loaded again from the bundle's
                    // path.
                    if (mXWalkView.getNavigationHistory().canGoBack()) {
                        mXWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                    }
                    if (mXWalkView.getNavigationHistory() == null || mXWalkView.getNavigationHistory().getCurrentItem() == null ||
                            mXWalkView.getNavigationHistory().getCurrentItem().getOriginalUrl() == null ||
                            !mXWalkView.getNavigationHistory().getCurrentItem().getOriginalUrl().equals("file://"+mPath)) {
                        mPath = mBundle.getString("FILE");
                        mXWalkView.load("file:///" + mPath, null);
                    }
                }else{
                    // Without a bundle there is no path to reload, so the activity closes.
                    finish();
                }
            }
        }
    }



    @Override
    protected void onPause() {
        try{
            // Skipped while the share screen is open, so the game keeps its timers and its page.
            if(!willComeBack) {
                mXWalkView.pauseTimers();
                mXWalkView.onHide();
                if (mXWalkView.getNavigationHistory() != null) {
                    // Steps back once for each history entry, so it ends at the first entry; with
                    // three entries it goes back twice and the third check finds nothing to go
                    // back to. The blank page then replaces the game while the activity is hidden.
                    for (int i = 0; i < mXWalkView.getNavigationHistory().size(); i++) {

                        if (mXWalkView.getNavigationHistory().canGoBack()) {
                            mXWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                        }
                    }
                }
                loadBlank();
            }
        }catch(Exception ex){

        }
        // super.onPause runs last, after the web view work, even when that work threw.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXWalkView != null) {
            mXWalkView.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from the share screen closes the game as well. Any other result returns to the
        // game and slides the head back in, reversing the openShare animation.
        if(resultCode == RESULT_OK){
            finish();
        }
        // Cleared so that the next onPause pauses and blanks the game as usual.
        willComeBack = false;
        mHead.animate().translationX(0).alpha(1).setDuration(150).setStartDelay(150).start();

        if (mXWalkView != null) {
            // The results are still forwarded to the web view.
            mXWalkView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mXWalkView != null) {
            mXWalkView.onNewIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that onCreate reads from the extras, so a recreated instance
        // can fall back to them.
        outState.putString("FILE", mPath);
        outState.putString("ORIENTATION", mOrientation);

        Log.i(this.getClass().getSimpleName(), "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Log.i(this.getClass().getSimpleName(), "onRestoreInstanceState");

        mPath  = savedInstanceState.getString("FILE");
        mOrientation = savedInstanceState.getString("ORIENTATION");

        // A null view means the game layout was never set: the file was missing, and this new
        // instance has already shown that.
        if(mXWalkView != null) {
            // Runs after onCreate has already loaded the game, so this steps the page back and
            // then loads the saved path again.
            mXWalkView.evaluateJavascript("window.history.back()", null);
            mXWalkView.load("file:///" + mPath, null);
        }
    }


    /**
     * Reports failed or cancelled page loads to the user with a toast. The other two overrides
     * only log.
     */
    class GaltaroUIClient extends XWalkUIClient {

        public GaltaroUIClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
            super.onPageLoadStopped(view, url, status);

            // Only FAILED and CANCELLED show a toast; any other status shows nothing.
            if(status == LoadStatus.FAILED || status == LoadStatus.CANCELLED){
                Toast.makeText(GameActivity.this, "Uppss..." + status.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onJavascriptCloseWindow(XWalkView view) {
            super.onJavascriptCloseWindow(view);
            Log.i("TEST", "onJavascriptCloseWindow");
        }

        @Override
        public void onUnhandledKeyEvent(XWalkView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            Log.i("TEST", "onUnhandledKeyEvent");
        }
    }

    /**
     * Starts a drag as soon as the finger goes down and hides the view. It consumes only that down
     * event.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                view.setVisibility(View.INVISIBLE);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Highlights the web view while the head is dragged over it, and pins the dropped head to the
     * left edge at the height where it was dropped.
     */
    class MyDragListener implements View.OnDragListener {
        /**
         * Both drawables are loaded once, when the listener is created.
         */
        Drawable enterShape = getResources().getDrawable(
                R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // do nothing
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setBackgroundDrawable(enterShape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setBackgroundDrawable(normalShape);
                    break;
                case DragEvent.ACTION_DROP:
                    // The local state is the head view that onCreate passed to startDrag.
                    View view = (View) event.getLocalState();
                    view.setX(0);
                    // Centres the head vertically on the drop point: dropped at y 500 with a
                    // height of 100, its top goes to 450.
                    view.setY(event.getY() - view.getHeight() / 2);
                    view.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // The end of a drag restores the normal background whether or not the drop
                    // succeeded.
                    v.setBackgroundDrawable(normalShape);
            }
            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
            // receiving the rest of the drag.
            return true;
        }
    }



    /**
     * Passes load errors through to the base client; onLoadFinished only logs.
     */
    class GaltaroResourceClient extends XWalkResourceClient {

        public GaltaroResourceClient(XWalkView view) {
            super(view);
        }
        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            super.onReceivedLoadError(view, errorCode, description, failingUrl);


        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);

            Log.i("TEST", "onJavascriptCloseWindow");

        }
    }

    /**
     * Loads a missing asset page. onResume recognises this exact URL to tell that the game was
     * blanked.
     */
    public void loadBlank() {
        mXWalkView.load("file:///android_asset/nonexistent.html", null);
    }

    @OnClick(R.id.drag_head_x)
    protected void openShare(){
        // After an offline start no feed list was fetched, so there is nothing to share.
        if(KeyGamesData.InstalledModelList == null) return;


        // Slides the head off to the left by its own width while fading it out; onActivityResult
        // reverses this.
        mHead.animate().translationX(-mHead.getWidth()).alpha(0).setDuration(150).setStartDelay(150).start();
        // The shared static list is copied, so shuffling and removing items here never change it.
        List<InstalledModel> installedModelList = new ArrayList<InstalledModel>(KeyGamesData.InstalledModelList);
        Collections.shuffle(installedModelList);
        List<BaseKeyGamesModel> all = new ArrayList<BaseKeyGamesModel>(installedModelList);
        Collections.shuffle(all);
        List<BaseKeyGamesModel> rndList = new ArrayList<>();

        // Picks up to six distinct games by removing each one after it is chosen.
        for(int i = 0;i<6 && !all.isEmpty();i++){
            // Creates a fresh generator for each pick, seeded from the incremented counter plus
            // the clock. With 4 games the loop stops after 4 picks because the list is empty; with
            // 10 games it stops at 6.
            Random rnd = new Random(++seedUniquifier + System.nanoTime());
            int rndInt = rnd.nextInt(all.size());
            rndList.add(all.get(rndInt));
            // Removing the chosen item keeps every pick distinct and shrinks the bound for the
            // next nextInt.
            all.remove(rndInt);
        }
        // Set before ShareActivity starts, so the onPause that follows leaves the game running.
        willComeBack = true;
        Intent intent = new Intent(this, ShareActivity.class);
        // The raw ArrayList cast puts the list into the intent as a Serializable extra.
        intent.putExtra("SHARE_LIST", (ArrayList)rndList);

        CWApplication.GAME_ACTIVITY_STACK.push(this);

        // The result arrives in onActivityResult, which checks only the result code.
        startActivityForResult(intent, Constants.SHARE_REQUESTCODE);
        overridePendingTransition(R.anim.share_window_anim, R.anim.slide_none);
    }
}
