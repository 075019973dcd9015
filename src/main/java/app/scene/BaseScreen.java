/*
 * Base screen in a tree of screens. Each screen keeps touch flags and coordinates, a list of actor
 * components registered with the shared renderer, and child screens stored by id in children. Each
 * tick applies a queued reset, state start or state switch before onUpdate runs, and
 * processPending turns the flags set by the touch callbacks into a single onPress, onDrag or
 * onRelease call. Layout, resize, dispose and deactivation all recurse into the children.
 * Disabling a screen hides its actors and remembers which of them were visible so that enabling
 * can restore them.
 */
package app.scene;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.SelectableLabel;
import app.draw.SliderControl;
import app.draw.ToggleButton;
import app.draw.ViewComponent;

import app.game3.GameScene;

import app.data.ApiDropPayload;

import java.util.Map;

/**
 * 画面の基底クラス。子画面を ID で管理し、タッチや状態遷移を処理する。
 */
public abstract class BaseScreen {
    public boolean enabled = true;

    /**
     * When set, the next tick disposes the screen instead of running state changes and onUpdate.
     */
    public boolean pendingReset;
    /**
     * The touch callbacks set these three flags, and processPending consumes them one per call.
     */
    public boolean pressed;
    public boolean released;
    public boolean dragged;


    /**
     * Holds the y coordinate from before the latest move. onTouchDown sets it to the press y, so
     * the first move starts from the press point.
     */
    public double lastY;

    public static boolean debugMode;
    /**
     * When true, the size comes from the renderer's base draw size; otherwise it comes from the
     * current draw size. The constructor and resize read this flag.
     */
    public static boolean useBaseSize;

    /**
     * The state last started by startState. currentState separately holds the sub-state set by
     * changeState, and startState resets it to 0.
     */
    public int state;

    public boolean disposed;

    public double touchX;
    public double touchY;

    public double pressX;
    public double pressY;

    public int width;
    public int height;

    /**
     * Counts frames since the last state start, state switch or enable. tick increments it after
     * onUpdate, so the first onUpdate after a change sees 0 and the second sees 1.
     */
    public int frameCount;
    /**
     * A value of -1 means nothing is queued. tick applies pendingState before pendingSwitch.
     */
    public int pendingState;
    public int pendingSwitch;

    public int currentState;

    /**
     * The renderer is captured once at construction. addActor and removeActor register components
     * with it.
     */
    public final GameScene platform = AppState.renderer;

    /**
     * actors holds every component this screen owns. activeActors records the components that were
     * visible when the screen was disabled, so they can be shown again on enable.
     */
    public final ComponentList actors = new ComponentList();
    public final ComponentList activeActors = new ComponentList();

    /**
     * Child screens keyed by integer id. The dispatch methods and setCurrentChild box their int
     * ids to look up entries here.
     */
    public final ApiDropPayload children = new ApiDropPayload(28);

    /**
     * The size is read at construction, so useBaseSize must already be set when a screen is
     * created for it to take effect.
     */
    public BaseScreen() {
        if (useBaseSize) {
            this.width = this.platform.getBaseDrawWidth();
            this.height = this.platform.getBaseDrawHeight();
        } else {
            this.width = this.platform.getDrawWidth();
            this.height = this.platform.getDrawHeight();
        }
    }

    public void createChildren() { }

    /**
     * Clears both queued state slots to -1 before letting the subclass build its children.
     * Subclasses such as SettingsScreen call this from their own constructor.
     */
    public void init() {
        this.pendingState = -1;
        this.pendingSwitch = -1;
        this.createChildren();
    }

    @Override
    public final void finalize() {
    }

    /**
     * A pending reset disposes the screen and skips the rest of the frame, including the
     * frameCount increment. If a start and a switch are both queued, say pendingState 2 and
     * pendingSwitch 5, startState(2) clears pendingSwitch before it is read, so the switch to 5 is
     * dropped.
     */
    public final void tick() {
        if (this.pendingReset) {
            this.pendingReset = false;
            this.dispose();
        } else {
            int pending = this.pendingState;
            if (pending != -1) {
                this.startState(pending);
                this.pendingState = -1;
            }

            pending = this.pendingSwitch;
            if (pending != -1) {
                this.changeState(pending);
                this.pendingSwitch = -1;
            }
            this.onUpdate();
            // Incremented after onUpdate, so onUpdate observes the count from before this frame.
            ++this.frameCount;
        }
    }

