/*
 * Steps an Object3D through a fixed number of texture frames at a set interval. It either switches
 * textures named in a sequence or slides the texture matrix over a grid atlas. attachToObject must
 * be called before start, stop or update, because showing a frame writes to the attached object.
 * start runs from frame 0, update advances by accumulated delta time, and stop parks the animation
 * on frame 0.
 */
package com.bridero.speed.effects;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

public class TextureFrameAnimation {
    private static final int KFrameModeSequence = 0;
    private static final int KFrameModeTile = 1;

    private int frameMode = KFrameModeSequence;
    private Matrix mxAnim;
    private Object3D obj;
    /**
     * A tick of -1 marks the animation as stopped; update and isAnimating both depend on this.
     */
    private float tick = -1, animationInterval;

    private String texKeyName;
    private int totalFrames, framesInCol, framesInRow, curFrame;
    private boolean loop;

    public TextureFrameAnimation(int framesInCol, int framesInRow, int totalFrames, float animationInterval, boolean loop) {
        // The grid must have room for every frame.
        if (totalFrames > framesInCol * framesInRow) {
            throw new IllegalArgumentException();
        }
        frameMode = KFrameModeTile;
        this.framesInCol = framesInCol;
        this.framesInRow = framesInRow;
        this.totalFrames = totalFrames;
        this.animationInterval = animationInterval;
        this.loop = loop;
    }

    public TextureFrameAnimation(String textureKeyName, int totalFrames, float interval, boolean loop) {
        frameMode = KFrameModeSequence;
        this.texKeyName = textureKeyName;
        this.totalFrames = totalFrames;
        this.animationInterval = interval;
        this.loop = loop;
    }

    public void attachToObject(Object3D obj) {
        this.obj = obj;
        if (frameMode == KFrameModeSequence) {
            obj.setTextureMatrix(null);
        } else {
            mxAnim = new Matrix();
            this.obj.setTextureMatrix(mxAnim);
            // Scales the UVs so the object shows a single cell of the grid.
            mxAnim.set(0, 0, 1f / (float) framesInCol);
            mxAnim.set(1, 1, 1f / (float) framesInRow);
        }
        stop();
    }

    public void start() {
        tick = 0;
        curFrame = 0;
        setDisplayFrame(curFrame);
    }

    public void stop() {
        tick = -1;
        curFrame = 0;
        setDisplayFrame(curFrame);
    }

    public void update(float deltaTime) {
        boolean finish = false;
        if (tick >= 0) {
            tick += deltaTime;
            if (tick >= animationInterval) {
                tick = 0;
                curFrame++;
                if (loop) {
                    curFrame %= totalFrames;
                } else {
                    // A non-looping run shows frames 0 to totalFrames - 1 in turn. On the next
                    // step curFrame equals totalFrames, and stop then rewinds it, so the object
                    // ends up showing frame 0.
                    if (curFrame >= totalFrames) {
                        finish = true;
                    }
                }
                setDisplayFrame(curFrame);
            }
        }
        if (finish) {
            stop();
        }
    }

    public boolean isAnimating() {
        return tick >= 0;
    }

    private void setDisplayFrame(int frame) {
        // The frame is passed through Utils.clamp with the bounds 0 and totalFrames - 1.
        frame = Utils.clamp(0, totalFrames - 1, frame);
        if (frameMode == KFrameModeSequence) {
            String texname = Utils.getSequenceFileName(texKeyName, frame);
            obj.setTexture(texname);
        } else {
            // Frames fill the grid in rows of framesInCol cells. In a 2 by 2 grid, frame 2 gives
            // col 0, row 1 and a translation of (0, 0.5).
            int col = frame % framesInCol;
            int row = frame / framesInCol;
            float ox = (float) col * 1f / (float) framesInCol;
            float oy = (float) row * 1f / (float) framesInRow;
            mxAnim.setRow(3, ox, oy, 0, 1f);
        }
    }
}
