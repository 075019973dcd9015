/*
 * Holds screens in a list whose last element is the top. updateTop ticks only the top screen,
 * removeDisposed drops disposed screens and re-enables the new top, and disposeAll tears
 * everything down. The constructor leaves actors null, so it must be assigned before any method is
 * called.
 */
package app.scene;

import app.draw.AppState;

import java.util.List;

public final class ScreenStack {
    public List actors;

    public ScreenStack() {
    }

    /**
     * Disposes from the top down and skips screens already marked disposed. An exception ends the
     * loop silently, but the list is still cleared afterwards.
     */
    public final void disposeAll() {
        int index = this.actors.size() - 1;
        if (index >= 0) {
            try {
                while (true) {
                    int i = index;
                    if (!((BaseScreen)this.actors.get(i)).disposed) {
                        ((BaseScreen)this.actors.get(i)).dispose();
                    }

                    index = i - 1;
                    if (index < 0) {
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        this.actors.clear();
    }

    public final boolean hasActors() {
        boolean hasAny = true;
        if (this.actors.size() == 0) {
            hasAny = false;
        }

        return hasAny;
    }

    /**
     * Returns true as soon as any screen is marked disposed. If an exception occurs, it is logged
     * and the method reports false.
     */
    public final boolean hasDisposedActor() {
        int index = this.actors.size() - 1;
        if (index >= 0) {
            try {
                while (true) {
                    int i = index;
                    if (((BaseScreen)this.actors.get(i)).disposed) {
                        return true;
                    }

                    index = i - 1;
                    if (index < 0) {
                        return false;
                    }
                }
            } catch (Exception e) {
                AppState.renderer.logError(e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Walks backwards so that each removal leaves the positions still to visit unchanged. For
     * example, [A, B disposed, C disposed] loses C at index 2 and then B at index 1, and A is
     * enabled as the new top.
     */
    public final void removeDisposed() {
        try {
            int index = this.actors.size() - 1;
            if (index >= 0) {
                while (true) {
                    if (((BaseScreen)this.actors.get(index)).disposed) {
                        this.actors.remove(index);
                    }

                    int next = index - 1;
                    if (next < 0) {
                        break;
                    }

                    index = next;
                }
            }

            // 残った最前面の画面を有効にする
            if (this.actors.size() != 0) {
                ((BaseScreen)this.actors.get(this.actors.size() - 1)).setActive(true);
            }
        } catch (Exception e) {
            AppState.renderer.logError(e);
        }

    }

    /**
     * Any exception thrown by tick is caught and dropped without being logged, unlike in
     * removeDisposed.
     */
    public final void updateTop() {
        if (this.actors.size() != 0) {
            try {
                ((BaseScreen)this.actors.get(this.actors.size() - 1)).tick();
            } catch (Exception ignored) {
            }

        }
    }
}
