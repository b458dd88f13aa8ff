package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which JiaoZiVideoPlayer 6.2.12 (built
 * against appcompat-v7) names in its bytecode. No activity of this app is one (they are androidx
 * activities), so the player's instanceof checks fail and it takes its plain-Activity path.
 */
public class AppCompatActivity extends Activity {

    /**
     * Always returns null, unlike the support library's AppCompatActivity, which returns the
     * action bar its delegate made when the theme has one.
     */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