    public void draw(PaintCanvas canvas) { }

    /**
     * The default draws only this screen; child screens are not drawn from here.
     */
    public void drawAll(PaintCanvas canvas) {
        draw(canvas);
    }

    public void onUpdate() { }

    /**
     * Removes actors from the last to the first, so removing an entry never shifts the positions
     * still to be visited. It then disposes every child recursively, clears the child map and sets
     * disposed, which ScreenStack checks.
     */
    public void dispose() {
        ComponentList list = this.actors;
        int index = list.items.size();
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                this.removeActor((ViewComponent) list.get(i));
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

        ApiDropPayload childMap = this.children;
        // The keys array is taken before the loop, and the map is cleared only after every child
        // has been disposed.
        Object[] keys = childMap.keys();
        int keyIndex = keys.length;
        --keyIndex;
        if (keyIndex >= 0) {
            while (true) {
                int i = keyIndex;
                BaseScreen childScreen = (BaseScreen) ((Map) childMap.map).get(keys[i]);
                childScreen.dispose();
                keyIndex = i - 1;
                if (keyIndex < 0) {
                    break;
                }
            }
        }

        ((Map) childMap.map).clear();
        this.disposed = true;
    }

    /**
     * Calls refreshLayout on each child, and each child recurses into its own children. This
     * screen's own onLayout is not called here.
     */
    public final void updateChildren() {
        ApiDropPayload childMap = this.children;
        Object[] keys = childMap.keys();
        int index = keys.length;
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                Object key = keys[i];
                BaseScreen childScreen = (BaseScreen) ((Map) childMap.map).get(key);
                childScreen.refreshLayout();
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

    }

    public void onEnterState(int state) { }

    public void onChangeState(int state) { }

    public void onLayout() { }

    /**
     * Lays out this screen first and then its children, so a parent's onLayout always runs before
     * those of the children beneath it.
     */
    public void refreshLayout() {
        this.onLayout();

        ApiDropPayload childMap = this.children;
        Object[] keys = childMap.keys();

        int index = keys.length;
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                BaseScreen childScreen = (BaseScreen) ((Map) childMap.map).get(keys[i]);
                childScreen.refreshLayout();
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

    }

    /**
     * The arguments are not used for this screen's own size, which is read again from the
     * renderer; they are only passed down to the children. The final refreshLayout then lays out
     * the whole subtree again, after each child has already refreshed itself inside its own
     * resize.
     */
    public void resize(int newWidth, int newHeight) {
        if (useBaseSize) {
            this.width = this.platform.getBaseDrawWidth();
            this.height = this.platform.getBaseDrawHeight();
        } else {
            this.width = this.platform.getDrawWidth();
            this.height = this.platform.getDrawHeight();
        }

        ApiDropPayload childMap = this.children;
        Object[] keys = childMap.keys();

        int index = keys.length;
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                Object key = keys[i];
                ((BaseScreen) ((Map) childMap.map).get(key)).resize(newWidth, newHeight);
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

        this.refreshLayout();
    }

    /**
     * Does nothing when the flag is unchanged. For example, if actor A is visible and B is hidden,
     * disabling records A and hides both, and enabling later shows only A and empties the record.
     */
    public void setActive(boolean newEnabled) {
        if (this.enabled != newEnabled) {
            int i;
            ComponentList info = this.activeActors;
            ComponentList currentList = this.actors;
            int current;
            if (newEnabled) {
                // 無効化の前に表示されていたものだけを再表示する
                i = currentList.items.size() - 1;
                if (i >= 0) {
                    while (true) {
                        current = i;
                        ViewComponent view = (ViewComponent) currentList.get(current);
                        if (info.items.contains(view)) {
                            view.setVisible(true);
                        }
                        if (current == 0) {
                            break;
                        }
                        i = current - 1;
                    }
                }

                info.clear();
                // Resetting frameCount lets onUpdate's first-frames logic run again after every
                // enable.
                this.frameCount = 0;
            } else {
                // The record is cleared first so that it reflects only this disable.
                info.clear();
                i = currentList.items.size();
                --i;
                if (i >= 0) {
                    while (true) {
                        current = i;
                        ViewComponent view = (ViewComponent) currentList.get(current);
                        if (view.visible) {
                            info.add(view);
                        }
                        view.setVisible(false);
                        if (current == 0) {
                            break;
                        }
                        i = current - 1;
                    }
                }
            }

            this.enabled = newEnabled;
        }
    }

