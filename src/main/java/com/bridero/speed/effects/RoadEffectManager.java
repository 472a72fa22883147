/*
 * Manages two road effects for a race: tire-mark strips laid behind one car, and fence-clash
 * sparks shown at the road edge beside cars. startTireMark begins the marks. Every few update
 * calls, a new mesh segment is added from the last recorded position to the car's current one.
 * Each car's clash effect must first be prepared with prepareFenseClashEffect, which builds a left
 * and a right animated plane once. playFenseClashEffect then shows, moves or hides them, and
 * update advances their frame animations. Road-relative positions become world points through the
 * game's RoadInfo and WayPoint.
 */
package com.bridero.speed.effects;

import android.util.Log;
import android.util.SparseArray;

import com.bridero.speed.components.CarForRace;
import com.bridero.speed.components.GameView3D;
import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadEffectManager {
    /**
     * With a null name, the constructor skips loading any tire-mark texture.
     */
    private static final String TEX_TIRE_MARK = null;
    private static final float KTireMarkSegmentWidth = 0.5f;
    private static final float KTireMarkSegmentParallelInterval = 2f;
    private GameView3D game;
    private CarForRace player;

    private ArrayList<Object3D> tireMarks;
    private boolean tireMarkBegin = false;
    /**
     * Holds (distanceAbs along the road, height, lateral offset) rather than world coordinates;
     * createOneMarkSegment converts them.
     */
    private SimpleVector lastTireMarkPos = new SimpleVector(), curTireMarkPos = new SimpleVector();
    /**
     * Segment spacing counts update calls, not time: a new segment appears every tireMarkTickCount
     * calls, which is every fifth call.
     */
    private int tireMarkTick = 0;
    private int tireMarkTickCount = 5;

    /**
     * Hash codes of prepared cars, in order, so update can walk them. clashFenseEffects maps each
     * code to [left plane, left animation, right plane, right animation].
     */
    private ArrayList<Integer> clashFenseCars;
    private SparseArray<Object[]> clashFenseEffects;

    public static final String KTexClashFenseEffectName = "effect_clash_fense.png";
    public static final int KTexClashFenseEffectFrameCount = 3;

    public RoadEffectManager(GameView3D game) {
        this.game = game;
        TextureManager tm = TextureManager.getInstance();
        if (TEX_TIRE_MARK != null && !tm.containsTexture(TEX_TIRE_MARK)) {
            Texture tex = new Texture(Utils.rawIS(TEX_TIRE_MARK), true);
            tex.enable4bpp(true);
            tm.addTexture(TEX_TIRE_MARK, tex);
        }
        tireMarks = new ArrayList<Object3D>();
        clashFenseCars = new ArrayList<Integer>();
        clashFenseEffects = new SparseArray<Object[]>();
    }

    /**
     * Only empties the list; the mark objects stay added to the world.
     */
    public void cleanup() {
        tireMarks.clear();
    }

    /**
     * Records the car as the tracked player and its current position as the start of the first
     * segment. That segment appears after tireMarkTickCount further updates.
     */
    public void startTireMark(CarForRace car) {
        player = car;
        tireMarkBegin = true;
        tireMarkTick = 0;
        lastTireMarkPos.set(car.distanceAbs, car.getPos().y, car.offset);
    }

    public void stopTireMark() {
        tireMarkBegin = false;
    }

    public boolean isTireMarkRunning() {
        return tireMarkBegin;
    }

    /**
     * For each end, RoadInfo gives the last waypoint and the forward value at that distance, and
     * posAside places points sideways from that waypoint. Two strips KTireMarkSegmentWidth wide
     * are built, centred at -offset - 1 and -offset + 1 and lowered by 0.5 in y. For an offset of
     * 0.3, the strips span -1.55 to -1.05 and 0.45 to 0.95. Each segment is a new object, added
     * straight to the world and returned for the list.
     */
    private Object3D createOneMarkSegment(SimpleVector srcPos, SimpleVector dstPos) {
        Log.v("ROAD EFFECT", "Tire Mark, From: " + srcPos.toString() + ", To: " + dstPos.toString());
        RoadInfo roadInfo = game.getRoadInfo();
        float segH = roadInfo.getForward(srcPos.x);
        WayPoint srcWp = roadInfo.getLastWayPoint(srcPos.x);
        float esgH = roadInfo.getForward(dstPos.x);
        WayPoint dstWp = roadInfo.getLastWayPoint(dstPos.x);

        SimpleVector sl1 = srcWp.posAside(segH, -srcPos.z - 1.0f - KTireMarkSegmentWidth / 2f);
        sl1.y -= 0.5f;

        SimpleVector sr1 = srcWp.posAside(segH, -srcPos.z - 1.0f + KTireMarkSegmentWidth / 2f);
        sr1.y -= 0.5f;

        SimpleVector el1 = dstWp.posAside(esgH, -dstPos.z - 1.0f - KTireMarkSegmentWidth / 2f);
        el1.y -= 0.5f;

        SimpleVector er1 = dstWp.posAside(esgH, -dstPos.z - 1.0f + KTireMarkSegmentWidth / 2f);
        er1.y -= 0.5f;

        SimpleVector sl2 = srcWp.posAside(segH, -srcPos.z + 1.0f - KTireMarkSegmentWidth / 2f);
        sl2.y -= 0.5f;

        SimpleVector sr2 = srcWp.posAside(segH, -srcPos.z + 1.0f + KTireMarkSegmentWidth / 2f);
        sr2.y -= 0.5f;

        SimpleVector el2 = dstWp.posAside(esgH, -dstPos.z + 1.0f - KTireMarkSegmentWidth / 2f);
        el2.y -= 0.5f;

        SimpleVector er2 = dstWp.posAside(esgH, -dstPos.z + 1.0f + KTireMarkSegmentWidth / 2f);
        er2.y -= 0.5f;

        Object3D mark = new Object3D(4);
        mark.addTriangle(er1, 1f, 0f, sr1, 0f, 0f, sl1, 0f, 1f);
        mark.addTriangle(er1, 1f, 0f, sl1, 0f, 1f, el1, 1f, 1f);
        mark.addTriangle(er2, 1f, 0f, sr2, 0f, 0f, sl2, 0f, 1f);
        mark.addTriangle(er2, 1f, 0f, sl2, 0f, 1f, el2, 1f, 1f);

        mark.setCulling(false);
        mark.setTransparency(255);
        mark.getMesh().compress();
        mark.build();
        mark.setTexture(TEX_TIRE_MARK);
        game.getWorld().addObject(mark);

        return mark;
    }

    /**
     * Upright plane in x = 0, 2 high downward from y = 0 and 5 long along z. It is drawn with
     * additive blending and a looping 2 by 2 atlas animation of three frames, one every 0.03. It
     * starts hidden and stopped.
     */
    private Object[] createFenseClashEffect(World world) {
        final float length = 5f;
        final float height = 2.0f;
        SimpleVector s0_1 = new SimpleVector(0f, -height, length * 0.5f);
        SimpleVector s0_0 = new SimpleVector(0f, 0, length * 0.5f);
        SimpleVector s1_0 = new SimpleVector(0f, 0, -length * 0.5f);
        SimpleVector s1_1 = new SimpleVector(0f, -height, -length * 0.5f);

        Object3D plane = new Object3D(2);
        plane.addTriangle(s1_1, 1f, 0f, s0_1, 0f, 0f, s0_0, 0f, 1f);
        plane.addTriangle(s1_1, 1f, 0f, s0_0, 0f, 1f, s1_0, 1f, 1f);

        plane.setCulling(false);
        plane.setTransparency(255);
        plane.getMesh().compress();
        plane.build();

        plane.setTexture(KTexClashFenseEffectName);
        plane.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
        TextureFrameAnimation frameAnim = new TextureFrameAnimation(2, 2, 3, 0.03f, true);
        frameAnim.attachToObject(plane);

        plane.setVisibility(false);

        world.addObject(plane);
        return new Object[]{plane, frameAnim};
    }

    public void prepareFenseClashEffect(CarForRace car) {
        TextureManager tm = TextureManager.getInstance();
        if (!tm.containsTexture(KTexClashFenseEffectName)) {
            Texture tex = new Texture(Utils.rawIS(KTexClashFenseEffectName), true);
            tm.addTexture(KTexClashFenseEffectName, tex);
        }
        // Cars are keyed by hashCode. The indexOfKey check means repeated calls for the same car
        // build nothing more.
        int carId = car.hashCode();
        if (clashFenseEffects.indexOfKey(carId) < 0) {
            clashFenseCars.add(carId);
            Object[] leftEffect = createFenseClashEffect(game.getWorld());
            Object[] rightEffect = createFenseClashEffect(game.getWorld());
            Object[] effect = new Object[]{leftEffect[0], leftEffect[1], rightEffect[0], rightEffect[1]};
            clashFenseEffects.put(carId, effect);
        }
    }

    /**
     * A positive state shows and places that side's effect, a negative one hides it, and zero
     * leaves it as it is. Cars that were never prepared are ignored.
     */
    public void playFenseClashEffect(CarForRace car, int leftState, int rightState) {
        int carId = car.hashCode();
        Object[] effect = clashFenseEffects.get(carId);
        if (effect != null) {
            if (leftState > 0) {
                playFenseClashEffectWithCar(car, true, effect);
            } else if (leftState < 0) {
                stopFenseClashEffect(true, effect);
            }
            if (rightState > 0) {
                playFenseClashEffectWithCar(car, false, effect);
            } else if (rightState < 0) {
                stopFenseClashEffect(false, effect);
            }
        }
    }

    private void playFenseClashEffectWithCar(CarForRace car, boolean left, Object[] effect) {
        RoadInfo road = game.getRoadInfo();
        // The left effect sits on the positive side, just past the road edge. With a roadHalfWidth
        // of 4, the offset is 4.8 on the left and -4.8 on the right.
        float offset = (left ? 1.0f : -1.0f) * (road.roadHalfWidth + 0.8f);
        WayPoint wp = road.getLastWayPoint(car.distanceAbs);
        float forward = road.getForward(car.distanceAbs);
        SimpleVector vec = wp.posAside(forward, offset);

        Object3D plane;
        TextureFrameAnimation anim;
        if (left) {
            plane = (Object3D) effect[0];
            anim = (TextureFrameAnimation) effect[1];
        } else {
            plane = (Object3D) effect[2];
            anim = (TextureFrameAnimation) effect[3];
        }
        plane.setVisibility(true);
        // Transforms are cleared first, so calling this every frame sets the pose afresh instead
        // of adding up rotations and moves. The rotation turns the plane to follow the waypoint's
        // angleH.
        plane.clearTranslation();
        plane.clearRotation();
        plane.rotateY(-wp.angleH + (float) Math.PI / 2f);
        plane.translate(vec.x, vec.y, vec.z);
        // Starting only when idle keeps repeated calls from rewinding the sparks to frame 0.
        if (!anim.isAnimating())
            anim.start();
    }

    private void stopFenseClashEffect(boolean left, Object[] effect) {
        Object3D plane;
        TextureFrameAnimation anim;
        if (left) {
            plane = (Object3D) effect[0];
            anim = (TextureFrameAnimation) effect[1];
        } else {
            plane = (Object3D) effect[2];
            anim = (TextureFrameAnimation) effect[3];
        }
        plane.setVisibility(false);
        anim.stop();
    }

    private void updateFenseClashEffect(Object[] effect, float deltaTime) {
        TextureFrameAnimation leftAnim = (TextureFrameAnimation) effect[1];
        leftAnim.update(deltaTime);
        TextureFrameAnimation rightAnim = (TextureFrameAnimation) effect[3];
        rightAnim.update(deltaTime);
    }

    public void update(float deltaTime) {
        if (tireMarkBegin) {
            tireMarkTick++;
            if (tireMarkTick >= tireMarkTickCount) {
                tireMarkTick = 0;
                curTireMarkPos.set(player.distanceAbs, player.getPos().y, player.offset);
                Object3D mark = createOneMarkSegment(lastTireMarkPos, curTireMarkPos);
                tireMarks.add(mark);
                lastTireMarkPos.set(curTireMarkPos);
            }
        }
        // Both animations of every prepared car are updated. Stopped ones ignore the call because
        // their tick is negative.
        for (int i = 0; i < clashFenseCars.size(); i++) {
            int carId = clashFenseCars.get(i);
            Object[] effect = clashFenseEffects.get(carId);
            updateFenseClashEffect(effect, deltaTime);
        }
    }

}
