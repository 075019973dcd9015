/*
 * Two-phase charged beam attack. In state 0, onPrepare shrinks the swirl radius and grows the
 * collision bounds while drawInactive paints a gradient swirl of 12 orbiting dot pairs, plus an
 * expanding disc and ring after elapsed 25. At elapsed 40 it switches to state 1, lays a line of
 * ChildBullet pellets along spinAngle and calls the renderer's configureShake. From then on, each
 * frame moves the pellets along the beam, shrinks them and drains energy and bounds until energy
 * reaches decayRate2, when every pellet and the shooter are recycled; die also recycles every
 * pellet.
 */
package game.bullet;

import app.draw.AppState;
import app.draw.ComponentList;
import app.draw.Color2;
import app.draw.PaintCanvas;
import app.game3.GroupSprite;
import app.game3.Sprite;
import app.paint.ApiDropPayload;

public final class SpiralShooter extends Bullet
{

    public final double spinAngle;                                                     // Fixed direction of the released beam and its child pellets.
    public final ComponentList children;                                               // Child pellets created after the charge wind-up completes.
    public int energy;                                                                 // Current charge/energy value used by rendering and shrink logic.
	public int radius;                                                                 // Outer swirl radius used during the charging phase.
	public int radiusShrink;                                                           // Radius decay applied every second frame while charging.
    public int childDecay;                                                             // Amount by which child pellets shrink each step.
	public int childInterval;                                                          // Frame interval between child pellet shrink steps.
    public int decayRate2;                                                             // Decay amount for the parent bounds and energy after release.
	public int burstDelay;                                                             // Last argument of the renderer action queued on release.
	public int spinSpeed;                                                              // Growth of the collision bounds per step while charging.

    public SpiralShooter(double screenX, double screenY, double orientation, int spiralForm, Sprite bulletSource)
    {
        // Bullet form 5; spiralForm 0 gives tier 5 and any other value gives tier 2.
        super(screenX, screenY, orientation, 0, 5, (spiralForm == 0 ? 5 : 2), bulletSource);
        this.health = 10000;
        this.altHeight = this.altWidth = 200;        // Drawn procedurally; no sprite is loaded
        this.spinAngle = orientation;
        this.ignoreBounds = true;
        this.alwaysDraw = true;        
        this.children = new ComponentList();
        this.childInterval = 3;
        this.childDecay = 2;
        this.radius = 200;
        this.energy = 200;
        this.radiusShrink = 5;
        this.burstDelay = 15;
        this.spinSpeed = 5;
        this.decayRate2 = 1;
        // Form 1 is the smaller variant: half the radius, 80 energy, faster radius shrink and
        // bounds growth, and twice the drain per frame.
        if (spiralForm == 1)
        {
            this.altHeight = this.altWidth = 100;
            this.childInterval = 4;
            this.childDecay = 2;
            this.radius = 100;
            this.energy = 80;
            this.radiusShrink = 8;
            this.burstDelay = 5;
            this.spinSpeed = 8;
            this.decayRate2 = 2;
        }
    }

    @Override
    public final void loadSprite(int bulletForm)
    { }

    @Override
    public final void die()
    {
        super.die();
        // Walks from the end of the list, recycling each pellet after the shooter itself dies.
        for (int childIndex = this.children.items.size() - 1; childIndex >= 0; childIndex--)
        {
            ChildBullet child = (ChildBullet) this.children.get(childIndex);
            child.recycle();
        }
    }

