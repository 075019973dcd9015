/*
 * Draws a stick figure from an eleven-point pose. Pose holds the x and y offsets of each point,
 * and interpolatePose or setPose write into it. drawInactive copies it into workPose, mirrors it
 * when flipped, scales it by scale2, shifts it to the screen position and passes it to drawLimbs
 * and drawHead. setScale must run before drawing because it sets scale2 and the sizes; the
 * constructor calls it with 1. Facing follows horizontal velocity through onPrepare.
 */
package app.game3;

import app.draw.Color2;
import app.draw.PaintCanvas;

/**
 * Display the body as poses.
 */
public class PoseSprite extends GroupSprite {
    public float tilt; // 0 以外なら線の太さ
    public double scale2;
    public double legSpread = 5;

    public int[][] pose;
    public final int[][] workPose;
    public boolean flipped;

    public Color2 normalImage;
    public Color2 alternateImage;

    /**
     * create a sprite.
     * @param x x position
     * @param y y position
     */
    public PoseSprite(double x, double y, int kind) {
        super(x, y, kind);

        // 初期ポーズ。横と縦
        int[][] singlePose =
            {{-12,  -6,  -12,-6,  0, 0, 0, 6, 12,  6, 12},
             { 20,  12,    4,-2,  4,-8,-15,-2,  4, 12, 20}};
        health = 1;
        armor = 1;
        // Both arrays hold two rows of eleven values. setPose copies into the existing pose, so
        // every source row needs at least eleven entries.
        pose = new int[2][11];
        workPose = new int[2][11];
        normalImage = alternateImage = Color2.BLACK;

        setScale(1);
        setPose(singlePose);
    }

    /**
     * Writes a blend of two neighbouring frames straight into pose and returns true once time has
     * passed the last frame. Example: with 3 frames, interval 10 and looping, time 25 wraps to 25
     * % 20 = 5, so i0 = 0, i1 = 1, rem = 5, and each value is v + (next - v) * 5 / 10 in integer
     * math. Without looping, a time of 20 or more puts i1 past the end, so the last frame is
     * copied and true is returned. An interval of zero or less changes nothing.
     */
    public final boolean interpolatePose(int[][][] frames, int time0, int interval, boolean isLooping) {
        if (interval <= 0) {
            return false;
        }
        if (isLooping && 1 < frames.length) {
            time0 %= (frames.length - 1) * interval;
        }
        boolean isFinal = false;
        int[][] p0 = pose;
        int[]px = p0[0];
        int[]py = p0[1];
        int i0 = time0 / interval;
        int i1 = i0 + 1;
        int rem = time0 % interval;
        for (int i = 0; i < px.length; i++) {
            if (i0 < 0) {
                px[i] = frames[0][ 0][i];
                py[i] = frames[0][ 1][i];
            } else if (frames.length > i0 && frames.length > i1) {
                int v = frames[i0][0][i];
                px[i] = v + (frames[i1][0][i] - v) * rem / interval;
                v = frames[i0][1][i];
                py[i] = v + (frames[i1][1][i] - v) * rem / interval;
            } else {
                px[i] = frames[frames.length - 1][0][i];
                py[i] = frames[frames.length - 1][1][i];
                isFinal = true;
            }
        }
        return isFinal;
    }

    public final void setPose(int[][] src) {
        if (pose == null) {
            pose = new int[2][];
            pose[0] = new int[src[0].length];
            pose[1] = new int[src[1].length];
        }
        System.arraycopy(src[0], 0, pose[0], 0, pose[0].length);
        System.arraycopy(src[1], 0, pose[1], 0, pose[1].length);
    }

    public final double computeX(int index) {
        return pose[1] == null
            ? 0 : posY + scale2 * pose[1][index];
    }
    /**
     * Mirrors the x offset of point 6, the head, when flipped, in the same way drawInactive does.
     */
    public final double computeMirroredX() {
        return pose[0] == null
            ? 0 : posX + scale2 * (flipped ? -1 : 1) * pose[0][6];
    }

