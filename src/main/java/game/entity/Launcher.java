/*
 * Runs the goal pole. The constructor builds a narrow, non-solid, 420 px pole with a Fireball ball
 * near its top and a Blob flag that slides down to near its foot. The first player overlap stops
 * the timer, hides the item buttons, snaps the player beside the pole, scores by grab height and
 * enters state 1. onPrepare then steps through the states: in state 1 the flag slides and carries
 * the player. For a super player, the ball, flag, owner2 and a column of Bricks are then flung
 * away. State 2 waits, then starts level state 4. State 3 walks the frozen player right.
 */
package game.entity;

import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.Button;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.draw.RandomSource;
import app.game3.Sprite;
import app.stage.Player;
import app.stage.StageScreen;

/**
 * Launcher: a tall pole with a ball on top and a flag. Touching it scores points by the height at
 * which the player grabs it; the flag then slides down and, for a super player, the pole bursts
 * into falling bricks.
 */
public final class Launcher extends Block {
    public final Block owner2;
    // Whether the flag still slides down the pole
    public boolean moving;
    public final Color2 bodyColor;
    public final Fireball glow;
    public final Blob blob;

    public Launcher(int x, int y, int kind, int size, BlockSprite owner2) {
        super(x, y, 4, kind, size);
        this.owner2 = owner2;
        active = false;
        solid = false;
        // Both widths become a quarter of a block's, giving a thin pole.
        altWidth /= 4;
        width /= 4;
        altHeight = 420;
        // A nonzero slotIndex marks the pole as not yet grabbed; onOverlap sets it to 0 after
        // scoring so that later overlaps return at once.
        slotIndex = 100;
        setPosY(-300);
        // Sizes 1 and 3 select the white and gray palette, and all other sizes green; the glow
        // colours follow the same rule.
        this.bodyColor = size == 1 || size == 3 ? Color2.WHITE : new Color2(180, 235, 180);
        double x2 = screenX;
        int y2 = screenY;
        int height = altHeight / 2;
        int width = this.width;
        // The ball sits 22 px below the pole top, which is why drawInactive starts the pole body
        // 22 px lower.
        Fireball glow = new Fireball(x2, (double)(y2 - height + 22), 0);
            glow.width = width;
            glow.ignoreBounds = true;
            glow.stops = new float[] {0.0f, 1.0f};
            glow.colors = size == 1 || size == 3 ? new Color2[] {Color2.WHITE, Color2.LIGHT_GRAY} : new Color2[] {new Color2(0, 220, 0), new Color2(0, 160, 0)};
            this.glow = glow;
        double x1 = screenX;
        int y1 = screenY;
        int height1 = altHeight / 2;
            Color2 color2 = new Color2(30, 180, 30);
            // With screenY -300, the top is at -510, the flag starts at -465 and restY is -105, 15
            // px above the bottom.
            Blob blob = new Blob(x1, y1 - height1 + 45, 0);
            blob.restY = y1 + height1 - 15;
            blob.faceColor = color2;
            blob.ignoreBounds = true;
            this.blob = blob;
    }

    @Override
    public final void onStateChange(int state) {
        if(state == 1) {
            AppState.images.stop();
            // Starts the flag sliding; Blob.onPrepare stops it at restY.
            blob.velY = 3.0d;
            Player player = this.player;
            // Gravity is zeroed so that, during state 1, the player moves only by the velY copied
            // from the flag.
            player.setFrozen(true);
            player.onPole = true;
            player.gravity = 0.0d;
            player.poleMoving = true;
        }
    }

    @Override
    public final void onOverlap(Sprite s) {
        if(s instanceof Player) {
            if(slotIndex == 0) {
                return;
            }
            GameScreen game = this.game;
            game.getTimer().running = false;
            game.getCurrentGame().createListener();
            StageScreen level = this.level;
            int i = level.itemButtons.items.size() - 1;
            for(; i >= 0; i--) {
                Button steal = (Button)level.itemButtons.get(i);
                steal.setVisible(false);
            }
            // Puts the player flush against the pole's left edge, 1 px clear.
            s.setPosX(screenX - width / 2 - s.altWidth / 2 - 1);
            s.velX = 0.0d;
            s.velY = 0.0d;
            int playerY = s.screenY;
            // The grab point is 15 px above the player's bottom edge.
            int grabY = s.altHeight / 2 + playerY - 15;
            int y2 = screenY;
            int height = altHeight;
            // The grab height maps linearly from 1 at the bottom to 21 at the top; above 20 it pays 50.
            int top = y2 - height / 2 + 30;
            double d3 = 20d / (top - (height / 2 + y2 - 30));
            // With a 420 px pole at y -300, top is -480 and d3 is 20/(-360). A grab at -300 gives
            // 21 - 180/18 = 11, which becomes 1100 points. The value is truncated toward zero.
            int slotIndex = (int) (d3 * grabY + (21.0d - top * d3));
                this.slotIndex = slotIndex;
            if(slotIndex < 1) {
                this.slotIndex = 1;
            }else if(20 < slotIndex) {
                this.slotIndex = 50;
            }
            // Grab heights 1 to 20 become 100 to 2000 points, and the top band pays 5000.
            this.slotIndex *= 100;
            int points = this.slotIndex;
            double x2 = s.screenX;
            int minY = y2 - height / 2 + 60;
            // Takes the larger y of the two, so the popup never appears above the point 60 px
            // below the pole top.
            double popupY = minY >= playerY ? minY : playerY;
            level.spawnScorePopup(x2, popupY, points);
            game.playSound("get_item");
            this.slotIndex = 0;
            changeState(1);
        }
    }

