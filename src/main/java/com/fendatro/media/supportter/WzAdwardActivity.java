/*
 * Shows an ad through the WzAdwords singleton: it inflates a layout, finds its FrameLayout
 * container, passes itself and that container to showAdwardsInner, and logs each show, reward and
 * error event before relaying it to the singleton's game callback. onDestroy forwards to the
 * singleton, tying its teardown to this activity.
 */
package com.fendatro.media.supportter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fendatro.media.IWzAdwardCallback;
import com.fendatro.media.WzAdwords;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;

public class WzAdwardActivity extends Activity
{
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView (RUtils.addRInfo ("layout", "activity_award"));
        // Runs after setContentView, since before it the container is not in the view hierarchy
        // and findViewById returns null.
        frameLayout = (FrameLayout) findViewById (RUtils.addRInfo ("id", "splash_container"));

        WzAdwords.getInstance ().showAdwardsInner (this, frameLayout, new IWzAdwardCallback ()
        {
            @Override
            public void onShowSuccess()
            {
                Log.i (WzAdwardActivity.this.getClass ().getName ()+" onShowSuccess");
                // The game callback is fetched when each event fires, so whichever one the
                // singleton holds then receives it.
                WzAdwords.getInstance ().getGameCallback ().onShowSuccess ();
            }

            @Override
            public void onRreward(boolean canRward)
            {
                Log.i (WzAdwardActivity.this.getClass ().getName ()+" onRreward");
                WzAdwords.getInstance ().getGameCallback ().onRreward (canRward);
            }

            @Override
            public void onShowError(int code, String msg)
            {
                Log.i (WzAdwardActivity.this.getClass ().getName ()+" onShowError, code = "+code +", msg = "+msg);
                WzAdwords.getInstance ().getGameCallback ().onShowError (code, msg);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy ();

        WzAdwords.getInstance ().onDestroy ();
    }
}
