/*
 * Holds settings pages in children keyed by index and shows only the one at pageIndex. Previous
 * and next buttons step through the pages with wrap-around. Touches on those buttons change the
 * page, while other touches, moves and releases go to the current page. draw paints the localized
 * "settings" title, adds the current OptionPage's subtitle in brackets, then draws that page, and
 * onUpdate ticks only that page.
 */
package app.game;

import app.ads.CharacterNames;
import app.ads.GameScreen;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;

import app.scene.BaseScreen;
import app.scene.MenuCursor;

import java.util.Map;

/** Screen that switches between settings pages with previous and next buttons. */
public final class PageSwitcherScreen extends BaseScreen {
    public MenuCursor prevButton;
    public MenuCursor nextButton;
    public int pageIndex;

    public PageSwitcherScreen() {
        // init hides both buttons; they become visible once replacePage adds a page.
        init();
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            // Activation fades both buttons in again and shows the page at the remembered pageIndex
            // again.
            prevButton.alpha = 0;
            nextButton.alpha = 0;
            setCurrentChild(pageIndex);
        } else {
            // Deactivation is passed on to the child pages.
            deactivateChildren();
        }
    }

    public final void replacePage(int index, BaseScreen screen) {
        // A new page starts inactive until selected; putting it at an existing index replaces the
        // page stored there.
        screen.setActive(false);
        children.put(index, screen);
        prevButton.setVisible(true);
        nextButton.setVisible(true);
    }

    // Shows the page at index
    public final void setPageIndex(int index) {
        // pageIndex is stored so that setActive(true) returns to this page.
        pageIndex = index;
        setCurrentChild(index);
    }

    @Override
    public final void init() {
        super.init();
        prevButton.setVisible(false);
        nextButton.setVisible(false);
    }

    @Override
    public final boolean onTouchMove(double x, double y) {
        super.onTouchMove(x, y);
        // Moves always go to the current page and are reported as handled.
        dispatchTouchMove(x, y, pageIndex);
        return true;
    }

    @Override
    public final boolean onTouchDown(double x, double y, int v) {
        super.onTouchDown(x, y, v);

        // Page indices wrap around in both directions
        if (prevButton.checkHit(x, y, true, false)) {
            // With 3 pages, going back from 0 gives -1, which becomes 2; going forward from 2
            // gives 3, which becomes 0.
            pageIndex--;
            if (pageIndex == -1) pageIndex = ((Map) children.map).size() - 1;
        } else if (nextButton.checkHit(x, y, true, false)) {
            pageIndex++;
            if (pageIndex == ((Map) children.map).size()) pageIndex = 0;
        } else {
            // A touch that misses both buttons is passed to the current page without switching
            // pages.
            dispatchTouchDown(pageIndex, x, y, v);
            return true;
        }

        // After a switch, the new page is shown and the current game's HUD is refreshed.
        setCurrentChild(pageIndex);
        ((GameScreen) platform).getCurrentGame().refreshHud();
        return true;
    }

    @Override
    public final boolean onTouchUp(double x, double y, int v) {
        super.onTouchUp(x, y, v);
        dispatchTouchUp(pageIndex, x, y, v);
        return true;
    }

    @Override
    public final void createChildren() {
        prevButton = new MenuCursor(false);
        nextButton = new MenuCursor(true);
        addActor(prevButton);
        addActor(nextButton);
    }

    @Override
    public final void draw(PaintCanvas canvas) {
        canvas.applyColor(Color2.BLACK);
        canvas.fillRect(0, 0, width + 1, height + 1);

        canvas.applyEffect(CharacterNames.TITLE_STYLE);
        canvas.applyColor(CharacterNames.TEXT_COLOR);

        String label = AppState.primaryLayer.getString("settings");
        BaseScreen currentPage = getActiveChild();
        if (currentPage instanceof OptionPage) {
            String pageTitle = ((OptionPage) currentPage).getSubtitle();
            if (pageTitle != null)
                label += " " + ReaderUtils.wrapInBrackets(0, pageTitle);
        }

        canvas.drawTextCentered(label, width / 2, 40);

        // If no page is stored at pageIndex, only the title is drawn.
        if (((Map) children.map).containsKey(pageIndex))
            ((BaseScreen) ((Map) children.map).get(pageIndex)).drawAll(canvas);
    }

    @Override
    public final void onUpdate() {
        if (((Map) children.map).containsKey(pageIndex))
            ((BaseScreen) ((Map) children.map).get(pageIndex)).tick();
    }

    @Override
    public final void onLayout() {
        // The buttons are centred 30 px in from the left and right edges at half height.
        prevButton.setCenter(30, height / 2);
        nextButton.setCenter(width - 30, height / 2);
        updateChildren();
    }

}
