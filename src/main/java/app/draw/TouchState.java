package app.draw;

/** The touch state MainActivity gives the view at its first resume; nothing reads it yet. */
public final class TouchState {
}
