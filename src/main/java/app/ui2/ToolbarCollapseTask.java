/*
 * Runnable that performs one of two toolbar actions picked by mode: mode 0 collapses the toolbar's
 * expanded action item, and any other value calls m().
 */
package app.ui2;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarCollapseTask implements Runnable {
    public final int mode;
    public final Toolbar toolbar;

    public ToolbarCollapseTask(Toolbar toolbar, int i) {
        this.mode = i;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ExpandedMenuState expandedMenuState = this.toolbar.U;
                // A missing menu state or no expanded item makes mode 0 do nothing.
                app.menu.ActionItem actionItem = expandedMenuState == null ? null : expandedMenuState.expandedItem;
                if (actionItem != null) {
                    actionItem.collapseActionView();
                    return;
                }
                return;
            default:
                this.toolbar.m();
                return;
        }
    }
}
