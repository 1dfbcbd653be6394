/*
 * Turns touch events into left and right swipe callbacks by passing each event to a
 * GestureDetector. The onSwipeRight and onSwipeLeft hooks are empty here and are meant to be
 * overridden. A fling counts as horizontal when its x travel exceeds its y travel; vertical flings
 * trigger nothing.
 */
package app.list;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener
{
	public final GestureDetector detector;

	public SwipeTouchListener(Context ctx)
	{
		detector = new GestureDetector(ctx, new SwipeGestureListener());
	}

	public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent e)
		{
			// Returning true from onDown keeps the detector tracking the gesture; without it no
			// fling would be reported.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			boolean result = false;
			try
			{
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				if (Math.abs(diffX) > Math.abs(diffY))
				{
					// Both thresholds are just above 1, so almost any horizontal fling counts:
					// e.g. diffX -120 and diffY 30 gives onSwipeLeft.
					if (Math.abs(diffX) > 1 && Math.abs(velocityX) > 1)
					{
						if (diffX > 0)
							onSwipeRight();
						else
							onSwipeLeft();
					}

				}
				else
				{
					if (Math.abs(diffY) > 1 && Math.abs(velocityY) > 1)
					{
						// vertical swipes are not handled
					}
				}
				// Every fling returns true whether or not a swipe fired; only an exception leaves
				// the result false.
				result = true;

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}


			return result;
		}
	}

	public boolean onTouch(View v, MotionEvent event)
	{

		// Returns the detector's result, which decides whether the view consumes the event.
		return detector.onTouchEvent(event);
	}

	public void onSwipeRight()
	{
	}

	public void onSwipeLeft()
	{
	}
}