    @Override
    public final void onPrepare()
    {
        if (this.state == 0)
        {
            // Charging phase
            if (this.elapsed == 40)
            {
                this.state = 1;        // Charging is complete; release the pellets.
                // Pellet size is three quarters of energy, which state 0 does not change: 150 for
                // form 0 and 60 for form 1.
                int energyCopy = this.energy * 3 / 4;
                int nx = this.screenX;
                int ny = this.screenY;
                // Each pellet step is 50 pixels along spinAngle, truncated to int; spinAngle 0
                // gives a step of (50, 0).
                int velX = (int) (Math.cos(this.spinAngle) * 100.0 / 2.0);
                int velY = (int) (Math.sin(this.spinAngle) * 100.0 / 2.0);
                int outerY = AppState.renderer.getDrawHeight();
                // Pellets receive this shooter's flags with bit 0x8000 cleared, passed in the
                // bulletForm slot of the constructor.
                int flags = this.flags & ~0x8000;
                // The cast requires the parent to be a GroupSprite, since pellets are added to it.
                GroupSprite group = (GroupSprite) this.parent;
                // Lay pellets along the beam until they leave the draw-height range
                while (true)
                {
                    nx += velX;
                    ny += velY;
                    // Pellets keep being added while both the x and y offsets from the shooter are
                    // at most the draw height; with draw height 480 and step (50, 0), pellets land
                    // at offsets 50 to 450 and the loop stops at 500.
                    if ((outerY >= (this.screenX < nx ? nx - this.screenX : this.screenX - nx))
                        && (outerY >= (this.screenY < ny ? ny - this.screenY : this.screenY - ny)))
                    {
                        ChildBullet child = new ChildBullet(nx, ny, 0, 0, flags, this.damage, this.parent);
                        child.width = child.height = energyCopy;
                        child.decayInterval = this.childInterval;
                        child.decayAmount = this.childDecay;
                        child.owner = this;
                        // Pellets are kept in children as well as in the group, so this shooter
                        // can later reposition and recycle them.
                        child.inert = true;
                        child.ignoreBounds = true;
                        group.addChild(child);
                        this.children.add(child);
                        continue;
                    }
                    else
                    {
                        break;
                    }
                }
                AppState.renderer.configureShake(true, 2, 0, this.burstDelay);
            }
            // The swirl radius shrinks on even frames, including the release frame; for form 0,
            // elapsed 2 through 40 gives 20 steps of 5, taking it from 200 to 100.
            if (this.elapsed % 2 == 0)
            {
                this.radius -= this.radiusShrink;
            }
            this.width += this.spinSpeed;
            this.height += this.spinSpeed;
        }
        else
        {
            int nx = this.screenX;
            int ny = this.screenY;
            int velX = (int) (Math.cos(this.spinAngle) * 100.0 / 2.0);
            int velY = (int) (Math.sin(this.spinAngle) * 100.0 / 2.0);
            // Walks children from the last added to the first, placing each one 50-pixel step
            // further out from the shooter's current position, so the last-added pellet lands
            // nearest the shooter.
            for (int childIndex = this.children.items.size() - 1; childIndex >= 0; childIndex--)
            {
                nx += velX;
                ny += velY;
                ChildBullet child = (ChildBullet) this.children.get(childIndex);
                child.setPos(nx, ny);
                // A pellet shrinks on its own elapsed count, by decayAmount every decayInterval
                // frames, and is clamped at 0; form 0 loses 2 every 3 frames.
                if (child.elapsed % child.decayInterval == 0)
                {
                    child.width = child.width - child.decayAmount;
                    child.height = child.height - child.decayAmount;
                    if (child.width < 0)
                    {
                        child.width = 0;
                    }
                    if (child.height < 0)
                    {
                        child.height = 0;
                    }
                }
            }
            // The drain is decayRate2 per frame: form 0 goes from 200 energy to 1 after 199
            // frames, and form 1 goes from 80 to 2 after 39.
            this.width -= this.decayRate2;
            this.height -= this.decayRate2;
            this.energy -= this.decayRate2;
            if (this.energy <= this.decayRate2)
            {
                for (int childIndex = this.children.items.size() - 1; childIndex >= 0; childIndex--)
                {
                    ChildBullet child = (ChildBullet) this.children.get(childIndex);
                    child.recycle();
                }
                this.recycle();
            }
        }
    }