    /**
     * onEnterState runs before the fields change, so it still sees the old state and frame count.
     * Both queued slots are cleared, and the layout is refreshed here only in debugMode.
     */
    public final void startState(int gameState) {
        this.onEnterState(gameState);
        this.frameCount = 0;
        this.currentState = 0;
        this.pendingState = -1;
        this.pendingSwitch = -1;
        this.state = gameState;
        if (debugMode) {
            this.refreshLayout();
        }
    }

    /**
     * onChangeState runs before currentState is updated. Unlike startState, this leaves
     * pendingState alone and always refreshes the layout.
     */
    public final void changeState(int gameState) {
        this.onChangeState(gameState);
        this.frameCount = 0;
        this.currentState = gameState;
        this.pendingSwitch = -1;
        this.refreshLayout();
    }

    /**
     * A null actor is ignored completely. A Button is removed from the renderer's sprites before
     * being added, while any other component goes through the renderer's addition queue.
     */
    public final void addActor(ViewComponent actor) {
        GameView platform = this.platform;

        if (actor != null) {
            if (actor instanceof Button) {
                Button button = (Button) actor;
                platform.sprites.remove(button);
                platform.sprites.add(button);
            } else {
                platform.additionQueue.add(actor);
            }
            // Only non-null actors are added to the list and reach the platform.
            this.actors.add(actor);
        }
    }

    /**
     * Unlike addActor, the list removal at the end also runs for null.
     */
    public final void removeActor(ViewComponent actor) {
        GameView platform = this.platform;

        if (actor != null) {
            if (actor instanceof Button) {
                Button button = (Button) actor;
                platform.sprites.remove(button);
            } else {
                platform.removalQueue.add(actor);
            }
        }
        this.actors.remove(actor);
    }

    /**
     * Searches from the most recently added actor backwards, so the newest hit wins. A hit on
     * excludeComponent is skipped without ending the search, and null is returned when nothing is
     * hit.
     */
    public final ViewComponent findActorAt(double screenX, double screenY, ViewComponent excludeComponent) {
        ComponentList list = this.actors;

        int index = list.items.size();
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                ViewComponent actor = (ViewComponent) list.get(i);
                boolean isHit = actor.checkHit(screenX, screenY, false, true);
                if (isHit && actor != excludeComponent) {
                    return actor;
                }
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

        return null;
    }

    /**
     * Handles at most one event per call, in the priority order drag, press, release. For example,
     * if both pressed and released are set, this call runs onPress and the next call runs
     * onRelease.
     */
    public final void processPending() {
        if (this.dragged) {
            this.dragged = false;
            this.onDrag();
        } else if (this.pressed) {
            this.pressed = false;
            this.onPress();
        } else if (this.released) {
            this.released = false;
            this.onRelease();
        }

    }

    public void onPress() { }

    public void onDrag() { }

    public void onRelease() { }

