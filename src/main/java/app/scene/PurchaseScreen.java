/*
 * Presents a scrollable list of in-app products, starts purchases and shows their outcome.
 * createChildren makes the labels and, only when AppState.billing is null, a BillingHelper that it
 * stores there. setActive requests purchase history and product details and clears the rows, and
 * onUpdate builds one ItemRow per entry in products on frame 1 of state 1. Touch handlers start a
 * purchase, open the information page or scroll the rows through the shared scrollOffset.
 * handlePurchaseResult sets message and state; draw shows connecting in state 0, the list in 1, a
 * darkened list in 2, a timed message in 3 to 5 and information in 6.
 */
package app.scene;

import I0.y_2;

import app.core.Localizer;
import app.dialog.AlertDialog2;
import app.util.Drawing;

import app.draw.AppState;
import app.draw.BillingHelper;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import draw.ResultCallback;
import app.draw.SpriteImage;
import app.game.GameScreen;
import app.game3.LabelSprite;
import app.reflect.Logger;

import android.app.Activity;
import android.graphics.Typeface;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PurchaseScreen extends BaseScreen {
    /**
     * Final and always true, so draw and onLayout use the narrow margins, the 260-unit list inset
     * and the raised info label.
     */
    public final boolean compact;
    /**
     * skus, iconIds, extraButtons and isDonation are all read with the same row index, so they
     * must follow the order of the products list and be at least as long as it.
     */
    public final String[] skus;
    public final int[] iconIds;
    /**
     * Given to a new BillingHelper as its productIds and subscriptionIds when createChildren has
     * to build one.
     */
    public final String[] productIds, productTitles;
    public final boolean[] ownedFlags;
    /**
     * May be null; then every matched purchase gets the bought message and a setPurchase call
     * instead of the thank-you text.
     */
    public final boolean[] isDonation;
    /**
     * May be null or hold null entries; a row with a button is 60 units taller and places the
     * button to the right of its icon.
     */
    public final Button[] extraButtons;
    /**
     * Its font styles the info and back labels, and it is shown and interactive only in state 1.
     */
    public final Button footerButton;
    public String selectSound;
    public LabelSprite infoButton;
    public LabelSprite backButton;
    public ComponentList products, infoLines;
    public ComponentList items;
    public String title, message;
    /**
     * listTop is the list's top y, listHeight its visible height set by onLayout, and
     * contentHeight the summed row heights from onUpdate.
     */
    public int listTop, listHeight, contentHeight;
    public BillingHelper billing;
    /**
     * Holds the matched SKU once onPurchaseAcknowledged finds the purchased product.
     */
    public String pendingSku;
    /**
     * True from a purchase tap until the next state change; while it is set, onTouchDown swallows
     * every touch.
     */
    public boolean busy;
    public GameScreen pendingAction;
    /**
     * scrollOffset stays between 0 and maxScroll and is copied into each row's offsetY;
     * scrollbarWidth is both the track width and the size of the square thumb.
     */
    public int scrollOffset, maxScroll, scrollbarWidth;
    /**
     * dragging starts when a touch lands inside a row, and fastScroll when that touch is also
     * within scrollbarWidth of the right edge; both clear on touch up.
     */
    public boolean dragging, fastScroll;
    public double lastTouchY;

    public PurchaseScreen(String[] skus1, int[] iconIds0, String[] productIds0,
            String[] productTitles0, boolean[] ownedItems0, boolean[] isDonation0,
            Button[] extraButtons0, Button footerContext) {
        skus = skus1;
        iconIds = iconIds0;
        productIds = productIds0;
        productTitles = productTitles0;
        ownedFlags = ownedItems0;
        isDonation = isDonation0;
        extraButtons = extraButtons0;
        footerButton = footerContext;

        compact = true;
        selectSound = "select";
        init();
    }

    /**
     * Checks each product, starting from the last, by comparing field c with each SKU string in
     * the purchase's a() list. On a match it stores that SKU and builds message: thanks for a
     * donation, otherwise a bought text.
     */
    public static void onPurchaseAcknowledged(PurchaseScreen screen, Purchase purchase) {
        for (int i = screen.products.items.size() - 1; i >= 0; i--) {
            I0.i_2 detail = (I0.i_2) screen.products.get(i);
            for (String sku : (ArrayList<String>) purchase.a()) {
                if (!detail.c.equals(sku)) {
                    continue;
                }
                String name = detail.e;
                // Cuts off the first parenthesis and the character just before it, so "Gold
                // (Game)" gives index 5, then 4, then "Gold".
                int nameIdx = name.indexOf("(");
                if (nameIdx != -1) {
                    nameIdx--;
                    name = name.substring(0, nameIdx);
                }
                screen.pendingSku = sku;
                boolean[] donations = screen.isDonation;
                if (donations != null && donations[i]) {
                    screen.message = AppState.primaryLayer.text("thank_you");
                } else {
                    screen.message = AppState.primaryLayer.text("iap_bought").replace("$s", "\"" + name + "\"");
                    // Only non-donation matches are passed on to the platform through setPurchase.
                    screen.platform.setPurchase(screen.pendingSku);
                }
                // Stops scanning this product's SKU list; the outer loop still checks the
                // remaining products.
                break;
            }
        }
    }

    @Override
    public final void setActive(boolean v) {
        // Every activation or deactivation resets scrolling and hides all rows and both labels;
        // onChangeState shows them again.
        scrollOffset = 0;
        {
            int i9 = items.items.size();
            while (i9-- > 0) {
                ((ItemRow)items.get(i9)).visible = false;
            }
        }
        infoButton.setVisible(false);
        backButton.setVisible(false);

        if (v) {
            // On activation, asks for purchase history, then copies skus into a list for the
            // product detail request.
            billing.queryPurchaseHistory();
            final ArrayList<String> skuList = new ArrayList<String>();
            {
                int i10 = 0;
                while (i10 < skus.length) {
                    skuList.add(skus[i10]);
                    i10++;
                }
            }
            // Dropping products and the rows makes onUpdate build fresh rows once products is
            // filled again.
            products = null;
            items.clear();
            billing.queryProductDetails(new Localizer(this, skuList, 17, false), skuList);
        }
    }

    public final void handlePurchaseResult(final I0.f_2 billingResult, final List<Purchase> purchaseList) {
        // Results are ignored until the helper reports ready.
        if (!this.billing.ready) {
            return;
        }
        final int responseCode1 = billingResult.a;
        // Code 0 with a list walks every purchase; 1 returns to the list, 7 shows the
        // already-bought text, and any other code shows the connection error.
        if ((responseCode1 == 0) && purchaseList != null) {
            for (Purchase purchase1 : purchaseList) {
                final BillingHelper helper = this.billing;
                final Localizer callback = new Localizer(this, purchase1, 18, false);
                // Acknowledge purchases that are not acknowledged yet
                if (purchase1.c.optInt("purchaseState", 1) != 4) {
                    // A missing purchaseState counts as 1 and a missing acknowledged flag as true,
                    // so purchases in state 4 or without the flag are left alone.
                    JSONObject json = purchase1.c;
                    if (!json.optBoolean("acknowledged", true)) {
                        // Reads the token from "token", falling back to "purchaseToken", and
                        // passes it in params with the callback built with code 18 to the client's
                        // a().
                        String token = json.optString("token", json.optString("purchaseToken"));
                        if (token == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        I0.a_2 params = new I0.a_2(0);
                        params.l = token;
                        helper.billingClient.a(params, callback);
                    }
                }
            }
        } else if (responseCode1 == 1) {
            changeState(1);
        } else if (responseCode1 == 7) {
            message = AppState.primaryLayer.text("iap_already_bought");
            changeState(5);
        } else {
            // Logs the raw code and text, then appends them in parentheses after the connection
            // error and switches to state 4, which plays the beep.
            Logger.log("onPurchasesUpdated: " + billingResult.a + ": "
                    + billingResult.b);
            message = Drawing.appendWrapped(new StringBuilder().append(AppState.primaryLayer.text("ERROR_CONNECTION"))
                    .append("\n(Error code: ").append(billingResult.a).append(", error message: "),
                    billingResult.b, ")");
            changeState(4);
        }
    }

    @Override
    public final boolean onTouchMove(final double targetX, final double targetY) {
        // Only a drag started by onTouchDown moves the list.
        if (dragging) {
            if (items.items.size() == 0) {
                return false;
            }
            // A finger moving up gives a positive delta and scrolls further down the list.
            double dScroll = lastTouchY - targetY;
            lastTouchY = targetY;
            double newOffset;
            // Example with maxScroll 300, listTop 80 and listHeight 400: a scrollbar touch at y
            // 280 gives 300 * 200 / 400 = 150, while a plain drag from y 300 to 260 adds 40.
            if (fastScroll) {
                // Dragging on the scrollbar maps the touch position to the scroll range
                newOffset = maxScroll * (targetY - listTop) / listHeight;
            } else {
                newOffset = scrollOffset + dScroll;
            }
            // The offset is truncated to an int and clamped into the range 0 to maxScroll.
            scrollOffset = (int) newOffset;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            } else if (maxScroll < scrollOffset) {
                scrollOffset = maxScroll;
            }
            final int dHeight = scrollOffset;

            {
                // All rows share the same offset; touch tests add it and draw subtracts it to map
                // between screen and list coordinates.
                int i = items.items.size();
                while (i-- > 0) {
                    ItemRow row = (ItemRow)items.get(i);
                    row.offsetX = 0;
                    row.offsetY = dHeight;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onTouchDown(final double targetX, final double targetY, final int touchId) {
        if (busy) {
            // Ignore input while a purchase is being started
            return true;
        }
        // In the message states 3 to 5, any touch only shortens the message and nothing underneath
        // reacts; 399 is one frame short of the 400 at which onUpdate returns to state 1.
        switch (currentState) {
        case 3:
        case 4:
        case 5:
            // Shorten the time the message stays on screen
            frameCount = 399;
            return true;
        }

        // Back returns to the list state and info opens state 6, each with the select sound.
        if (backButton.checkHit(targetX, targetY, true, false)) {
            changeState(1);
            AppState.renderer.queueSound(selectSound);
            return true;
        }
        if (infoButton.checkHit(targetX, targetY, true, false)) {
            changeState(6);
            AppState.renderer.queueSound(selectSound);
            return true;
        }
        {
            // Row index i0 selects skus[i0], so the row order must match skus.
            int i0 = items.items.size();
            while (i0-- > 0) {
                final ItemRow row1 = (ItemRow)items.get(i0);
                // Adding the row offset turns the screen touch into list coordinates, matching
                // where draw placed the row.
                if (row1.icon.checkHit(targetX + row1.offsetX, targetY + row1.offsetY, true, false)) {
                    String sku = skus[i0];
                    // busy blocks further touches until a state change; pendingPurchase is cleared
                    // before the request for this SKU is posted to the UI thread.
                    busy = true;
                    lastTouchY = targetY;
                    final BillingHelper helper = this.billing;
                    final ResultCallback callback = new ResultCallback(helper);
                    helper.pendingPurchase = null;
                    AppState.renderer.getActivity().runOnUiThread(new AlertDialog2(helper, sku, callback, 14));
                    return true;
                }
                if (row1.extraButton != null && row1.extraButton.checkHit(targetX + row1.offsetX,
                        targetY + row1.offsetY, true, false)) {
                    row1.extraButton.onClick();
                    return true;
                }
            }
        }

        double y0 = 0;
        {
            // A touch inside any row's bounds starts a drag instead, and a touch in the rightmost
            // scrollbarWidth units of the screen scrolls fast.
            int i1 = items.items.size();
            while (i1-- > 0) {
                final ItemRow row2 = (ItemRow)items.get(i1);
                double x0 = targetX + row2.offsetX;
                y0 = targetY + row2.offsetY;
                if (row2.x <= x0 && x0 <= row2.x + row2.width
                        && row2.y <= y0 && y0 <= row2.y + row2.height) {
                    dragging = true;
                    lastTouchY = targetY;
                    fastScroll = width - scrollbarWidth < targetX;
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean onTouchUp(final double targetX, final double targetY, final int touchId) {
        // Releasing ends any drag and unchecks every row icon and extra button.
        super.onTouchUp(targetX, targetY, touchId);
        fastScroll = false;
        dragging = false;
        {
            int i2 = items.items.size();
            while (i2-- > 0) {
                ItemRow row = (ItemRow)items.get(i2);
                row.icon.setChecked(false);
                if (row.extraButton != null) {
                    row.extraButton.setChecked(false);
                }
            }
        }
        return false;
    }

    @Override
    public final void createChildren() {
        // Takes the base draw size; listHeight is set later by onLayout.
        width = platform.getBaseDrawWidth();
        height = platform.getBaseDrawHeight();
        listTop = 80;
        scrollbarWidth = 60;
        items = new ComponentList();

        final Localizer lang = AppState.primaryLayer;
        // Holds the textLines results for the two information entries drawn in state 6.
        infoLines = new ComponentList();
        infoLines.add(lang.textLines("error_iap"));
        infoLines.add(lang.textLines("iap_restore_exp"));

        infoButton = new LabelSprite(lang.text("information"), footerButton.font);
        addActor(infoButton);
        backButton = new LabelSprite(lang.text("back"), footerButton.font);
        addActor(backButton);

        // The billing client is made only once; later screens reuse the helper kept in
        // AppState.billing.
        billing = AppState.billing;
        if (billing == null) {
            final ResultCallback callback = new ResultCallback(this);
            Activity owner = this.platform.getActivity();
            final String[] comp0 = this.productIds;
            final String[] comp1 = this.productTitles;
            BillingHelper helper = new BillingHelper();
            helper.activity = owner;
            helper.productIds = comp0;
            helper.subscriptionIds = comp1;
            {
                // This screen is set as builder field c and later cast back to PurchaseScreen for
                // the client; a missing context, c or b throws IllegalArgumentException.
                I0.b_2 builder = new I0.b_2(owner);
                builder.c = this;
                builder.b = new q1.e(4);
                if (owner == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                if (builder.c == null) {
                    throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                }
                if (builder.b == null) {
                    throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
                }
                I0.c_2 client;
                if (builder.c != null) {
                    q1.e pending = (q1.e) builder.b;
                    PurchaseScreen listener = (PurchaseScreen) builder.c;
                    if (builder.a()) {
                        client = new y_2(pending, owner, listener);
                    } else {
                        client = new I0.c_2(pending, owner, listener);
                    }
                } else {
                    q1.e pending = (q1.e) builder.b;
                    if (builder.a()) {
                        client = new y_2(pending, owner);
                    } else {
                        client = new I0.c_2(pending, owner);
                    }
                }
                // The helper is stored in both billing and AppState.billing before client.g runs
                // with the state listener, a Localizer built with code 15 that holds the callback.
                helper.billingClient = client;
                final Localizer stateListener = helper.billingListener = new Localizer(helper, callback, 15, false);
                billing = helper;
                AppState.billing = helper;
                client.g(stateListener);
            }
        }
    }

    @Override
    public final void draw(final PaintCanvas g) {
        final Localizer lang = AppState.primaryLayer;
        g.applyColor(Color2.BLACK);
        g.fillRect(0, 0, width + 1, height + 1);
        g.paint.setTextSize(28);
        g.paint.setTypeface(
                Typeface.create(Typeface.SERIF, Typeface.BOLD));
        g.applyColor(new Color2(200, 200, 200));

        switch (currentState) {
        case 0:
            g.drawTextCentered(lang.text("connecting"),
                    width / 2, height / 2);
            break;

        // Each newline-separated part of message wraps to width - 60, and the lines go 32 units
        // apart from mid-height. For example, one line plus a part that wraps into two land at
        // height/2, +32 and +64.
        case 3:
        case 4:
        case 5: {
            final ButtonStyle font1 = new ButtonStyle(20, 0);
            font1.textStyle.applyTo(g.paint);
            final String[] lines = message.split("\n");
            int lineCount = 0;
            for (int k = 0; k < lines.length; k++) {
                ComponentList strings = ReaderUtils.wrapText(lines[k],
                        width - 60, font1);
                for (int n = 0; n < strings.items.size(); n++) {
                    g.drawTextCentered((String)strings.get(n),
                            width / 2, height / 2 + lineCount * 32);
                    lineCount++;
                }
            }
            break;
        }

        default: {
            if (title != null) {
                g.drawTextCentered(title, width / 2, 40);
            }
            // Clips to the list area with 2 units of slack above and below, so rows scrolled out
            // of it are cut off.
            g.saveAndClip(0, listTop - 2, width, listHeight + 4);
            for (int i = items.items.size() - 1; i >= 0; i--) {
                final ItemRow row0 = (ItemRow)items.get(i);
                if (!row0.visible) {
                    continue;
                }
                g.pushMatrix();
                // Moves to the row's scrolled origin and clips to the row, then undoes the row
                // position, so children draw at their own absolute coordinates shifted only by the
                // offset.
                g.translateCanvas(row0.x - row0.offsetX, row0.y - row0.offsetY);
                g.saveAndClip(0, 0, row0.width + 1, row0.height + 1);
                g.translateCanvas(-row0.x, -row0.y);
                row0.icon.drawIfVisible(g);
                if (row0.extraButton != null) {
                    row0.extraButton.drawIfVisible(g);
                }
                // Text is laid out from the icon's last drawn position. The price sits 20 above;
                // the title sits 5 below and 70 right; details start 29 below and 90 right, in
                // 14-unit steps.
                int y = row0.icon.lastY;
                g.applyColor(Color2.WHITE);
                g.applyEffect(row0.titleStyle);
                g.drawTextAt(row0.title, row0.icon.lastX + 70, y + 5);
                g.applyEffect(row0.detailStyle);
                int x2 = row0.icon.lastX + 90;
                {
                    int j0 = row0.details.items.size();
                    while (j0-- > 0) {
                        g.drawTextAt((String)row0.details.get(j0), x2, y + 29 + j0 * 14);
                    }
                }
                if (row0.extraButton != null) {
                    // The extra button is placed just under the last detail line, so its position
                    // follows the wrapped description.
                    row0.extraButton.positionVertically(y + 29 + row0.details.items.size() * 14);
                }
                g.drawTextAt(row0.price,
                        row0.icon.lastX + 70, y - 20);
                // Reverses the final translate before restoring the row clip and matrix.
                g.translateCanvas(row0.x, row0.y);
                g.restoreCanvas();
                g.popMatrix();
            }

            g.restoreCanvas();

            // The bar is shown only when the content is taller than the list.
            if (maxScroll > 0) {
                g.applyColor(Color2.DARK_GRAY);
                g.fillRect(width - scrollbarWidth, listTop, scrollbarWidth, listHeight);
                g.applyColor(Color2.GRAY);
                // The thumb center moves from listTop + scrollbarWidth/2 at offset 0 to listTop +
                // listHeight - scrollbarWidth/2 at maxScroll, so the thumb stays inside the track.
                int barY = (int)((double) scrollOffset / maxScroll * (listHeight - scrollbarWidth)
                        + (listTop + scrollbarWidth / 2));
                g.fillRect(width - scrollbarWidth, barY - scrollbarWidth / 2,
                        scrollbarWidth, scrollbarWidth);
            }

            if (currentState == 2) {
                // Darken the menu
                g.applyColor(new Color2(0, 0, 0, 120));
                g.fillRect(0, 0, width + 1, height);
            }

            break;
        }

        case 6: {
            g.drawTextCentered(lang.text("information"),
                    width / 2, 40);
            final ButtonStyle font2 = new ButtonStyle(18);
            font2.textStyle.applyTo(g.paint);
            // Entries start at y 120; each wrapped line adds 28 and each entry 18 more. A dash
            // marks only the entry's first line, and the margin is 40 units when compact.
            int s = 120;
            final int x = this.compact ? 40 : 60;
            final int width2 = this.width - x * 2;
            final int subLines = infoLines.items.size();
            for (int i = 0; i < subLines; i++) {
                final ComponentList item = ReaderUtils.wrapText((String)infoLines.get(i), width2, font2);
                for (int k = 0; k < item.items.size(); k++) {
                    final String prefix = (k == 0) ? "- " : "  ";
                    g.drawTextAt(prefix + (String)item.get(k), x, s);
                    s += 28;
                }
                s += 18;
            }
            break;
        }
        }
    }

    @Override
    public final void onUpdate() {
        final boolean finished = (currentState == 3
                || (currentState == 5 || currentState == 4));
        if (finished && frameCount == 400) {
            changeState(1);
        }
        switch (currentState) {
        case 1:
            // Rows are built once, on frame 1 of state 1, and only when products has arrived and
            // no rows exist.
            if (frameCount == 1 && items.items.size() == 0) {
                final ComponentList productList = products;
                if (productList != null) {
                    final ButtonStyle titleStyle = new ButtonStyle(16, 0);
                    final ButtonStyle detailStyle = new ButtonStyle(12, 0);
                    contentHeight = 0;
                    final int rowHeight1 = 100;
                    int y3 = listTop;
                    for (int i0 = 0; i0 < productList.items.size(); i0++) {
                        final I0.i_2 detail = ((I0.i_2)
                                products.get(i0));
                        // Drops the last parenthesis onward, plus the character before it, from
                        // the text in field e.
                        String title1 = detail.e;
                        final int nameIdx = title1.lastIndexOf("(");
                        if (nameIdx != -1) {
                            title1 = title1.substring(0, nameIdx - 1);
                        }
                        // The description wraps to width minus 190 minus the scrollbar width.
                        final ComponentList lines = ReaderUtils.wrapText(
                                detail.f, width - 190 - scrollbarWidth, detailStyle);
                        ItemRow row1 = new ItemRow();
                        row1.visible = true;
                        row1.titleStyle = titleStyle;
                        row1.detailStyle = detailStyle;
                        final SpriteImage badge = new SpriteImage(iconIds[i0]);
                        // Rows are 100 units high, or 160 when extraButtons has an entry for this
                        // index.
                        final int rowHeight2 = rowHeight1 + ((extraButtons != null && extraButtons[i0] != null)
                                ? 60 : 0);
                        row1.width = width - 4;
                        row1.height = rowHeight2;
                        String price = detail.a().a;
                        Button button = (extraButtons == null ? null : extraButtons[i0]);
                        LabelSprite icon = new LabelSprite(badge);
                        icon.pressable = true;
                        icon.bordered = true;
                        row1.icon = icon;
                        icon.paddingX = 30;
                        icon.paddingY = 5;
                        icon.setVisible(true);
                        row1.title = title1;
                        row1.price = price;
                        row1.details = lines;
                        row1.extraButton = button;
                        row1.x = 0;
                        row1.y = y3;
                        // The icon is centered 10 units plus half its width from the left and 40
                        // below the row top; the extra button starts 10 past the icon's right edge
                        // plus its paddingX.
                        row1.icon.setCenter(10 + row1.icon.getWidth() / 2, y3 + 40);
                        if (row1.extraButton != null) {
                            row1.extraButton.x = row1.icon.getX() + row1.icon.getWidth() + 10 + row1.extraButton.paddingX;
                            row1.extraButton.lastX = row1.extraButton.x + row1.extraButton.width / 2;
                        }
                        y3 += rowHeight2;
                        contentHeight += rowHeight2;
                        items.add(row1);
                    }
                    // Six plain rows against a listHeight of 540 give 600 - 540 + 12 = 72 units of
                    // scroll; onLayout recomputes this with the same formula.
                    maxScroll = contentHeight - listHeight + 12;
                }
            }
            break;
        }
    }

    @Override
    public final void onChangeState(final int newState) {
        busy = false;
        // Play state-dependent sound effects
        switch (newState) {
        case 1:
        case 3:
        case 5:
            AppState.renderer.queueSound(selectSound);
            break;
        case 4:
            AppState.renderer.queueSound("beep");
            break;
        }
        {
            int i = items.items.size();
            while (i-- > 0) {
                ItemRow row = (ItemRow)items.get(i);
                // Rows are visible only in state 1 with products loaded, and row icons and buttons
                // are interactive only in state 1.
                boolean show = newState == 1 && products != null;
                row.visible = show;
                row.icon.setInteractive(newState == 1);
                if (row.extraButton != null) {
                    row.extraButton.setInteractive(newState == 1);
                }
            }
        }
        // The info label and footer button appear only in state 1, and the back label only on the
        // information page.
        infoButton.setVisible(newState == 1);
        infoButton.setVisible(newState == 1);
        final boolean visible = newState == 1;
        {
            footerButton.setVisible(visible);
            footerButton.setInteractive(newState == 1);
        }
        backButton.setVisible(newState == 6);
    }

    @Override
    public final void onLayout() {
        width = platform.getBaseDrawWidth();
        height = platform.getBaseDrawHeight();
        // Compact mode reserves 260 units for header and footer, so a height of 800 leaves a
        // 540-unit list.
        listHeight = height - (compact ? 260 : 210);
        maxScroll = contentHeight - listHeight + 12;
        backButton.setCenter(width / 2, height - 60);
        // The info label sits at x 20, 60 above the back label, which is centered 60 above the
        // bottom.
        infoButton.setPosition((compact ? 20 : 120),
                backButton.getY() - (compact ? 60 : 10));
        {
            // Each row's width follows the new screen width minus 4; heights stay as built.
            int i = items.items.size();
            while (i-- > 0) {
                ItemRow row = (ItemRow)items.get(i);
                int w = width - 4;
                int h = row.height;
                row.width = w;
                row.height = h;
            }
        }
    }
}