    @Override
    public final void drawInactive(PaintCanvas canvas)
    {
        // Nothing is drawn while the collision width is exactly 0.
        if (this.width == 0)
        {
            return;
        }
        // Radial gradient used for the swirl and the beam head: white at the centre, translucent
        // yellow at 60% and transparent at the edge, centred on the shooter and sized by energy.
        float[] positions = new float[3];
        positions[0] = 0.0F;
        positions[1] = 0.6F;
        positions[2] = 1.0F;
        Color2[] colors = new Color2[3];
        colors[0] = Color2.WHITE;
        colors[1] = new Color2(255, 255, 0, 180);
        colors[2] = new Color2(255, 255, 0, 0);
        if (this.state == 0)
        {
            ApiDropPayload gradient = new ApiDropPayload(this.lastScreenX, this.lastScreenY, energy, positions, colors);
            canvas.setShaderFill(gradient);

            // At elapsed 35 the filled disc is 60 wide at offset 30, so it stays centred, and the
            // yellow ring radius has fallen from 80 to 30.
            if (25 < this.elapsed)
            {
                int growth = (this.elapsed - 25) * 3;
                int outerRadius = 80 - (this.elapsed - 25) * 5;
                int ringX = this.lastScreenX - growth;
                int ringY = this.lastScreenY - growth;
                int ringSize = (this.elapsed - 25) * 6;
                canvas.fillOval(ringX, ringY, ringSize, ringSize);
                canvas.setShaderFill(null);
                canvas.applyColor(Color2.YELLOW);
                int strokeX = this.lastScreenX - outerRadius;
                int strokeY = this.lastScreenY - outerRadius;
                int strokeSize = outerRadius * 2;
                canvas.drawOvalStroke(strokeX, strokeY, strokeSize, strokeSize);
                canvas.setShaderFill(gradient);
            }
            int offsetX = 0;
            int offsetY = this.radius;
            // Each segment rotates the previous (offsetY, offsetX) vector by angle, so the turns
            // accumulate from one segment to the next, and the int truncation slightly shrinks the
            // vector each step; offsetY is used as the x offset.
            for (int segment = 0; segment < 12; segment++)
            {
                double angle = this.elapsed * 0.01 + segment * 3.141592653589793 / 6.0;
                double radiusSnapshot = offsetY;
                offsetY = (int) (Math.cos(angle) * radiusSnapshot - Math.sin(angle) * offsetX);
                offsetX = (int) (Math.sin(angle) * radiusSnapshot + Math.cos(angle) * offsetX);
                // Head dots grow by 1 every 16 frames and tail dots, drawn at half the offset,
                // grow by 1 every 32; at elapsed 32 they are 10 and 9.
                int headRadius = 8 + this.elapsed / 16;
                int tailRadius = 8 + this.elapsed / 32;
                int headX = this.lastScreenX + offsetY - headRadius;
                int headY = this.lastScreenY + offsetX - headRadius;
                int headSize = headRadius * 2;
                canvas.fillOval(headX, headY, headSize, headSize);
                int tailX = this.lastScreenX + offsetY / 2 - tailRadius;
                int tailY = this.lastScreenY + offsetX / 2 - tailRadius;
                int tailSize = tailRadius * 2;
                canvas.fillOval(tailX, tailY, tailSize, tailSize);
            }
            canvas.setShaderFill(null);
        }
        else
        {
            double cx = this.lastScreenX;
            double cy = this.lastScreenY;
            // The beam is drawn along the rotated x axis; its vertical gradient runs across the
            // beam's thickness, which equals energy, and fades out at both edges.
            canvas.rotateCanvas(this.spinAngle, cx, cy);
            float[] trailPositions = new float[5];
            trailPositions[0] = 0.0F;
            trailPositions[1] = 0.3F;
            trailPositions[2] = 0.5F;
            trailPositions[3] = 0.7F;
            trailPositions[4] = 1.0F;
            Color2[] trailColors = new Color2[5];
            trailColors[0] = new Color2(255, 255, 0, 0);
            trailColors[1] = new Color2(255, 255, 0, 180);
            trailColors[2] = Color2.WHITE;
            trailColors[3] = new Color2(255, 255, 0, 180);
            trailColors[4] = new Color2(255, 255, 0, 0);
            canvas.setShaderFill(new ApiDropPayload(this.lastScreenX, this.lastScreenY - this.energy / 2 - 1, this.lastScreenX, this.lastScreenY + this.energy / 2 + 1, trailPositions, trailColors));
            // The beam is one and a half draw widths long, for example 960 for a width of 640.
            int laserLength = 3 * AppState.renderer.getDrawWidth() / 2;
            canvas.fillRect(this.lastScreenX, this.lastScreenY - this.energy / 2, laserLength, this.energy);
            // The rotation is undone before the head disc of radius energy is drawn with the
            // radial gradient.
            canvas.rotateCanvas(-this.spinAngle, this.lastScreenX, this.lastScreenY);
            canvas.setShaderFill(new ApiDropPayload(this.lastScreenX, this.lastScreenY, energy, positions, colors));
            canvas.fillOval(this.lastScreenX - this.energy, this.lastScreenY - this.energy, this.energy * 2, this.energy * 2);
            canvas.setShaderFill(null);
        }
    }
}
