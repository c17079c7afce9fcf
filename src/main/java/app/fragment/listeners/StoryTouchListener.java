/*
 * Sends every touch on a story view through a GestureDetector and turns taps into play or pause of
 * the fragment's simplePlayer. A confirmed single tap shows the player controls and toggles
 * playWhenReady, while a double tap only toggles. Starting playback also starts sound_animation on
 * musicDishView when both exist, and pausing clears that view's animation.
 */
package app.fragment.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaltedor.toktik.fragment.StoryViewFragment;

public class StoryTouchListener implements View.OnTouchListener {

    public final StoryViewFragment storyFragment;
    public GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning true consumes every event, including ACTION_DOWN, which the detector needs in
        // order to track the rest of the gesture; the view's own click handling never gets these
        // events.
        return true;
    }

    public StoryTouchListener(StoryViewFragment fragment) {
        storyFragment = fragment;

        // The detector is built once here, so storyFragment.context must already be set when this
        // listener is constructed.
        gestureDetector = new GestureDetector(storyFragment.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                super.onFling(e1, e2, velocityX, velocityY);
                // Only the horizontal distance between the down and up events is measured. For
                // example, x moving from 40 to 300 gives 260, which is past the 100-pixel
                // threshold; the fling always returns true.
                float distance = Math.abs(e1.getX() - e2.getX());

                if (distance > 100.0f) {
                    int diff = distance < 1000.0f ? -1 : distance == 1000.0f ? 0 : 1;
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // GestureDetector calls onSingleTapConfirmed only for a tap that no second tap
                // follows, so one double tap runs this toggle once.
                if (!storyFragment.simplePlayer.getPlayWhenReady()) {
                    storyFragment.simplePlayer.setPlayWhenReady(true);

                    if (storyFragment.musicDishView != null && storyFragment.sound_animation != null) {
                        storyFragment.musicDishView.startAnimation(storyFragment.sound_animation);
                    }
                } else {
                    storyFragment.simplePlayer.setPlayWhenReady(false);

                    storyFragment.musicDishView.clearAnimation();
                    storyFragment.musicDishView.clearFocus();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                super.onSingleTapConfirmed(e);

                storyFragment.playerView.showController();

                // playWhenReady serves as the play state: false means paused or not started, so
                // this tap starts playback.
                if (!storyFragment.simplePlayer.getPlayWhenReady()) {
                    storyFragment.simplePlayer.setPlayWhenReady(true);

                    if (storyFragment.musicDishView != null && storyFragment.sound_animation != null) {
                        storyFragment.musicDishView.startAnimation(storyFragment.sound_animation);
                    }
                } else {
                    storyFragment.simplePlayer.setPlayWhenReady(false);

                    storyFragment.musicDishView.clearAnimation();
                    storyFragment.musicDishView.clearFocus();
                }
                return true;
            }
        });
    }

}
