/*
 * Keeps a fixed pool of particles and launches them from registered emitters. Every particle is
 * created and added to the world once, then only moves between the idle pool and the shown list.
 * update emits particles for each active emitter, giving each a start point sampled inside the
 * emitter's ellipsoid and a randomized size, energy, velocity, spin and force. It then advances
 * the shown particles and recycles those that turn invisible; reset recycles them all at once.
 */
package com.bridero.speed.components;

import com.bridero.speed.service.Utils;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Iterator;
import java.util.LinkedList;

public class ParticleManager {
	private World world;
	private int maxParticleCount;
	
	private LinkedList<Particle> particlesPool;
	private LinkedList<Particle> particlesShow;
	
	private LinkedList<ParticleEmitor> emitors;
	
	public ParticleManager(World world, int max_particle) {
		this.world = world;
		this.maxParticleCount = max_particle;
		init();
	}
	
	/**
	 * Allocates all maxParticleCount particles up front, so emission never creates objects later;
	 * the constructor already calls this.
	 */
	public void init() {
		emitors = new LinkedList<ParticleEmitor>();
		
		particlesPool = new LinkedList<Particle>();
		particlesShow = new LinkedList<Particle>();
		
		for (int i = 0; i < maxParticleCount; i++) {
			Particle part = new Particle();
			particlesPool.add(part);
			world.addObject(part);
		}
	}
	
	public void addEmitor(ParticleEmitor emitor) {
		emitors.add(emitor);
	}
	
	public void update(float delta) {
		for (ParticleEmitor pa : emitors) {
			if (!pa.getActive()) continue;
			
			int _count = pa.update(delta);
			// Emission is capped by the pool: if the emitter asks for 5 but only 3 are idle, 3 are
			// launched and the other 2 are dropped, not deferred.
			for (int i = 0; i < _count && !particlesPool.isEmpty(); i++) {
				Particle part = particlesPool.getFirst();
				particlesPool.removeFirst();
				particlesShow.add(part);
				SimpleVector point = getPoint(pa.ellipsoid.x, pa.ellipsoid.y, pa.ellipsoid.z, pa.minEmitterRange);
				float _size = Utils.randomInRange(pa.minSize, pa.maxSize);
				float _emergy = Utils.randomInRange(pa.minEnergy, pa.maxEnergy);
				
				float _vx = pa.worldVelocity.x + pa.localVelocity.x + pa.rndVelocity.x * random1_1();
				float _vy = pa.worldVelocity.y + pa.localVelocity.y + pa.rndVelocity.y * random1_1();
				float _vz = pa.worldVelocity.z + pa.localVelocity.z + pa.rndVelocity.z * random1_1();
				// Adds tangential speed about the Y axis: the added (x, z) vector is perpendicular
				// to the point's (x, z) and has length tangentVelocity.x. A point at x=1, z=0
				// gains -tangentVelocity.x in z, and a point at x=0, z=1 gains +tangentVelocity.x
				// in x, so all points turn the same way.
				if (pa.tangentVelocity.x != 0) {
					if (point.x == 0) {
						if (point.z != 0) {
							float _tangentXX =  pa.tangentVelocity.x * (point.z > 0?1:-1);
							_vx += _tangentXX;
						}
					}
					else {
						float _temp = point.z / point.x;
						float _tangentXZ = (float)Math.sqrt(Math.pow(pa.tangentVelocity.x, 2) / (Math.pow(_temp, 2) + 1)) * (point.x > 0?-1:1);
						float _tangentXX = -1 * _temp * _tangentXZ;
						_vx += _tangentXX;
						_vz += _tangentXZ;
					}
				}
				// Scales the point's (x, y) direction to length tangentVelocity.y and adds it to
				// vx and vz. The step is skipped when x and y are both zero, which avoids dividing
				// by zero.
				if (pa.tangentVelocity.y != 0 && (point.x !=0 || point.y != 0)) {
					float _tangentYX =  (float)(point.x * pa.tangentVelocity.y / Math.sqrt(Math.pow(point.x, 2) + Math.pow(point.y, 2)));
					float _tangentYZ =  (float)(point.y * pa.tangentVelocity.y / Math.sqrt(Math.pow(point.x, 2) + Math.pow(point.y, 2)));
					_vx += _tangentYX;
					_vz += _tangentYZ;
				}
				// Adds a radial push away from the emitter centre with length tangentVelocity.z; a
				// point at (3, 0, 4) gains 0.6, 0 and 0.8 times that speed.
				if (pa.tangentVelocity.z != 0 && (point.x !=0 || point.y != 0 || point.z != 0)) {
					float _tangentZX =  (float)(point.x * pa.tangentVelocity.z / Math.sqrt(Math.pow(point.x, 2) + Math.pow(point.y, 2) + Math.pow(point.z, 2)));
					float _tangentZY =  (float)(point.y * pa.tangentVelocity.z / Math.sqrt(Math.pow(point.x, 2) + Math.pow(point.y, 2) + Math.pow(point.z, 2)));
					float _tangentZZ =  (float)(point.z * pa.tangentVelocity.z / Math.sqrt(Math.pow(point.x, 2) + Math.pow(point.y, 2) + Math.pow(point.z, 2)));
					_vx += _tangentZX;
					_vy += _tangentZY;
					_vz += _tangentZZ;
				}
				float _angular = pa.angularVelocity + pa.rndAngularVelocity * random1_1();
				float _initRotate = pa.rndRotation?Utils.randomInRange(0, 360):0;
				float _forceX = pa.force.x + pa.rndForce.x * random1_1();
				float _forceY = pa.force.y + pa.rndForce.y * random1_1();
				float _forceZ = pa.force.z + pa.rndForce.z * random1_1();
				part.initParticle(
						pa,
						_size, 
						_emergy, 
						new SimpleVector(_vx, _vy, _vz), 
						_angular, 
						_initRotate, 
						pa.growSize, 
						new SimpleVector(_forceX, _forceY, _forceZ), 
						pa.damping,
						pa.colorAnims_R,
						pa.colorAnims_G,
						pa.colorAnims_B,
						pa.colorAnims_A,
						pa.moveScale
						);
				
				pa.addChild(part);
				part.move(point.x, point.y, point.z);
			}
		}
		
		// Iterator removal lets finished particles leave the shown list during the loop; each is
		// detached from its emitter before it goes back to the pool.
		for (Iterator<Particle> it=particlesShow.iterator(); it.hasNext();) {
			Particle part = it.next();
			part.update(delta);
			if (!part.getVisibility()) {
				part.removeParent(part.getEmitor());
				particlesPool.add(part);
				it.remove();
			}
		}
	}
	