    @Override
    public final void onHit(boolean s, boolean frezzeState) {}

    @Override
    public final void onPrepare() {
        glow.update(null);
        blob.update(null);
        Player player = this.player;
        if(state == 1) {
            // While the flag moves, the player copies its velY and slides with it. Once the flag
            // stops (velY 0), the player keeps its last velY.
            double velY = blob.velY;
            if(velY != 0.0d) {
                player.velY = velY;
            }
            if(player.isSuper()) {
                blob.velY += 0.5d;
                // A super player swaps sides of the pole every 3 frames, flipped while on the
                // left, and the flag gains 0.5 velY per frame.
                boolean facingLeft = elapsed % 6 < 3;
                player.flipped = facingLeft;
                int facingLeftInt = facingLeft ? -1 : 1;
                player.setPosX((player.altWidth / 2 + width / 2) * facingLeftInt + screenX);
            }
            // State 1 ends when the flag is at rest and either the player is super or the player's
            // screenY is at or below -90 minus half its height.
            if(blob.screenY == blob.restY && (player.isSuper() || player.screenY <= -90 - player.altHeight / 2)) {
                player.flipped = false;
                player.poleMoving = false;
                int right = width / 2 + screenX;
                player.setPosX(player.altWidth / 2 + right + 1);
                if(player.isSuper()) {
                    player.setPosY(-61 - player.altHeight / 2);
                    moving = false;
                    RandomSource random = AppState.sound;
                    glow.active = true;
                    glow.elapsed = 0;
                    // Each launched piece gets the same kind of velocity: an angle of -π/2 radians
                    // shifted by nextSpread(10) degrees, and a speed of 15 plus nextBelow(20)/10.
                    glow.setVelocity(-1.5707963267948966d + random.nextSpread(10) * 0.017453292519943295d, 15.0d + random.nextBelow(20) / 10.0d);
                    blob.active = true;
                    blob.elapsed = 0;
                    // mirror scales the flag's spin rate in Blob.drawInactive.
                    blob.mirror = (AppState.sound.nextBetween(20, 40) / 100.0d);
                    blob.setVelocity(-1.5707963267948966d + random.nextSpread(10) * 0.017453292519943295d, 15.0d + random.nextBelow(20) / 10.0d);
                    GameScreen game = this.game;
                    // owner2 leaves the map's block list and is re-added as a field object with a
                    // bump and a velocity.
                    game.getMap().blocks.remove(owner2);
                    owner2.bump();
                    owner2.setVelocity(-1.5707963267948966d + random.nextSpread(10) * 0.017453292519943295d, 15.0d + random.nextBelow(20) / 10.0d);
                    game.addFieldObject(owner2);
                    // Break the pole into a column of bricks, one per 30 px row.
                    int x = screenX / 30;
                    int half = altHeight / 2;
                    int end = -((screenY - half) / 30);
                    for(int row = -((half + screenY) / 30 - 1); row < end; row++) {
                        Brick brick = new Brick(x, row, 4, kind2, size);
                        brick.altWidth = 7;
                        brick.altHeight = 30;
                        brick.color = bodyColor;
                        brick.bump();
                        brick.setVelocity(-1.5707963267948966d + random.nextSpread(10) * 0.017453292519943295d, 15.0d + random.nextBelow(20) / 10.0d);
                        game.addFieldObject(brick);
                    }
                    game.configureShake(true, 1, -1, 15);
                    game.playSound("burst2");
                }
                changeState(2);
            }
        }else if(state == 2) {
            // Waits until elapsed exceeds 90 frames for a super player, or 50 otherwise.
            int d = player.isSuper() ? 90 : 50;
            if(d < elapsed) {
                player.onPole = false;
                player.gravity = player.baseGravity;
                boolean isSuper = player.isSuper();
                // dash and shotCount are set only when health is nonzero.
                if(player.health != 0) {
                    player.dash = isSuper;
                    player.shotCount = 1;
                }
                level.startState(4);
                changeState(3);
            }
        }else if(state == 3) {
            // In state 3 a frozen player walks right at 9 for a super player, or 3 otherwise.
            if(player.frozen) {
                player.velX = player.isSuper() ? 9.0d : 3.0d;
            }
        }
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        g.applyColor(bodyColor);
        // The body starts 22 px below the top, where the ball is drawn.
        g.fillRect(lastScreenX - width / 2, lastScreenY - altHeight / 2 + 22, width, altHeight - 22);
        glow.draw(g);
        blob.draw(g);
    }
}
