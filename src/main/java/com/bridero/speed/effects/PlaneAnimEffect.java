/*
 * Shows a single textured quad as a short-lived effect that can switch texture frames, scale over
 * time, or both, and hides itself once these end. After construction, a caller picks a texture
 * with setSingleTexture or one of the setTextureAnimation forms, then starts the effect with play
 * or startScaleAnimation. update is called each frame. It advances the TextureFrameAnimation and
 * the Animator3D, applies the scale, and counts down the dismiss delay. It calls stop once nothing
 * is left running.
 */
package com.bridero.speed.effects;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class PlaneAnimEffect extends Object3D {
    private boolean active;
    /**
     * Extra time to stay shown after the animations end; a negative value means stop at once. Only
     * update changes it after it is set, by counting it down. play and stop leave it alone, so
     * once it is spent it stays spent until setDismissDelay is called again.
     */
    private float dismissDelay = -1;
    private TextureFrameAnimation animFrame;
    private Animator3D animTransform;

    /**
     * Quad of width by height, centred on (posX, posY) in the plane z = posZ; it starts hidden.
     */
    public PlaneAnimEffect(float width, float height, float posX, float posY, float posZ) {
        super(2);
        SimpleVector s0_1 = new SimpleVector(posX - width / 2f, height / 2f + posY, posZ);
        SimpleVector s0_0 = new SimpleVector(posX - width / 2f, posY - height / 2f, posZ);
        SimpleVector s1_0 = new SimpleVector(width / 2f + posX, posY - height / 2f, posZ);
        SimpleVector s1_1 = new SimpleVector(width / 2f + posX, height / 2f + posY, posZ);
        addTriangle(s1_0, 1f, 0f, s0_0, 0f, 0f, s0_1, 0f, 1f);
        addTriangle(s1_0, 1f, 0f, s0_1, 0f, 1f, s1_1, 1f, 1f);

        setTransparency(255);
        setCulling(false);
        build();

        setVisibility(false);
    }

    public void setSingleTexture(String textureName) {
        TextureManager tm = TextureManager.getInstance();
        if (!tm.containsTexture(textureName)) {
            Texture tex = new Texture(Utils.rawIS(textureName), true);
            tm.addTexture(textureName, tex);
        }
        setTexture(textureName);
    }

    /**
     * Loads every frame texture named by Utils.getSequenceFileName for indices 0 to
     * textureFrameCount - 1 if it is not already registered. It then attaches a sequence
     * animation, which shows frame 0 but does not run until play.
     */
    public void setTextureAnimation(String textureKeyName, int textureFrameCount, float interval, boolean loop) {
        TextureManager tm = TextureManager.getInstance();
        for (int i = 0; i < textureFrameCount; i++) {
            String texname = Utils.getSequenceFileName(textureKeyName, i);
            if (!tm.containsTexture(texname)) {
                Texture tex = new Texture(Utils.rawIS(texname), true);
                tm.addTexture(texname, tex);
            }
        }
        animFrame = new TextureFrameAnimation(textureKeyName, textureFrameCount, interval, loop);
        animFrame.attachToObject(this);
        animFrame.stop();
    }

    /**
     * Atlas form: one texture holds every frame, and the animation moves the texture matrix across
     * it instead of switching textures.
     */
    public void setTextureAnimation(String textureName, int textureFramesInCol, int textureFramesInRow, int textureFrameCount,
                                    float interval, boolean loop) {
        TextureManager tm = TextureManager.getInstance();
        if (!tm.containsTexture(textureName)) {
            Texture tex = new Texture(Utils.rawIS(textureName), true);
            tm.addTexture(textureName, tex);
        }
        setTexture(textureName);

        animFrame = new TextureFrameAnimation(textureFramesInCol, textureFramesInRow, textureFrameCount, interval, loop);
        animFrame.attachToObject(this);
        animFrame.stop();
    }

    /**
     * Starts the zoom without starting the frame animation. The Animator3D is created on first use
     * and reused by later calls.
     */
    public void startScaleAnimation(float scaleFrom, float scaleTo, float time, int ease, int wrap) {
        if (animTransform == null) {
            animTransform = new Animator3D();
        }
        animTransform.zoom(scaleFrom, scaleTo, time, ease, wrap);
        active = true;
        setVisibility(true);
    }

    public void setDismissDelay(float delay) {
        dismissDelay = delay;
    }

    public void play() {
        active = true;
        setVisibility(true);
        if (animFrame != null)
            animFrame.start();
    }

    public void stop() {
        active = false;
        setVisibility(false);
        if (animFrame != null)
            animFrame.stop();
        if (animTransform != null)
            animTransform.clearAnimation();
    }

    /**
     * Reports visibility, not the active flag; play, stop and startScaleAnimation change both
     * together.
     */
    public boolean isPlaying() {
        return getVisibility();
    }

    /**
     * Only an active effect advances. When neither animation is running and the delay has dropped
     * below zero, stop hides the effect and clears both animations.
     */
    public void update(float deltaTime) {
        if (active) {
            boolean animating_T = false, animating_F = false;
            if (animFrame != null) {
                animFrame.update(deltaTime);
                if (animFrame.isAnimating()) {
                    animating_F = true;
                }
            }
            if (animTransform != null) {
                animTransform.update(deltaTime);
                if (animTransform.isAnimating()) {
                    animating_T = true;
                }
                setScale(animTransform.getScale());
            }
            // Example: a delay of 0.5 with steps of 0.1 keeps the effect shown for about six more
            // updates after the animations end, until the value drops below zero.
            if (dismissDelay >= 0f)
                dismissDelay -= deltaTime;

            if (!animating_F && !animating_T && dismissDelay < 0) {
                stop();
            }
        }
    }
}
