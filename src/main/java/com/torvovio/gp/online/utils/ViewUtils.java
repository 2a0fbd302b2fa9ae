/*
 * Static helpers for View state: visibility checks and changes, selection and text color, each for
 * one view or a varargs list, plus alpha fades that set the final visibility when they finish.
 * setGone and setInvisible call setVisibility only when the state differs, and the make* methods
 * and the animation listener all route through them. animateVisibility attaches a
 * VisibilityAnimationListener that applies GONE, INVISIBLE or VISIBLE in onAnimationEnd. In the
 * animation methods, visible set to true means fade out and hide, and false means fade in and
 * show.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Views utils
 */
public class ViewUtils {
	
	ViewUtils() {
	}

	public static boolean isVisible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
	
	public static boolean isGone(View view) {
		return view.getVisibility() == View.GONE;
	}
	
	public static boolean isInvisible(View view) {
		return view.getVisibility() == View.INVISIBLE;
	}
	
	public static void setSelected(View view, boolean selected) {
		view.setSelected(selected);
	}
	
	public static void setSelectedAll(boolean selected, View... views) {
		for (View view : views) {
			setSelected(view, selected);
		}
	}
	
	public static void deselectAll(View... views) {
		for (View view : views) {
			setSelected(view, false);
		}
	}

	/**
	 * Null-safe: true hides with GONE, and false shows with VISIBLE from either GONE or INVISIBLE.
	 */
	public static void setGone(View view, boolean goneFlag) {
		if (view == null)
			return;
		if (goneFlag) {
			if (View.GONE != view.getVisibility()) {
				view.setVisibility(View.GONE);
			}
		} else {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		}

	}

	public static void makeGone(View view) {
		setGone(view, true);
	}

	/**
	 * setGone skips null entries, but a null array throws NullPointerException.
	 */
	public static void makeGoneAll(View... views) {
		for (View view : views) {
			setGone(view, true);
		}
	}

	public static void makeVisible(View view) {
		setGone(view, false);
	}

	public static void makeVisibleAll(View... views) {
		if (views == null || views.length == 0)
			return;
		for (View view : views) {
			// Returns on the first null entry, so for (a, null, b) only a is shown.
			if (view == null)
				return;
			setGone(view, false);
		}
	}

	/**
	 * Unlike setGone, a null view throws NullPointerException; false shows the view from GONE as
	 * well as from INVISIBLE.
	 */
	public static void setInvisible(View view, boolean invisibleFlag) {
		if (invisibleFlag) {
			if (View.INVISIBLE != view.getVisibility()) {
				view.setVisibility(View.INVISIBLE);
			}
		} else {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
			}
		}

	}

	public static void makeInvisible(View view) {
		setInvisible(view, true);
	}

	public static void makeInvisibleAll(View... views) {
		for (View view : views) {
			setInvisible(view, true);
		}
	}

	public static void setTextColorAll(Context context, int colorRes,
			TextView... views) {
		for (TextView view : views) {
			setTextColor(context, colorRes, view);
		}
	}

	public static void setTextColor(Context context, int colorRes, TextView view) {
		// colorRes is a resource id resolved through the context's Resources, not a color value.
		view.setTextColor(context.getResources().getColor(colorRes));
	}
	
	
	/**
	 * With gone true the hidden state is GONE, otherwise INVISIBLE; visible true hides and false
	 * shows. For example, a GONE view with gone and visible both true returns at once, and no
	 * animation starts.
	 */
	public static void animateVisibility(final View view, final boolean gone, final boolean visible, Animation animation) {		
		// skip when the view is already in the target state
		if ((gone ? (visible && View.GONE == view.getVisibility()) : (visible && View.INVISIBLE == view.getVisibility()))
				|| (!visible && View.VISIBLE == view.getVisibility())) {
			return;
		}
		// setAnimationListener replaces any listener already on this Animation, so reusing one
		// instance for several views leaves only the last view's listener.
		animation.setAnimationListener(new VisibilityAnimationListener(view, gone, visible));
		view.startAnimation(animation);
	}
	
	public static void animateShow(View view, boolean visible, Animation animation) {
		animateVisibility(view, true, visible, animation);
	}
	
	public static void animateHide(View view, boolean visible, Animation animation) {
		animateVisibility(view, false, visible, animation);
	}
	
	/**
	 * default transition time : 500ms 
	 */
	public static void animateVisibilityDefaultDuration(View view, boolean gone, boolean visible) {
		animateVisibilityWithDuration(view, gone, visible, 500);
	}
	
	public static void animateVisibilityWithDuration(View view, boolean gone, boolean visible, long durationMillis) {
		// visible true fades alpha from 1 to 0 and false from 0 to 1, matching the hide or show
		// applied at the end.
		Animation animation = (visible) ? new AlphaAnimation(1, 0) : new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		animateVisibility(view, gone, visible, animation);
	}
	
	public static void fadeIn(View view, boolean visible) {
		// fadeIn(view, true) fades out over 500 ms and then sets GONE; fadeIn(view, false) fades
		// in and sets VISIBLE.
		animateVisibilityDefaultDuration(view, true, visible);
	}
	
	public static void animateShowWithDuration(View view, boolean visible, long durationMillis) {
		animateVisibilityWithDuration(view, true, visible, durationMillis);
	}
	
	public static void fadeOut(View view, boolean visible) {
		// Same as fadeIn, but the hidden state is INVISIBLE.
		animateVisibilityDefaultDuration(view, false, visible);
	}
	
	public static void animateHideWithDuration(View view, boolean visible, long durationMillis) {
		animateVisibilityWithDuration(view, false, visible, durationMillis);
	}
	 
    private static class VisibilityAnimationListener implements Animation.AnimationListener {

        private View view;
        private boolean gone;
        /**
         * Receives the visible argument of animateVisibility: true means hide at the end.
         */
        private boolean invisible;

        public VisibilityAnimationListener(View view, boolean gone, boolean invisible){
            this.view = view;
            this.gone = gone;
            this.invisible = invisible;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // gone picks setGone over setInvisible; invisible true hides, and false shows.
            if (gone){
                setGone(view, invisible);
            } else {
                setInvisible(view, invisible);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
