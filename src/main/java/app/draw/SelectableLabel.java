/*
 * A Button that works as a selectable label: a qualifying hit while it is not pressed sets pressed
 * and notifies clickListener, and drawing reflects that state. Without icons, the state only
 * changes which color goes into disabledTextColor before Button draws. With icons, an icon
 * matching the state is drawn at the left, and the text is drawn past it. setIcons, enableIcons
 * and applyFont each add the icon width and iconGap to the width.
 */
package app.draw;

import jp.ne.valrevex.android.game.byebye_stress.R;

import app.data.ApiDropPayload;

public final class SelectableLabel extends Button implements SelectionHandler {
    public boolean pressed;
    public boolean hasIcons;
    public ApiDropPayload clickListener;

    public Color2 activeStyle = Color2.BLACK;
    public Color2 inactiveStyle = Color2.GRAY;

    public int iconGap;
    public SpriteImage iconOn;
    public SpriteImage iconOff;

    public SelectableLabel(int posX, int posY, ButtonStyle g, String text) {
        super(posX, posY, g, text, false);
    }

    /**
     * Replaces the icons and recomputes the size but does not set hasIcons, and it uses the
     * current iconGap, which is 0 unless set. Width is text width + gap + icon width, e.g. 50 + 8
     * + 24 = 82, and height becomes the icon height.
     */
    public final void setIcons(SpriteImage linkOn, SpriteImage keyOn) {

        iconOn = linkOn;
        iconOff = keyOn;

        PaintCanvas g = AppState.graphics;

        // The font style is applied to the shared paint first, so measureTextWidth uses this
        // label's text size.
        if (font != null) {
            font.textStyle.applyTo(g.paint);
        }
        if (this.text == null) {
            width = linkOn.getWidth();
        } else {
            width = g.measureTextWidth(this.text) + this.iconGap + linkOn.getWidth();
        }
        height = linkOn.getHeight();
    }

    /**
     * Switches to check-box icons with an 8-pixel gap and resizes the same way setIcons does.
     */
    public final void enableIcons() {
        hasIcons = true;
        iconOn = new SpriteImage(R.drawable.baseline_check_box_black_24);
        iconOff = new SpriteImage(R.drawable.baseline_check_box_outline_blank_black_24);
        iconGap = 8;

        PaintCanvas g = AppState.graphics;
        if (font != null) font.textStyle.applyTo(g.paint);

        if (text == null) {
            width = iconOn.getWidth();
        } else {
            width = iconOn.getWidth() + iconGap + g.measureTextWidth(text);
        }
        height = iconOn.getHeight();
    }

    @Override
    public final boolean checkHit(double posX, double posY, boolean checkEvent, boolean isPressed) {
        boolean hit = super.checkHit(posX, posY, checkEvent, isPressed);

        // pressed must be false to get here, so negating it always sets it to true; the listener
        // is told only about that change, and only when isPressed is false.
        if (checkEvent && hit && !isPressed && !pressed) {
            pressed = !pressed;

            if (clickListener != null) {
                clickListener.onSelected(this);
            }
        }
        return hit;
    }

    @Override
    public final void draw(PaintCanvas g) {
        if (hasIcons) {
            if (image != null) {
                // The image is shifted right by the icon width so it does not cover the icon.
                if (checked && pressedImage != null) {
                    g.drawImage(pressedImage, iconOn.getWidth() + x, y);
                } else {
                    g.drawImage(image, iconOn.getWidth() + x, y);
                }
            }
            if (text != null) {
                if (font != null) {
                    g.applyEffect(font);
                }
                if (interactive) {
                    if (disabledTextColor != null) {
                        g.applyColor(disabledTextColor);
                    }
                } else if (textColor != null) {
                    g.applyColor(textColor);
                } else if (disabledTextColor != null) {
                    g.applyColor(disabledTextColor);
                }

                drawText(g);
            }
            // The icon is centered vertically: with height 40 and a 24-pixel icon it is drawn at y
            // + 20 - 12 = y + 8.
            if (iconOn != null && iconOff != null) {
                SpriteImage activeIcon = pressed ? iconOn : iconOff;
                g.drawImage(activeIcon, x, y + height / 2 - iconOn.getHeight() / 2);
            }
        } else {
            // Without icons, selection shows only through the text color handed to Button.draw.
            disabledTextColor = pressed ? activeStyle : inactiveStyle;

            super.draw(g);
        }
    }

    @Override
    public final void drawText(PaintCanvas g) {
        // Lines are spaced at 1.3 times the text size, and the block moves up by half of
        // lines.length / 2 lines: 3 lines at size 20 give spacing 26 and a shift of 13. font must
        // be non-null here.
        int lineHeight = (int) (font.textStyle.textSize * 1.3);

        int startX = x;
        int startY = y + height / 2;
        int heightFull = lines.length / 2;
        startY -= heightFull * lineHeight / 2;

        if (hasIcons && iconOn != null) {
            int iconWidth = iconOn.getWidth();
            for (int drawLine = lines.length - 1; drawLine >= 0; drawLine--) {
                // Each line is centered at half its own width past the icon and gap, which
                // left-aligns every line at x + icon width + iconGap.
                g.drawTextCentered(lines[drawLine], startX + iconWidth + iconGap + g.measureTextWidth(lines[drawLine]) / 2, startY + drawLine * lineHeight);
            }
        }else if (hasIcons) {
            for (int drawLine = lines.length - 1; drawLine >= 0; drawLine--) {
                g.drawTextCentered(lines[drawLine], startX + iconGap + g.measureTextWidth(lines[drawLine]) / 2, startY + drawLine * lineHeight);
            }
        } else {
            super.drawText(g);
        }
    }


    @Override
    public final void applyFont(ButtonStyle g) {
        // The icon width and gap are added on top of the width Button computes.
        super.applyFont(g);
        if (hasIcons && iconOn != null) {
            width += iconOn.getWidth() + iconGap;
        }
    }

    /**
     * Starts off-screen at (-100, -100) with no style.
     */
    public SelectableLabel(String text) {
        this(-100, -100, null, text);
    }
}
