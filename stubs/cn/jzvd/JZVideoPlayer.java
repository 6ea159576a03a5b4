/**
 * Stand-in for the player base class under the name the app's player code uses: the served
 * jiaozi video player 7.0.5 has the same API as the version the code was written for, but calls
 * its classes Jzvd and JzvdStd. This class hands everything on to JzvdStd.
 */
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayer extends JzvdStd {

    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    /** The player that owns the screen now (back press, release). */
    public static void setCurrentJZVideoPlayer(Jzvd jzvd) {
        setCurrentJzvd(jzvd);
    }
}