    /**
     * Only ToggleButton actors are tested, newest first. It returns true on the first hit.
     */
    public final boolean isTouchingButton(double screenX, double screenY) {
        ComponentList list = this.actors;

        int index = list.items.size();
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                ViewComponent actor = (ViewComponent) list.get(i);
                if (actor instanceof ToggleButton) {
                    boolean isHit = ((ToggleButton) actor).checkHit(screenX, screenY, true, false);
                    if (isHit) {
                        return true;
                    }
                }
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Only SelectableLabel actors are tested, newest first, with the same checkHit flags as
     * isTouchingButton.
     */
    public final boolean isTouchingSlider(double screenX, double screenY) {
        ComponentList list = this.actors;

        int length = list.items.size() - 1;
        if (length >= 0) {
            while (true) {
                int i = length;
                Object any = list.get(i);
                ViewComponent actor = (ViewComponent) any;
                if (actor instanceof SelectableLabel) {
                    boolean isHit = ((SelectableLabel) actor).checkHit(screenX, screenY, true, false);
                    if (isHit) {
                        return true;
                    }
                }
                length = i - 1;
                if (length < 0) {
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Calls hitTest on SliderControl actors from the newest backwards and stops at the first one
     * that returns true. Nothing is reported back to the caller.
     */
    public final void forwardToTextField(double screenX, double screenY) {
        ComponentList list = this.actors;

        int index = list.items.size();
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                ViewComponent actor = (ViewComponent) list.get(i);
                // 最初に反応したコントロールで処理を打ち切る
                if (actor instanceof SliderControl && ((SliderControl) actor).hitTest(screenX, screenY)) {
                    return;
                }
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

    }

    /**
     * Copies the previous touchY into lastY before storing the new point. The flag is handled
     * later by processPending, and the method always returns false.
     */
    public boolean onTouchMove(double x, double y) {
        this.dragged = true;
        this.lastY = this.touchY;
        this.touchX = x;
        this.touchY = y;
        return false;
    }

    /**
     * Behaves the same as onTouchMove; the id is not used.
     */
    public boolean onTouchMoveId(double x, double y, int id) {
        this.dragged = true;
        this.lastY = this.touchY;
        this.touchX = x;
        this.touchY = y;
        return false;
    }

    /**
     * Forwards the move only when a child with this id exists and is enabled; an unknown id is
     * ignored.
     */
    public final void dispatchTouchMove(double x, double y, int childId) {
        if (((Map) this.children.map).containsKey(childId)) {
            BaseScreen childScreen = (BaseScreen) ((Map) this.children.map).get(childId);
            if (childScreen.enabled) {
                childScreen.onTouchMove(x, y);
            }
        }
    }

    /**
     * Records the press point, and sets lastY to the press y so that a later move compares against
     * the press position.
     */
    public boolean onTouchDown(double x, double y, int id) {
        this.pressed = true;
        this.touchX = x;
        this.pressX = x;
        this.lastY = y;
        this.touchY = y;
        this.pressY = y;
        return false;
    }

    /**
     * Forwards only to an existing, enabled child; touchDownId is passed through unchanged.
     */
    public final void dispatchTouchDown(int childId, double x, double y, int touchDownId) {
        if (((Map) this.children.map).containsKey(childId)) {
            BaseScreen childScreen = (BaseScreen) ((Map) this.children.map).get(childId);
            if (childScreen.enabled) {
                childScreen.onTouchDown(x, y, touchDownId);
            }
        }
    }

    /**
     * Clears pressed. If a press and its release happen before processPending runs, the press is
     * never reported and only onRelease fires.
     */
    public boolean onTouchUp(double x, double y, int id) {
        this.pressed = false;
        this.released = true;
        this.touchX = x;
        this.touchY = y;
        return false;
    }

    public final void dispatchTouchUp(int childId, double x, double y, int touchUpId) {
        if (((Map) this.children.map).containsKey(childId)) {
            BaseScreen childScreen = (BaseScreen) ((Map) this.children.map).get(childId);
            if (childScreen.enabled) {
                childScreen.onTouchUp(x, y, touchUpId);
            }
        }
    }

    /**
     * Disables each child that is currently enabled, which hides its actors and records which of
     * them were visible.
     */
    public final void deactivateChildren() {
        ApiDropPayload childMap = this.children;
        Object[] keys = childMap.keys();
        int index = keys.length;
        --index;
        if (index >= 0) {
            while (true) {
                int i = index;
                BaseScreen childScreen = (BaseScreen) ((Map) childMap.map).get(keys[i]);
                if (childScreen.enabled) {
                    childScreen.setActive(false);
                }
                index = i - 1;
                if (index < 0) {
                    break;
                }
            }
        }

    }

    /**
     * Disables the first enabled child that getActiveChild finds, then enables the child stored
     * under index if one exists. An unknown index leaves that child disabled, and any other
     * enabled children are left as they are.
     */
    public final void setCurrentChild(int index) {
        BaseScreen activeChild = this.getActiveChild();
        if (activeChild != null) {
            activeChild.setActive(false);
        }

        Integer key = index;
        if (((Map) this.children.map).containsKey(key)) {
            BaseScreen childToEnable = (BaseScreen) ((Map) this.children.map).get(key);
            childToEnable.setActive(true);
        }
    }

    /**
     * Scans the keys from last to first and returns the first enabled child. It returns null when
     * there are no children or when none is enabled.
     */
    public final BaseScreen getActiveChild() {
        ApiDropPayload childMap = this.children;
        Object[] keys = childMap.keys();
        int index = keys.length;
        --index;

        if (index < 0) {
            return null;
        } else {
            BaseScreen childScreen;
            while (true) {
                int i = index;
                Object key = keys[i];
                childScreen = (BaseScreen) ((Map) childMap.map).get(key);
                if (childScreen.enabled) {
                    break;
                }
                index = i - 1;
                if (index < 0) {
                    return null;
                }
            }

            return childScreen;
        }
    }
}