    /**
     * Draw the head.
     * @param canvas this is used to draw.
     * @param px x values of limbs to draw.
     * @param py y values of limbs to draw.
     * @param scale is a size of the sprite.
     */
    public void drawHead(PaintCanvas canvas, int[] px , int[] py, double scale) {
        // 頭を円で描く（index 6）
        int size = (int) (scale * legSpread);
        // With scale 1.5 and legSpread 5, the radius is (int) 7.5 = 7, giving a circle 14 wide
        // centred on point 6.
        canvas.fillOval(px[6] - size, py[6] - size, 2 * size, 2 * size);
    }

    /**
     * Draw the limbs.
     * @param canvas this is used to draw.
     * @param px x values of limbs to draw.
     * @param py y values of limbs to draw.
     * @param scale is a size of the sprite.
     */
    public void drawLimbs(PaintCanvas canvas, int[] px, int[] py, double scale) {
        // 線で結べる主な脚部はここで結ぶ
        for (int i = 0; i < px.length - 1; i++) {
            // Skipping these start points leaves the chains 0-1, 2-3, 4-5-6, 7-8 and 9-10. The
            // four lines below join them at points 4 and 5.
            if (i == 1 || i == 3 || i == 6 || i == 8) {
                continue;
            }
            canvas.drawLine(px[i], py[i], px[i + 1], py[i + 1]);
        }
        // 残りの関節を線で結ぶ
        canvas.drawLine(px[1], py[1], px[4], py[4]);
        canvas.drawLine(px[3], py[3], px[5], py[5]);
        canvas.drawLine(px[7], py[7], px[5], py[5]);
        canvas.drawLine(px[9], py[9], px[4], py[4]);

        drawHead(canvas, px, py, scale);
    }

    public void applyImage(PaintCanvas canvas) {
        canvas.applyColor(health != 0 ? normalImage : alternateImage);
    }

    public void setScale(double scale) {
        // For scale 1, scale2 is 1.5, altWidth is 36 and altHeight is 60; width and height are
        // half of these, 18 and 30.
        scale2 = scale * 1.5;
        altWidth = (int) (24 * scale2);
        altHeight = (int) (scale2 * 40);
        width = altWidth >> 1;
        height = altHeight >> 1;
    }

    public final void updateFlip() {
        // Zero velocity keeps the last facing. Positive velocity sets flipped, which negates the x
        // offsets when drawing.
        if (velX != 0) {
            flipped = (0. < velX);
        }
    }

    @Override
    public void onPrepare() {
        updateFlip();
    }

    /**
     * Draw this as the poses.
     * @param canvas this is used to draw.
     */
    @Override
    public void drawInactive(PaintCanvas canvas) {
        double lastScreenX2 = this.lastScreenX;
        double lastScreenY2 = lastScreenY + altHeight / 2;
        applyImage(canvas);
        canvas.pushMatrix();
        canvas.rotateCanvas( -0. , lastScreenX2, lastScreenY2);
        // A nonzero tilt becomes the stroke width; it is pushed here and popped after drawing.
        if (tilt != 0) {
            canvas.pushStrokeWidth();
            canvas.setStrokeWidth(tilt);
        }
        int sx = screenX;
        int sy = screenY;
        double scale = scale2;
        boolean isFlip = flipped;
        int[] px0 = pose[0];
        int[] py0 = pose[1];
        for (int i = 0; i < px0.length; i++) {
            workPose[0][i] = px0[i];
            workPose[1][i] = py0[i];
        }
        // The compound assignments truncate back to int. With scale 1.5, an offset of -15 becomes
        // -22 and -12 becomes -18. Flipping happens before scaling.
        for (int i = 0; i < px0.length; i++) {
            if (isFlip) {
                workPose[0][i] *= -1;
            }
            workPose[0][i] *= scale;
            workPose[1][i] *= scale;
            workPose[0][i] += sx;
            workPose[1][i] += sy;
        }

        int[] px1 = workPose[0];
        int[] py1 = workPose[1];
        drawLimbs(canvas, px1, py1, scale);

        if (tilt != 0) {
            canvas.popStrokeWidth();
        }
        canvas.popMatrix();
    }
}
