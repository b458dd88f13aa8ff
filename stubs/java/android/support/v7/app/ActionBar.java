/*
 * Declares only show, hide and setShowHideAnimationEnabled; the support library's ActionBar has
 * many more members, such as setTitle.
 */
package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, named by JiaoZiVideoPlayer 6.2.12 when it hides
 * and shows the action bar around fullscreen; see AppCompatActivity beside it.
 */
public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
