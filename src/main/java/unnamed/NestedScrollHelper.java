/*
 * Dispatches a view's nested scrolling to an ancestor ViewParent through ViewParentCompat, keeping
 * one accepted parent for touch scrolling (type 0) and one for non-touch scrolling (type 1).
 * startNestedScroll walks up the parent chain to find and record a parent that accepts. The
 * dispatch methods then forward pre-scroll, scroll and fling deltas to that parent and report how
 * far the view moved in its window. stopNestedScroll notifies the parent and clears the record.
 * Every dispatch returns false while nested scrolling is disabled or no parent is recorded for its
 * type.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;

public class NestedScrollHelper {
	public final View view;
	public boolean nestedScrollingEnabled;
	public ViewParent touchParent;
	public ViewParent nonTouchParent;
	/**
	 * Scratch array of two ints, created on first use and taken when a caller passes no consumed
	 * array; because each call reuses it, its contents hold only until the next dispatch.
	 */
	public int[] tempOffsets;

	public void setNestedScrollingEnabled(boolean enabled) {

		// If nesting was on, any nested scroll on the view is stopped before the flag changes,
		// even when it is being enabled again.
		if (this.nestedScrollingEnabled)
			ViewCompat.stopNestedScroll(this.view);

		this.nestedScrollingEnabled = enabled;
	}

	public boolean isNestedScrollingEnabled() {
		return this.nestedScrollingEnabled;
	}

	public boolean startNestedScroll(int axes, int type) {
		// A parent already recorded for this type returns true at once, without asking the
		// ancestors again.
		if (this.hasNestedScrollParent(type)) {
			return true;
		} else if (this.isNestedScrollingEnabled()) {
			ViewParent parent = this.view.getParent();
			View child = this.view;

			// Walks the ancestors until one accepts; child tracks the direct child of parent on
			// the path, and an ancestor that is not a View leaves child unchanged.
			while (parent != null) {
				boolean isNestedScrollAccepted = ViewParentCompat.onStartNestedScroll(parent, child, this.view, axes, type);
				if (isNestedScrollAccepted) {
					// The parent is recorded before onNestedScrollAccepted runs, so later
					// dispatches for this type reach it.
					this.setNestedScrollParent(type, parent);
					ViewParentCompat.onNestedScrollAccepted(parent, child, this.view, axes, type);

					return true;
				}

				if (parent instanceof View) {
					child = (View) parent;
				}

				parent = parent.getParent();
			}

			return false;
		} else {
			return false;
		}
	}

	public void stopNestedScroll(int type) {
		ViewParent parent = this.getNestedScrollParent(type);
		if (parent != null) {
			ViewParentCompat.onStopNestedScroll(parent, this.view, type);
			this.setNestedScrollParent(type, null);
		}
	}

	/**
	 * Types other than 0 and 1 have no slot, so they always report false.
	 */
	public boolean hasNestedScrollParent(int type) {
		return this.getNestedScrollParent(type) != null;
	}

	public boolean dispatchNestedPreScroll(
		int dx,
		int dy,
		int[] consumed,
		int[] offsetInWindow,
		int type
	) {
		ViewParent parent;
		int startX;
		int startY;

		if (this.isNestedScrollingEnabled()) {
			parent = this.getNestedScrollParent(type);
			if (parent == null) {
				return false;
			}
			// With no movement nothing is sent to the parent, and offsetInWindow is zeroed so the
			// caller sees no shift.
			if (dx == 0 && dy == 0) {
				if (offsetInWindow != null) {
					offsetInWindow[0] = 0;
					offsetInWindow[1] = 0;
				}

				return false;
			}

			// Reading the window position before and after the parent call gives how far the
			// parent's scrolling moved this view; for example, y of 300 before and 260 after
			// leaves offsetInWindow[1] at -40.
			if (offsetInWindow != null) {
				this.view.getLocationInWindow(offsetInWindow);
				startX = offsetInWindow[0];
				startY = offsetInWindow[1];
			} else {
				startX = 0;
				startY = 0;
			}

			// The consumed array is cleared so the result reflects only what the parent consumes
			// during this call.
			int[] _consumed = consumed == null ? this.getTempOffsets() : consumed;
			_consumed[0] = 0;
			_consumed[1] = 0;

			ViewParentCompat.onNestedPreScroll(parent, this.view, dx, dy, _consumed, type);

			if (offsetInWindow != null) {
				this.view.getLocationInWindow(offsetInWindow);
				offsetInWindow[0] -= startX;
				offsetInWindow[1] -= startY;
			}

			// Returns true only if the parent consumed some distance on either axis.
			return (_consumed[0] != 0 || _consumed[1] != 0);
		} else {
			return false;
		}
	}

	public boolean dispatchNestedScroll(
		int dxConsumed,
		int dyConsumed,
		int dxUnconsumed,
		int dyUnconsumed,
		int[] offsetInWindow
	) {
		// Uses type 0, the touch slot, and passes no consumed array.
		return this.dispatchNestedScrollFull(
			dxConsumed,
			dyConsumed,
			dxUnconsumed,
			dyUnconsumed,
			offsetInWindow,
			0,
			null
		);
	}

	public void dispatchNestedScrollNoResult(
		int dxConsumed,
		int dyConsumed,
		int dxUnconsumed,
		int dyUnconsumed,
		int[] offsetInWindow,
		int type,
		// consumed receives output
		int[] consumed
	) {
		this.dispatchNestedScrollFull(
			dxConsumed,
			dyConsumed,
			dxUnconsumed,
			dyUnconsumed,
			offsetInWindow,
			type,
			consumed
		);
	}

	public final boolean dispatchNestedScrollFull(
		int dxConsumed,
		int dyConsumed,
		int dxUnconsumed,
		int dyUnconsumed,
		int[] offsetInWindow,
		int type,
		int[] consumed
	) {
		ViewParent parent;
		int startX;
		int startY;

		if (this.isNestedScrollingEnabled()) {
			parent = this.getNestedScrollParent(type);
			if (parent == null) {
				return false;
			}
			if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
				if (offsetInWindow != null) {
					offsetInWindow[0] = 0;
					offsetInWindow[1] = 0;
				}

				return false;
			}

			if (offsetInWindow != null) {
				this.view.getLocationInWindow(offsetInWindow);
				startX = offsetInWindow[0];
				startY = offsetInWindow[1];
			} else {
				startX = 0;
				startY = 0;
			}

			int[] _consumed;
			// Only the scratch array is cleared; a consumed array from the caller goes to the
			// parent with its existing values.
			if (consumed == null) {
				_consumed = this.getTempOffsets();
				_consumed[0] = 0;
				_consumed[1] = 0;
			} else {
				_consumed = consumed;
			}

			ViewParentCompat.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, _consumed);

			if (offsetInWindow != null) {
				this.view.getLocationInWindow(offsetInWindow);
				offsetInWindow[0] -= startX;
				offsetInWindow[1] -= startY;
			}

			// Returns true whenever a parent received the call, whatever it consumed.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Flings always go to the touch (type 0) parent.
	 */
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		if (this.isNestedScrollingEnabled()) {
			ViewParent parent = this.getNestedScrollParent(0);
			return parent != null ? ViewParentCompat.onNestedPreFling(parent, this.view, velocityX, velocityY) : false;
		} else {
			return false;
		}
	}

	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		if (this.isNestedScrollingEnabled()) {
			ViewParent parent = this.getNestedScrollParent(0);
			return parent != null ? ViewParentCompat.onNestedFling(parent, this.view, velocityX, velocityY, consumed) : false;
		} else {
			return false;
		}
	}

	public final int[] getTempOffsets() {
		if (this.tempOffsets == null) {
			this.tempOffsets = new int[2];
		}

		return this.tempOffsets;
	}

	/**
	 * Type 0 maps to the touch parent and 1 to the non-touch parent; any other type reads as no
	 * parent.
	 */
	public final ViewParent getNestedScrollParent(int type) {
		switch(type) {
			case 0:
				return this.touchParent;
			case 1:
				return this.nonTouchParent;
			default:
				return null;
		}
	}

	/**
	 * Any other type matches no case, so nothing is recorded.
	 */
	public final void setNestedScrollParent(int type, ViewParent parent) {
		switch (type) {
			case 0:
				this.touchParent = parent;
				break;
			case 1:
				this.nonTouchParent = parent;
				break;
		}
	}

	public NestedScrollHelper(View view) {
		this.view = view;
	}
}
