/*
 * Implements an item block that pulses its "?" colour while an item is pending and releases that
 * item on the first hit or damage. onHit and takeDamage each clear pending before calling
 * spawnItem, so these paths spawn the item at most once. When the player is powered, later hits
 * can break the block through the inherited damage path. spawnItem picks the actor from itemType,
 * and for -1 also from the player's state, then queues a sound.
 */
package game.entity;

import android.graphics.Color;

import app.ads.CharacterNames;
import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.draw.SpriteImage;
import app.game.actor.DefaultWalker;
import app.game.actor.GameActor;
import app.game.actor.Ghost;
import app.game.actor.ImageActor;
import app.game.actor.Pickup;
import app.game.actor.Vine;
import app.game.actor.Walker;
import app.game3.Sprite;
import app.stage.Player;
import app.stage.StageMath;

public class QuestionBlock extends Block {
    public static final ButtonStyle shadow = new ButtonStyle(30, 0);
    public static final Color2 orange = new Color2(225, 127, 0);
    public final int itemType;
    public final Color2 border;
    public Color2 fill;
    public boolean pending;

    public QuestionBlock(int x, int y, int itemType, int kind, int size) {
        super(x, y, 2, kind, size);
        this.itemType = itemType;
        // itemType -2 means the block starts empty and shows the used look.
        pending = itemType != -2;
        fill = orange;
        // Border colour follows kind the way BrickBlock tints do: 2 black, 1 blue-green, anything
        // else red.
        border = kind == 2 ? StageMath.blackColor
                : kind == 1 ? StageMath.blueGreenColor
                : StageMath.redColor;
    }

    @Override
    public final void onHit(boolean isBig, boolean isDrawEffect) {
        if (pending) {
            pending = false;
            // After the item comes out, the block stays active only when is_kinoko_super_big is
            // set, and Block.takeDamage ignores inactive blocks.
            active = level.getBooleanSetting("is_kinoko_super_big");
            spawnItem();
        } else {
            // Health is forced to 1 first, so a single point of damage breaks a block still at
            // 1000.
            if (player.isPowered() && health > 0) {
                health = 1;
                takeDamage(1, null);
            }
        }
        // Every hit, pending or not, also starts the base bump offset.
        super.onHit(isBig, isDrawEffect);
    }

    public final void spawnItem() {
        // Items appear 3 px above the block's centre; the vine is the exception at 15 px.
        int y = screenY - 3;
        int type = itemType;
        GameScreen game = this.game;

        GameActor actor;
        if (type == -1) {
            Player player = this.player;
            // For itemType -1, form 2 gets a random item image when is_item_available is set and a
            // Pickup otherwise, a powered player gets a Pickup, and any other player a Walker.
            if (player.form == 2) {
                if (level.getBooleanSetting("is_item_available")) {
                    // n from nextInt(4) selects both the ImageActor type 6 + n and the item image
                    // file.
                    int n = AppState.sound.nextInt(4);
                    ImageActor skill = new ImageActor(screenX, screenY, 6 + n);

                    skill.isTarget = true;

                    SpriteImage image = new SpriteImage(CharacterNames.prefixFor(skill.world.gameId) + "item" + n + ".png");
                    image.setSize(30, 30);
                    skill.image = image;
                    skill.collectCommand = "decide";
                    actor = skill;
                } else {
                    actor = new Pickup(screenX, y);
                }
            } else if (player.isPowered()) {
                actor = new Pickup(screenX, y);
            } else {
                // remove one plain enemy before spawning a walker
                ComponentList others = game.getEnemies();
                for (int i = others.items.size() - 1; 0 <= i; i--) {
                    Sprite obj = (Sprite) others.get(i);
                    if (obj instanceof GameActor && obj.getFlagsExceptBit13() == 0) {
                        obj.recycle();
                        break;
                    }
                }
                actor = new Walker(screenX, y, true);
            }
            game.addEnemy(actor);
        } else if (type == 0) {
            actor = new Walker(screenX, y, true);
            game.addEnemy(actor);
        } else if (type == 1) {
            actor = new Pickup(screenX, y);
            game.addEnemy(actor);
        } else if (type == 2) {
            game.addFieldObject(new Ghost(screenX, y, 1));
        } else if (type == 3) {
            DefaultWalker skill = new DefaultWalker(screenX, y, true);
            skill.flags = 8195;
            skill.slotIndex = 0;
            skill.faceColor = Color2.GREEN;
            skill.collectCommand = null;
            actor = skill;
            game.addEnemy(actor);
        } else if (type == 5) {
            // The vine starts at the block's top edge, and the block turns inactive so it cannot
            // be broken.
            game.addEnemy(new Vine(screenX, screenY - 15));
            active = false;
        }
        // Ghost items play decide; every other itemType, including values with no branch above,
        // plays item_show_up.
        if (type == 2) {
            game.queueSound("decide");
        } else {
            game.queueSound("item_show_up");
        }
    }

    @Override
    public final void takeDamage(int damage, Sprite source) {
        // Damage that arrives while the item is still pending releases it too.
        super.takeDamage(damage, source);
        if (pending) {
            pending = false;
            spawnItem();
        }
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
        if (pending) {
            // The fill oscillates around orange with a period of 2*pi/0.08, about 79 ticks: red
            // ranges 195 to 255, green 87 to 167, and blue stays 0.
            double rad = elapsed * 0.08;
            fill = new Color2(Color.red(orange.argb) + (int) (30 * Math.sin(rad)),
                    Color.green(orange.argb) + (int) (40 * Math.sin(rad)), Color.blue(orange.argb));
        }
    }

    @Override
    public void drawInactive(PaintCanvas app) {
        int hw = altWidth / 2;
        // Pending look: a yellow square one pixel short on its right and bottom, a shadowed "?" in
        // the pulsing fill, and a border outline.
        if (pending) {
            app.applyColor(Color2.YELLOW);
            app.fillRect(lastScreenX - hw, lastScreenY - hw, altWidth - 1, altHeight - 1);

            app.applyEffect(shadow);
            app.applyColor(fill);
            app.drawTextAt("?", lastScreenX - 7, lastScreenY + 10);

            app.applyColor(border);
            app.drawRectStroke(lastScreenX - hw, lastScreenY - hw, altWidth - 1, altHeight - 1);
        } else {
            // Used look: a solid square in the border colour with four black dots near the
            // corners.
            app.applyColor(border);
            app.fillRect(lastScreenX - hw, lastScreenY - hw, altWidth, altHeight);

            app.applyColor(Color2.BLACK);
            app.fillOval(lastScreenX - hw + 4, lastScreenY - hw + 3, 3, 3);
            app.fillOval(lastScreenX - hw + 4, lastScreenY + hw - 7, 3, 3);
            app.fillOval(lastScreenX + hw - 6, lastScreenY - hw + 3, 3, 3);
            app.fillOval(lastScreenX + hw - 6, lastScreenY + hw - 7, 3, 3);

            app.drawRectStroke(lastScreenX - hw, lastScreenY - hw, altWidth, altHeight - 1);
        }
    }
}
