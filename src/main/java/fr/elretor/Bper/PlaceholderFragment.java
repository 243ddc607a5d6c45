/*
 * Shows one picture, starting with img/welcome.png, and turns horizontal flings on it into a step
 * of +1 or -1 for the host activity, which must implement SwipeCallback. setImageDrawable swaps
 * the picture and works only after onCreateView has created the view.
 */
package fr.elretor.Bper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PlaceholderFragment extends Fragment {

    public interface SwipeCallback {
        void OnSwipe(int dir);
    }

    private ImageView mImageView;

    public static PlaceholderFragment newInstance() {
        return new PlaceholderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = (ImageView) inflater.inflate(R.layout.fragment_main, container, false);
        mImageView.setImageDrawable(ImageLoader.getDrawableFrom("img/welcome.png", getActivity()));
        GestureDetector detector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // A fling that is mostly vertical, or exactly diagonal, is ignored; for example dx
                // 10 and dy 150 returns false and the picture stays.
                if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // Finger from right to left: the next picture.
                ((SwipeCallback) getActivity()).OnSwipe(dx < 0 ? 1 : -1);
                return true;
            }
        });
        mImageView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // Returning true claims the down event so the view keeps getting the move and up
            // events, without which the detector never sees a fling.
            return true;
        });
        return mImageView;
    }

    public void setImageDrawable(Drawable drawable) {
        // Before onCreateView has run, mImageView is still null.
        mImageView.setImageDrawable(drawable);
    }
}
