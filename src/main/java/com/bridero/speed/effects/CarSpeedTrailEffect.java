/*
 * Builds a car's speed-trail mesh from four textured quads placed behind the car, and switches it
 * between two shared textures while active. The constructor picks a position row by car type
 * index, adds the quads and builds the object. It also registers any missing trail textures with
 * the global TextureManager and leaves the object hidden and inactive. play shows it and applies
 * the first texture. After that, update must be called each frame to move to the next texture once
 * INTERVAL of delta time has built up. stop hides it and rewinds the index.
 */
package com.bridero.speed.effects;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class CarSpeedTrailEffect extends Object3D {
    private static final long serialVersionUID = 1L;

    /**
     * Time each texture stays on screen, in the same unit as the deltaTime passed to update.
     */
    private static final float INTERVAL = 0.05f;
    private static final String animatedTextures[] = new String[]{
            "effect_trail_speed_1",
            "effect_trail_speed_2",
    };

    private static final float LENGTH = 3f;
    private static final float WIDTH = 2.0f;
    // Per car type: side offset, height and distance behind the car
    private static final float POS_CAR_SPECIFIC[][] = new float[][]{
            {0.40f, 0.43f, 2.0f},
            {0.38f, 0.5f, 2.1f},
            {0.50f, 0.42f, 2.1f},
            {0.60f, 0.45f, 2.1f},
            {0.32f, 0.54f, 2.2f},
            {0.3f, 0.42f, 2.1f},
            {0.4f, 0.5f, 2.2f},
    };

    private int textureIndex = 0;
    private float tick = 0;
    private boolean active;

    /**
     * _idx selects a row of POS_CAR_SPECIFIC, so it must be 0 to 6; any other value throws
     * ArrayIndexOutOfBoundsException. The capacity of 8 matches four quads of two triangles each.
     */
    public CarSpeedTrailEffect(int _idx) {
        super(8);
        float posx = POS_CAR_SPECIFIC[_idx][0];
        float posy = POS_CAR_SPECIFIC[_idx][1];
        float posz = POS_CAR_SPECIFIC[_idx][2];
        {
            SimpleVector s0_1 = new SimpleVector(posx - WIDTH / 2f, -posy, -posz - LENGTH);
            SimpleVector s0_0 = new SimpleVector(posx - WIDTH / 2f, -posy, -posz);
            SimpleVector s1_0 = new SimpleVector(posx + WIDTH / 2f, -posy, -posz);
            SimpleVector s1_1 = new SimpleVector(posx + WIDTH / 2f, -posy, -posz - LENGTH);
            addTriangle(s1_0, 1f, 0f, s0_0, 0f, 0f, s0_1, 0f, 1f);
            addTriangle(s1_0, 1f, 0f, s0_1, 0f, 1f, s1_1, 1f, 1f);
        }
        {
            SimpleVector s0_1 = new SimpleVector(-posx - WIDTH / 2f, -posy, -posz - LENGTH);
            SimpleVector s0_0 = new SimpleVector(-posx - WIDTH / 2f, -posy, -posz);
            SimpleVector s1_0 = new SimpleVector(-posx + WIDTH / 2f, -posy, -posz);
            SimpleVector s1_1 = new SimpleVector(-posx + WIDTH / 2f, -posy, -posz - LENGTH);
            addTriangle(s1_0, 1f, 0f, s0_0, 0f, 0f, s0_1, 0f, 1f);
            addTriangle(s1_0, 1f, 0f, s0_1, 0f, 1f, s1_1, 1f, 1f);
        }
        {
            SimpleVector s0_1 = new SimpleVector(posx, -posy - WIDTH / 2f, -posz - LENGTH);
            SimpleVector s0_0 = new SimpleVector(posx, -posy - WIDTH / 2f, -posz);
            SimpleVector s1_0 = new SimpleVector(posx, -posy + WIDTH / 2f, -posz);
            SimpleVector s1_1 = new SimpleVector(posx, -posy + WIDTH / 2f, -posz - LENGTH);
            addTriangle(s1_0, 1f, 0f, s0_0, 0f, 0f, s0_1, 0f, 1f);
            addTriangle(s1_0, 1f, 0f, s0_1, 0f, 1f, s1_1, 1f, 1f);
        }
        {
            SimpleVector s0_1 = new SimpleVector(-posx, -posy - WIDTH / 2f, -posz - LENGTH);
            SimpleVector s0_0 = new SimpleVector(-posx, -posy - WIDTH / 2f, -posz);
            SimpleVector s1_0 = new SimpleVector(-posx, -posy + WIDTH / 2f, -posz);
            SimpleVector s1_1 = new SimpleVector(-posx, -posy + WIDTH / 2f, -posz - LENGTH);
            addTriangle(s1_0, 1f, 0f, s0_0, 0f, 0f, s0_1, 0f, 1f);
            addTriangle(s1_0, 1f, 0f, s0_1, 0f, 1f, s1_1, 1f, 1f);
        }

        setTransparency(255);
        // Culling is off so each quad renders from both faces.
        setCulling(false);
        build();

        TextureManager tm = TextureManager.getInstance();
        // The textures live in the global TextureManager, so only the first instance loads them
        // and later instances reuse them by name.
        for (String texname : animatedTextures) {
            if (!tm.containsTexture(texname)) {
                Texture tex = new Texture(Utils.rawIS(texname), true);
                tex.enable4bpp(true);
                tm.addTexture(texname, tex);
            }
        }
        setVisibility(false);
        active = false;
    }

    public void play() {
        setVisibility(true);
        active = true;
        tick = 0;
        textureIndex = 0;
        setTexture(animatedTextures[textureIndex]);
    }

    public void stop() {
        active = false;
        textureIndex = 0;
        setVisibility(false);
    }

    public void update(float deltaTime) {
        if (animatedTextures == null || animatedTextures.length == 0)
            return;
        if (!active)
            return;
        tick += deltaTime;
        // tick is reset to zero rather than reduced by INTERVAL, so any overshoot is dropped. The
        // texture is applied before the index is incremented, and play has already applied texture
        // 0. As a result the first switch re-applies texture 0, and texture 1 appears on the
        // second switch.
        if (tick >= INTERVAL) {
            tick = 0;
            setTexture(animatedTextures[textureIndex]);
            textureIndex++;
            if (textureIndex >= animatedTextures.length) {
                textureIndex = 0;
            }
        }
    }
}
