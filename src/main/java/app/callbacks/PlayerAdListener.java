package app.callbacks;

import com.jaltedor.toktik.dashboard.PlayerActivity;

import g.d.b.c.a.a0.b;
import g.d.b.c.a.a0.c_2;

/**
 * Its single callback ignores the argument, and the activity is not touched.
 */
public class PlayerAdListener implements c_2 {

    public final PlayerActivity activity;

    public PlayerAdListener(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void a(b status) {
    }
}