	public void reset() {
		for (Iterator<Particle> it=particlesShow.iterator();it.hasNext();) {
			Particle part = it.next();
			part.setVisibility(false);
			part.removeParent(part.getEmitor());
			particlesPool.add(part);
			it.remove();
		}
	}
	
	private float random1_1() {
		return (float)(Math.random() * 2 - 1);
	}
	
	private float random1() {
		return Math.random() >= 0.5?1:-1;
	}
	
	/**
	 * Samples a point inside an ellipsoid with half-axes x, y and z. x is picked first, z is
	 * limited to what x leaves, and y to what both leave, so (px/x)^2 + (pz/z)^2 + (py/y)^2 stays
	 * at most 1. With x=2 and px=1 a quarter is used up, so z=4 allows |pz| up to sqrt(12), about
	 * 3.46. minEmitterRange is the lowest fraction of the remaining y span that can be picked.
	 */
	private SimpleVector getPoint(float x, float y, float z, float minEmitterRange) {
		float _x = Utils.randomInRange(0, 1f) * x * random1();
		float _tempXX;
		if (x == 0) _tempXX = 0;
		else _tempXX = (_x * _x / (x * x));
		float _zMax = (float)Math.sqrt((1-_tempXX) * (z*z));
		float _z =Utils.randomInRange(0, 1f) * _zMax * random1();
		float _yMax = (float)Math.sqrt((1-_tempXX-(z == 0?0:_z*_z / (z*z))) * (y*y));
		float _y = Utils.randomInRange(minEmitterRange, 1f) * _yMax * random1();
		return new SimpleVector(_x,_y,_z);
	}
}
