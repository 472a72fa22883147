/*
 * A boss opponent built on CarForRace that tracks health and loses it when the player rams it or
 * hits it with gas, missile or lightning attacks. The factory clones the supplied models so each
 * boss owns its parts, then wires in the road, effects, AI and reset state. collisionByPlayer
 * classifies a contact from the gaps along and across the road and slows or pushes the cars.
 * Damage from rams goes through checkCollisionAttack, which throttles it by wall-clock time before
 * calling attackedByPlayer.
 */
package com.bridero.speed.components;

import android.util.Log;

import com.bridero.speed.data.CarType;
import com.bridero.speed.service.AIEventCallback;
import com.bridero.speed.service.AIProfile;
import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;

import java.util.Date;

import speedbase.android.realbotou.com.RoadInfo;

public class BossForRace extends CarForRace implements AIEventCallback {
	public static final int AttackedByCollision = 1;
	public static final int AttackedByGas = 2;
	public static final int AttackedByMissile = 3;
	public static final int AttackedByLighting = 4;
	
	private float bloodMax = 1000.0f;
	private float bloodCur = bloodMax;
	private float collisionInterval = 1000.0f;
	private long lastCollision = 0;
	
	/**
	 * Private, so instances come only from the factory; the constructor also flags the car as a
	 * boss.
	 */
	private BossForRace(Object3D object3d) {
		super(object3d);
		isBoss = true;
	}

	public static BossForRace createFromModel(CarType carType, GameView3D game,
			RoadInfo roadInfo, Object3D body, Object3D fwheel, Object3D rwheel,
			Object3D shadow, AIProfile.Boss bossAI, float npcAIFactor) {
		Object3D bodyC = body.cloneObject();
		Object3D fwheelC = fwheel.cloneObject();
		Object3D rwheelC = rwheel.cloneObject();
		Object3D shadowC = shadow.cloneObject();
		return createFromModelEx(carType, game, roadInfo, bodyC, fwheelC,
				rwheelC, shadowC, bossAI, npcAIFactor);
	}

	private static BossForRace createFromModelEx(CarType carType, GameView3D game,
			RoadInfo roadInfo, Object3D body, Object3D fwheel, Object3D rwheel,
			Object3D shadow, AIProfile.Boss bossAI, float npcAIFactor) {
		// An empty dummy object is the root, with the body beneath it and the wheels and shadow
		// beneath the body, so moving the root moves every part.
		BossForRace car = new BossForRace(Object3D.createDummyObj());

		car.carType = carType;

		car.body = body;
		car.wheelFront = fwheel;
		car.wheelBack = rwheel;
		car.shadow = shadow;
		car.addChild(car.body);
		car.body.addChild(car.wheelFront);
		car.body.addChild(car.wheelBack);
		car.body.addChild(car.shadow);
		car.shadow.translate(0f, -0.06f, -0.2f); // 阴影偏移

		car.isPlayer = false;
		car.game = game;
		car.roadInfo = roadInfo;
		car.roadCurveProfile = game.getLevelInfo().gameAI.roadCurveProfile;

		car.addEffects();

		car.setBossAI(bossAI, npcAIFactor);
		car.reset();
		return car;
	}
	
	public void setBossAI (AIProfile.Boss bossAI, float factor) {
		setAI(bossAI, factor);
		// setAI runs first with the profile and factor, and npcAI is then replaced by a boss
		// profile bound to this car.
		npcAI = new AIProfile.Boss(this, bossAI);
	}
	
	public void collisionByPlayer(CarForRace player) {
		// 玩家处于状态2时，横向碰撞范围放大
		float tolerance;
		if (Utils.hasStatus(player.status, 2, 0xFF)) {
			tolerance = 3.0f;
		} else {
			tolerance = 1.0f;
		}
		// dl is positive when the boss is ahead along the lap; dw is the lateral gap.
		float dl = distanceAbs - player.distanceAbs;
		float dw = offset - player.offset;
		
		// With player status 2 the lateral window widens from 1.5 to 4.5; any gap over 2.5 along
		// the road means no contact.
		if (Math.abs(dl) > 2.5f || Math.abs(dw) > 1.5f * tolerance) {
			return;
		}
		
		// Status 2 turns any contact into a gas attack; otherwise the ratio |dl|/|dw| against 5/3
		// separates end-on contacts from side contacts, e.g. dl=2 and dw=1 give 2 and count as
		// end-on.
		if (Utils.hasStatus(player.status, 2, 0xFF)) {
			attackedByPlayer(AttackedByGas);
		} else if (dl>=0 && Math.abs(dl)/Math.abs(dw)>=1.66666666f){
			// 我撞到了他
			// 上限：自己最大速度20%
			speed = Math.max(baseMaxSpeed * 0.20f,
					(speed + player.speed) * 0.5f);
			// Just above, the boss's speed becomes the average of both speeds but at least 20% of
			// its base maximum; speeds 10 and 6 with base 30 give max(6, 8) = 8. The player's
			// speed is then halved.
			player.speed *= 0.5f; // 对方立即减速
			game.doVibrate(null);
			checkCollisionAttack();
		}else if (dl<0 && Math.abs(dl)/Math.abs(dw)>=1.66666666f){
			// 他撞到了我：不处理
		}else if(dw <= 0 && Math.abs(dl)/Math.abs(dw) < 1.66666666f){
			// Side contact: when dw<=0 the player sits at the larger offset and is put 1.5 units
			// to that side of the boss; the next branch mirrors this.
			player.offset = offset + 1.50f;
			game.doVibrate(null);
			checkCollisionAttack();
		}else if(dw > 0 && Math.abs(dl)/Math.abs(dw) < 1.66666666f){
			player.offset = offset - 1.50f;
			game.doVibrate(null);
			checkCollisionAttack();
		}
	}
	
	private void checkCollisionAttack() {
		// Milliseconds since the last counted ram; lastCollision starts at 0, so the first ram
		// counts and later ones within 1000 ms are ignored.
		float _delta = new Date().getTime() - lastCollision;
		if (_delta >= collisionInterval) {
			lastCollision = new Date().getTime();
			attackedByPlayer(AttackedByCollision);
		}
	}
	
	public void attackedByPlayer(int type) {
		if (type == AttackedByCollision) {
			// Health starts at 1000 and is not clamped, so it can drop below zero; each item
			// attack also passes a code from 1 to 3 to npcAttackedByItem.
			bloodCur -= 3.0f;
		} else if (type == AttackedByGas) {
			bloodCur -= 10.0f;
			// 气体攻击导致NPC受伤
			npcAttackedByItem(1);
		} else if (type == AttackedByMissile) {
			bloodCur -= 10.0f;
			npcAttackedByItem(2);
		} else if (type == AttackedByLighting) {
			bloodCur -= 10.0f;
			npcAttackedByItem(3);
		}
		
		// 输出boss血量
		Log.v("aaaBoss", "boss:" + bloodCur);
		
	}
}
