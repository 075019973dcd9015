package game.entity;

import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.PaintCanvas;
import app.game.actor.GameActor;
import app.game2.Creature;
import app.game3.Sprite;
import app.paint.ApiDropPayload;
import app.stage.Player;

/**
 * Oscillator: a moving platform. Patterns 0 and 2 swing vertically and patterns 1 and 3
 * horizontally, up to 120 px around the start position; patterns 4 (moves right) and 5 (falls)
 * start once the player stands on any platform of the same group. The player and enemies resting
 * on it are carried along by its movement.
 */
public final class Oscillator extends Block {
    public final int groupId;
    public final int pattern;
    public final double baseX;
    public final double baseY;
    public boolean triggered;
    public final ComponentList children;
    public final Color2 color;

    /**
     * groupId and pattern come from the third and fourth arguments. baseX and baseY keep the start
     * position, which the swinging patterns move around.
     */
    public Oscillator(int x, int y, int moveing, int moveData, int modeCode, int skinCode) {
        super(x, y, 7, modeCode, skinCode);
        this.groupId = moveing;
        this.pattern = moveData;
        active = false;
        marked = true;
        baseX = screenX;
        baseY = screenY;
        // Creatures and actors that can ride the platform are looked up in this enemy list.
        children = game.getEnemies();
        color = new Color2(220, 160, 60);
    }

    @Override
    public final void onPrepare() {
        // Amplitude is 120 px. At 0.02 rad per elapsed tick one full swing takes about 314 ticks
        // (2π / 0.02). Patterns 2 and 1 negate the phase, so they mirror 0 and 3.
        double r = 120;
        double offsetY = baseY;
        if(pattern == 0) {
            setPosY(offsetY + Math.sin(elapsed * 0.02d) * r);
        }else if(pattern == 1) {
            double offsetX = baseX;
            setPosX(offsetX + Math.sin(-elapsed * 0.02d) * r);
        }else if(pattern == 2) {
            setPosY(offsetY + Math.sin(-elapsed * 0.02d) * r);
        }else if(pattern == 3) {
            double offsetX = baseX;
            setPosX(offsetX + Math.sin(elapsed * 0.02d) * r);
        }else if(pattern == 4) {
            // Nothing is pushed while elapsed is 0, so a member whose timer was just reset waits
            // at least that tick.
            if(triggered && elapsed > 0) {
                velX = 2.0d;
            }
        }else if(pattern == 5) {
            if(triggered && elapsed > 0) {
                // The fall speeds up by 0.2 per tick, so after 10 ticks velY has grown by 2.0.
                velY += 0.2d;
            }
        }

        Player player = this.player;
        // Stepping on one member of a trigger group starts every member of that group.
        if((pattern == 4 || pattern == 5) && !triggered && player.groundBlock == this) {
            triggered = true;
            ComponentList items = level.map.blocks;
            // Set once this platform is passed; members found after that restart their timer.
            boolean flag = false;
            for(int i = items.items.size() - 1; i >= 0; i--) {
                // Every map item is cast to Block, so a non-Block item here throws
                // ClassCastException.
                Block object = (Block) items.get(i);
                if(object == this) {
                    flag = true;
                }else if(object instanceof Oscillator) {
                    Oscillator member = (Oscillator) object;
                    if(member.groupId == groupId) {
                        member.triggered = true;
                        if(flag) {
                            member.elapsed = 0;
                        }
                    }
                }
            }
        }

        // Movement of this frame, passed on to whatever rides on the platform.
        double deltaX = posX - prevX + velX;
        // posX - prevX carries the sine moves; velX and velY carry patterns 4 and 5.
        double deltaY = posY - prevY + velY;
        if(player.groundBlock == this) {
            player.setPos(player.posX + deltaX, player.posY + deltaY);
        }
        // Walks backwards, the same direction as the group scan.
        for(int i = children.items.size() - 1; i >= 0; i--) {
            Sprite child = (Sprite) children.get(i);
            if(child instanceof Creature) {
                Creature someone = (Creature) child;
                // Carry the creature only while it stands directly on this block.
                if(someone.standingOn == this) {
                    someone.setPos(someone.posX + deltaX, someone.posY + deltaY);
                }
            }else if(child instanceof GameActor) {
                GameActor someone1 = (GameActor) child;
                // Carry an actor attached to this block.
                if(someone1.heldItem == this) {
                    someone1.setPos(someone1.posX + deltaX, someone1.posY + deltaY);
                }
            }
        }
    }

    @Override
    public final void drawInactive(PaintCanvas g) {
        // Mode 3 draws two gradient ovals, each half the width, side by side. The shader is
        // cleared after each fill so later fills are plain.
        if(kind2 == 3) {
            g.setShaderFill(new ApiDropPayload((lastScreenX - altWidth / 2), (lastScreenY - altHeight / 2), altWidth / 2, new float[] { 0.0f, 0.7f, 1.0f }, new Color2[] { Color2.WHITE, Color2.WHITE, Color2.LIGHT_GRAY }));
            g.fillOval((lastScreenX - altWidth / 2), (lastScreenY - altHeight / 2), altWidth / 2, altHeight * 2 / 3);
            g.setShaderFill(null);
            g.setShaderFill(new ApiDropPayload(lastScreenX, (lastScreenY - altHeight / 2), altWidth / 2, new float[] { 0.0f, 0.7f, 1.0f }, new Color2[] { Color2.WHITE, Color2.WHITE, Color2.LIGHT_GRAY }));
            g.fillOval(lastScreenX, (lastScreenY - altHeight / 2), altWidth / 2, altHeight * 2 / 3);
            g.setShaderFill(null);
            return;
        }
        g.applyColor(color);
        // The stroke width is pushed and popped so the 3 px width does not leak into other
        // drawing.
        g.pushStrokeWidth();
        g.setStrokeWidth(3.0f);
        int r = altWidth / 2;
        // With altWidth 60, r is 30: a 60×30 outline starting 27 px above the centre, with a white
        // line along its top edge.
        g.drawRectStroke(lastScreenX - r, lastScreenY - r + 3, r * 2, r);
        g.applyColor(Color2.WHITE);
        g.drawLine(lastScreenX - r, lastScreenY - r, lastScreenX + r, lastScreenY - r);
        g.popStrokeWidth();
    }
}
