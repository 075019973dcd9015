/*
 * Groups child sprites under one parent sprite. The group draws and updates its children along
 * with itself, drops children that died or left the screen during update, and recycles them all
 * when destroyed. It only counts as dead once it has expired and has no children left.
 */
package app.game3;

import app.draw.ComponentList;
import app.draw.PaintCanvas;

/**
 * This is a group of the sprites.
 * This can contain some children of the sprites.
 */
public class GroupSprite extends Sprite {
    public int layer = 1;
    public double size = 6;
    /**
     * This is a group of the sprites to draw.
     */
    public final ComponentList children = new ComponentList();

    public GroupSprite(double x, double y, int id) {
        super(x, y, id);
    }

    @Override
    public final void draw(PaintCanvas canvas) {
        super.draw(canvas);

        // Children are drawn from last to first, so the first child added is painted last.
        for (int i = children.items.size() - 1; i >= 0; i--) {
            Sprite sp = (Sprite) children.get(i);
            if (sp != null) {
                sp.draw(canvas);
            }
        }
    }

    /**
     * destroy some child sprites.
     */
    public final void destroyChildren() {
        for (int i = children.items.size() - 1; i >= 0; i--) {
            Sprite sp = (Sprite) children.get(i);
            if (sp != null) {
                sp.recycle();
            }
        }
        // Clearing after recycling leaves the list empty, so isDead can report true once the group
        // has expired.
        children.clear();
    }

    public final void addChild(Sprite sprite) {
        children.add(sprite);
    }

    @Override
    public final void finalize() {
        destroyChildren();
    }

    /**
     * Get whether this is dead.
     * @return whether this is dead.
     */
    @Override
    public boolean isDead() {
        return isExpired() && children.items.size() == 0;
    }

    @Override
    public void update(ComponentList sprites) {
        // Walking backwards means that removing the current child does not shift the children not
        // yet visited.
        for (int i = children.items.size() - 1; i >= 0; i--) {
            Sprite sp = (Sprite) children.get(i);
            if (sp != null) {
                if (sp.isDead() || (!sp.ignoreBounds && sp.isOffScreen())) { //画面外に出たものも消す
                    sp.recycle();
                    children.remove(sp);
                } else {
                    sp.update(sprites);
                }
            }
        }
        // The group's own update runs only after every child has been pruned or updated.
        super.update(sprites);
    }
}
