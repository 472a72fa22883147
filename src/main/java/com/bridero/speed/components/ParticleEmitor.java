/*
 * Holds the spawn settings for one particle effect, placed through a dummy Object3D, and counts
 * how many particles to release each frame. createEmitor fills in the core settings and registers
 * the emitter with its ParticleManager. The setters add velocity, rotation, force, growth and
 * colour settings. enable resets the timers and update(delta) returns the number of particles to
 * spawn. Continuous emitters spawn at the mean of minEmission and maxEmission per second and
 * switch off after liftTime. One-shot emitters release a single burst on their first update after
 * enable and then switch off.
 */
package com.bridero.speed.components;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ParticleEmitor extends Object3D {

	private boolean active;
	private ParticleManager manager;
	/**
	 * Name of the texture that particles use. It is stored here rather than applied to this
	 * object.
	 */
	private String texture;
	
	public  boolean oneShot;
	public  float minSize;
	public  float maxSize;
	public  float minEnergy;
	public  float maxEnergy;
	public  float minEmission;
	public  float maxEmission;
	public  float angularVelocity;
	public  float rndAngularVelocity;
	public  boolean rndRotation;
	public  float minEmitterRange;
	public  SimpleVector ellipsoid = new SimpleVector();
	public  SimpleVector worldVelocity = new SimpleVector();
	public  SimpleVector localVelocity = new SimpleVector();
	public  SimpleVector rndVelocity = new SimpleVector();
	public  SimpleVector tangentVelocity = new SimpleVector();
	
	public  float growSize = 0.0f;
	public  SimpleVector force = new SimpleVector();
	public  SimpleVector rndForce = new SimpleVector();
	public  float damping = 1.0f;
	/**
	 * Default five-key tables, all 255. Particles take these arrays by reference, so every entry
	 * must exist for all five keys.
	 */
	public  int[] colorAnims_R = {255,255,255,255,255};
	public  int[] colorAnims_G = {255,255,255,255,255};
	public  int[] colorAnims_B = {255,255,255,255,255};
	public  int[] colorAnims_A = {255,255,255,255,255};
	
	public  float moveScale;
	
	/**
	 * Seconds accumulated toward the next spawn. A one-shot emitter starts at 1 so that its burst
	 * fires on the first update.
	 */
	private float refreshTime = 0.0f;
	/**
	 * Seconds a continuous emitter runs before disabling itself. A value of zero or less means it
	 * never disables itself.
	 */
	private float liftTime;
	private float passTime;
	
	public ParticleEmitor(Object3D object3d) {
		super(object3d);
	}
	
	public static ParticleEmitor createEmitor (
			ParticleManager manager,
			String texture,
			float lifeTime,
			float minSize,
			float maxSize,
			float minEnergy,
			float maxEnergy,
			float minEmission,
			float maxEmission,
			SimpleVector ellipsoid,
			float minEmitterRange,
			boolean oneShot,
			float moveScale){
		
		ParticleEmitor emitor = new ParticleEmitor(Object3D.createDummyObj());
		
		emitor.manager = manager;
		emitor.texture = texture;
		emitor.liftTime = lifeTime;
		emitor.minSize = minSize;
		emitor.maxSize = maxSize;
		emitor.minEnergy = minEnergy;
		emitor.maxEnergy = maxEnergy;
		emitor.minEmission = minEmission;
		emitor.maxEmission = maxEmission;
		emitor.copySimpleVector(emitor.ellipsoid, ellipsoid);
		emitor.minEmitterRange = minEmitterRange;
		emitor.oneShot = oneShot;
		emitor.moveScale = moveScale;
		
		manager.addEmitor(emitor);
		
		return emitor;
	}

	/**
	 * Only the world and local velocities have their y negated. The random velocity is copied
	 * unchanged.
	 */
	public void setVelocityInfo(SimpleVector worldVelocity, SimpleVector localVelocity, SimpleVector rndVelocity){
		setWorldVelocity(worldVelocity);
		setLocalVelocity(localVelocity);
		copySimpleVector(this.rndVelocity, rndVelocity);		
	}
	
	public void setWorldVelocity(SimpleVector worldVelocity) {
		copySimpleVector(this.worldVelocity, worldVelocity);
		this.worldVelocity.y *= -1;
	}
	
	public void setLocalVelocity(SimpleVector localVelocity) {
		copySimpleVector(this.localVelocity, localVelocity);
		this.localVelocity.y *= -1;
	}

	public void setTangentVelocity(SimpleVector tangentVelocity){
		copySimpleVector(this.tangentVelocity, tangentVelocity);
	}
	
	public void setAngularInfo(float angularVelocity, float rndAngularVelocity, boolean rndRotation){
		this.angularVelocity = angularVelocity;
		this.rndAngularVelocity = rndAngularVelocity;
		this.rndRotation = rndRotation;
	}
	
	public void setGrowSize(float growSize){
		this.growSize = growSize;
	}
	
	public void setForce(SimpleVector force){
		copySimpleVector(this.force,force);
		// Y is negated, as for the world and local velocities. The random force set by setRndForce
		// is not negated.
		this.force.y *= -1;
	}

	public void setRndForce(SimpleVector rndForce){
		copySimpleVector(this.rndForce,rndForce);
	}	
	
	public void setDamping(float damping){
		this.damping = damping;
	}
	
	/**
	 * Arrays are stored by reference, so editing them later also changes live particles that were
	 * given them.
	 */
	public void setColorAnims(int[] r, int[] g, int[] b, int[] a){
		colorAnims_R = r;
		colorAnims_G = g;
		colorAnims_B = b;
		colorAnims_A = a;
	}

	public void enable(){
		active = true;
		// One-shot emitters are primed with a full second so the next update emits the burst at
		// once. Continuous emitters restart from zero.
		refreshTime = oneShot?1:0;
		passTime = 0.0f;
	}
	
	public void disable(){
		active = false;
	}
	
	public boolean getActive(){
		return active;
	}
	
	public ParticleManager getManager(){
		return manager;
	}
	
	@Override
	public void setTexture(String texture){
		this.texture = texture;
	}
	
	public String getTexture(){
		return texture;
	}
	
	/**
	 * Does not check active itself. It returns the spawn count and may disable the emitter as a
	 * side effect.
	 */
	public int update(float delta){
		int _count = 0;
		
		refreshTime += delta;
		if (!this.oneShot) {
			
			// Example: min 10 and max 30 give 20 per second, one every 0.05 s. A 0.12 s frame then
			// yields 2 particles and carries 0.02 s forward. An emission of zero makes the
			// interval infinite, so nothing is spawned.
			float _emission = (minEmission + maxEmission) / 2;
			// one particle for every 1 / emission seconds elapsed
			while (refreshTime >= (1.0f / _emission)) {
				refreshTime -= (1.0f / _emission) ;
				_count ++;
			}
			passTime += delta;
			
			if (liftTime > 0 && passTime >= liftTime) {
				disable();
			}
		}
		else {
			if (refreshTime >= 1){
				refreshTime -= 1;
				// The burst size comes from Utils.randomInRange between round(minEmission) and
				// round(maxEmission)+1.
				_count += Utils.randomInRange(Math.round(minEmission), Math.round(maxEmission) + 1);
				disable();
			}
		}
		return _count;
	}
	
	private void copySimpleVector(SimpleVector a, SimpleVector b){
		// Copies components only when both vectors exist. Otherwise the target is left as it was.
		if ((a != null) && (b != null)){
			a.x = b.x;
			a.y = b.y;
			a.z = b.z;
		}
	}
	
}
