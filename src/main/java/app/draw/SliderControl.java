package app.draw;

public final class SliderControl extends ViewComponent {
	public final double minValue, maxValue;
	public double current;
	public int steps;
	public int index;

	// Sets the range and the initial value
	public SliderControl(double min, double max, double value) {
		minValue = min;
		maxValue = max;
		setValue(value);
	}

	// Checks the touch area
	@Override
	public final boolean hitTest(double x, double y) {
		boolean r = false;
		if (visible && interactive) {
			if (this.x + index - 18 <= x && x <= this.x + index + 18
			&& this.y - 7 <= y && y <= this.y + height + 4) r = true;
			checked = r;
		}
		return r;
	}

	// Sets the value from a touch position
	public final void setPosition(double x) {
		// The track runs from 12 px to steps px. With min 0, max 1 and steps 112, an offset of 62
		// gives 0.5.
		x -= this.x;
		if (x < 12) x = 12;
		else if (steps < x) x = steps;
		setValue((x - 12) * (maxValue - minValue) / (steps-12) + minValue);
	}

	// Sets the value (and moves the slider position)
	public final void setValue(double value) {
		if (value < minValue) value = minValue;
		if (maxValue < value) value = maxValue;
		current = value;
		// The value is clamped into range first. Then 0.5 on steps 112 gives index 62.
		index = (int)((value - minValue) * (steps-12) / (maxValue - minValue)) + 12;
	}
}
