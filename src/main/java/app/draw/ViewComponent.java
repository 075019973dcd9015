package app.draw;

import android.app.Activity;
import android.view.View;

// Common view management
public abstract class ViewComponent {
	public int x, y, width, height; // Location and size
	public View view; // UI view for internal use
	public boolean enabled = true; // Activation flag
	public boolean visible = true; // Render flag
	public boolean interactive = true; // Touch flag
	public boolean checked; // Touch state

	// Gets values
	public int getHeight() { return height; }
	public View getView() { return view; }
	public int getWidth() { return width; }
	public int getX() { return x; }
	public int getY() { return y; }

	// Checks if a coordinate falls within a UI component
	public boolean hitTest(double x, double y) {
		// Strict mode means disabled components never hit and a hit marks the component checked.
		return checkHit(x, y, true, false);
	}

	// Helper for bounds checking
	public boolean checkHit(double nx, double ny, boolean strict, boolean override) {
		if (strict && !enabled) return false;
		int offset = 0;
		nx -= offset;
		ny -= offset;
		boolean r = false;
		if (override || (interactive && visible)) {
			// Edges count as inside.
			if (x <= nx && nx <= x+width && y <= ny && ny <= y+height) r = true;
		}
		// Override checks never change the touch state.
		if (!override && strict && r) setChecked(r);
		return r;
	}

	// Resets internal state
	public void reset() {
	}

	// Sets the background color
	public final void setBackgroundColor(Color2 color) {
		if (view != null) {
			view.setBackgroundColor(color.argb);
		}
	}

	// Centers alignment
	public void setCenter(int newCenterX, int newCenterY) {
		// Integer halving: a width of 5 puts the left edge 2 px left of the center.
		setPosition(newCenterX - width/2, newCenterY - height/2);
	}

	// Enables touch on the screen
	public final void setInteractive(boolean isInteractive) {
		interactive = isInteractive;
		if (view != null) {
			Activity activity = AppState.renderer.getActivity();
			// View changes are posted to the UI thread. The flag updates at once.
			activity.runOnUiThread(new ViewUpdateTask(this, isInteractive, 1));
		}
	}
	// Stacks the provided components vertically around a center y
	public static void layoutVertical(int left, int centerY, final ViewComponent...items) {
		int totalHeight = 0;
		int gap = 30;
		for (int i = items.length - 1; i >= 0; i--) {
			totalHeight += items[i].getHeight();
			// A gap sits only between items. Heights 40 and 20 with gap 30 give 90.
			if (i != 0) totalHeight += gap;
		}
		// With centerY 100 and a total of 90, the stack starts at 55.
		int currentY = centerY - totalHeight / 2;
		for (int i = 0; i < items.length; i++) {
			ViewComponent item = items[i];
			item.setCenter(left, currentY + item.getHeight() / 2);
			currentY += item.getHeight() + gap;
		}
	}

	// Sets the touch state
	public boolean setChecked(boolean newChecked) {
		// Invisible components keep their state and report no change.
		boolean changed = (visible && newChecked != checked);
		if (visible) {
			checked = newChecked;
		}
		return changed;
	}

	// Sets the visibility (true:visible, false:invisible)
	public boolean setVisible(boolean visible) {
		// Returns true only when visibility actually changed. Only then is an update posted.
		boolean prevStatus = this.visible;
		if (visible != prevStatus) {
			prevStatus = true;
		} else {
			prevStatus = false;
		}
		this.visible = visible;
		if (prevStatus && view != null) {
			Activity activity = AppState.renderer.getActivity();
			activity.runOnUiThread(new ViewUpdateTask(this, visible, 0));
		}
		return prevStatus;
	}

	// Positions the UI component
	public void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
	}
	// Centers the provided components
	public static void layoutCentered(int centerX, int y, int gap, final ComponentList components) {
		// Widths 100 and 50 with gap 10 give 160. From centerX 200, the left edges are 120 and
		// 230.
		int r = 0;
		int totalWidth = 0;
		boolean any = false;
		for (int i = components.items.size() - 1; i >= 0; i--) {
			ViewComponent item = (ViewComponent)components.get(i);
			if (item == null) {
				continue;
			}
			if (any) {
				totalWidth += gap;
			}
			totalWidth += item.getWidth();
			any = true;
		}
		int curX = centerX - totalWidth / 2;
		while (r < components.items.size()) {
			ViewComponent comp = (ViewComponent)components.get(r);
			// Null entries are skipped when placing, so they leave no gap.
			if (comp != null) {
				comp.setCenter(comp.getWidth() / 2 + curX, y);
				curX += comp.getWidth() + gap;
			}
			r += 1;
		}
	}

	// Centers the provided components
	public static void layoutRowCentered(int x, int y, final ViewComponent...components) {
		// Same as layoutCentered, with a fixed 30 px gap.
		int totalWidth = 0;
		for (int r = components.length - 1; r >= 0; r--) {
			totalWidth += components[r].getWidth();
			if (r != 0) {
				totalWidth += 30;
			}
		}
		int curX = x - totalWidth / 2;
		for (int r = 0; r < components.length; r++) {
			ViewComponent item = components[r];
			item.setCenter(item.getWidth() / 2 + curX, y);
			curX += item.getWidth() + 30;
		}
	}

	// Arranges components right-to-left with rights ending at a given x
	public static void layoutRight(int right, int curY, int gap, final ViewComponent...items) {
		// Placed from the last item back. Each right edge sits one gap left of the next item's
		// left edge.
		for (int i = items.length - 1; i >= 0; i--) {
			ViewComponent item = items[i];
			item.setPosition(right - item.getWidth(), curY);
			right -= item.getWidth() + gap;
		}
	}

	// Arranges components left-to-right with lefts starting at a given x
	public static void layoutHorizontal(int curX, int my, int gap, final ViewComponent...items) {
		for (int i = 0; i < items.length; i++) {
			ViewComponent item = items[i];
			item.setPosition(curX, my);
			curX += item.getWidth() + gap;
		}
	}
}
