/*
 * A single camera-facing textured quad that serves as one particle and can be reused. The
 * constructor builds the geometry once and leaves it hidden. initParticle rearms the particle from
 * an emitter's settings and makes it visible. update(delta) then ages it each frame: it grows or
 * shrinks the size, fades alpha along a five-key table, applies damping and force to velocity,
 * spins the quad and moves it. The particle hides itself once its lifetime is used up.
 */
package com.bridero.speed.components;

import com.bridero.speed.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Particle extends Object3D {

	private SimpleVector velocity;
	/**
	 * Total lifetime in seconds. The remaining time is kept in timeToLive.
	 */
	private float emergy;
	private float angular;
	private float growSize;
	private SimpleVector force;
	private float damping;
	
	private ParticleEmitor emitor;
	private float initRotate;
	private float size;
	private float initSize;
	private float timeToLive;

	/**
	 * Five keys each, spread over the lifetime, at 0, 1/4, 2/4, 3/4 and the end. Arrays from
	 * initParticle must have at least five entries. They are held by reference and not copied.
	 */
	private int[] colorAnims_R;
	private int[] colorAnims_G;
	private int[] colorAnims_B;
	private int[] colorAnims_A;
	
	private float sizeScale;
	private float moveScale;
	
	public Particle() {
		// Space for exactly the two triangles of the quad.
		super(2);
		
		velocity = new SimpleVector();
		growSize = 0.0f;
		force = new SimpleVector();
		damping = 1.0f;
		colorAnims_R = new int[5];		
		colorAnims_G = new int[5];	
		colorAnims_B = new int[5];	
		colorAnims_A = new int[5];		
		sizeScale = 0.4f;
		
		
		for (int i = 0; i < 5; i++){
			colorAnims_R[i] = 255; 
			colorAnims_G[i] = 255; 
			colorAnims_B[i] = 255;
			colorAnims_A[i] = 255;
		}
		
		// Corners of a 2x2 square centred on the origin in the XY plane. Billboarding keeps this
		// square facing the camera.
		SimpleVector s00 = new SimpleVector(-1,-1,0);
		SimpleVector s01 = new SimpleVector(-1,1,0);
		SimpleVector s11 = new SimpleVector(1,1,0);
		SimpleVector s10 = new SimpleVector(1,-1,0);
		
		addTriangle(s10, 1, 0,
					s00, 0, 0,
					s01, 0, 1 );
		addTriangle(s10, 1, 0,
					s01, 0, 1,
					s11, 1, 1 );
		
		
		
		getMesh().compress();
		
		setBillboarding(true);
		setLighting(Object3D.LIGHTING_NO_LIGHTS);
		enableLazyTransformations();
		
		// Stays hidden until initParticle is called.
		setVisibility(false);
		build();
	}
	

	public void initParticle (
			ParticleEmitor emitor,
			float initSize,
			float emergy,
			SimpleVector velocity,
			float angular,
			float initRotate,
			float growSize,
			SimpleVector force,
			float damping,
			int[] r,
			int[] g,
			int[] b,
			int[] a,
			float moveScale){
		
		this.emitor = emitor;
		this.initSize = initSize;
		this.emergy = emergy;
		// Velocity and force are copied component-wise into the particle's own vectors, so later
		// changes to the caller's vectors do not affect the particle.
		copySimpleVector(this.velocity, velocity);	
		this.angular = angular;
		this.initRotate = initRotate;
		this.growSize = growSize;
		copySimpleVector(this.force, force);
		this.damping= damping;	
		
		this.colorAnims_R = r;
		this.colorAnims_G = g;
		this.colorAnims_B = b;
		this.colorAnims_A = a;
		
		this.moveScale = moveScale;
		
		// Clears transformations left from an earlier use before the new initial rotation is
		// applied.
		clearTranslation();
		clearRotation();
		size = initSize;
		setSize(size);
		timeToLive = emergy;
		rotateZ(initRotate);
		setTexture(emitor.getTexture());
		setTransparency(255);
		setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		setVisibility(true);
		
	}
	
	public void update(float delta){
		timeToLive -= delta;
		if (timeToLive > 0){
			if (growSize != 0){
				// The growth rate is relative to the starting size. For example, growSize -2 with
				// initSize 1 shrinks the size by 0.2 over a 0.1 s frame.
				size += growSize * initSize * delta;
				if (size <= 0) {
					// A size that reaches zero or less ends the particle. It stays visible until
					// the next update takes the else branch.
					timeToLive = 0;
					return;
				}
				setSize(size);
			}
			
			int _index;
			// find the color animation segment for the elapsed lifetime
			for (_index = 0; (emergy - timeToLive) >= (emergy / 4.0f *(_index + 1)) ; ++ _index){}
			
			// Limiting the index to 0..3 keeps _index+1 inside the five keys. Example: emergy 2
			// with timeToLive 1.2 gives elapsed 0.8 and quarters of 0.5, so index 1 and blend
			// factor (0.8-0.5)/0.5=0.6 between A[1] and A[2].
			_index = (int) Utils.clamp(0,4 - 1, _index);
			int _colorA = (int)Utils.lerp(
					(int)colorAnims_A[_index],
					(int)colorAnims_A[_index+1],
					((emergy - timeToLive) - (emergy/4.0f)*_index)/(emergy/4.0f) );
			setTransparency(_colorA);
			
			//simulate physic force
			velocity.x += velocity.x * (damping - 1) * delta;
			velocity.y += velocity.y * (damping - 1) * delta;
			velocity.z += velocity.z * (damping - 1) * delta;
			velocity.x += force.x * delta;
			velocity.y += force.y * delta;
			velocity.z += force.z * delta;
			
			if (angular != 0){
				rotateZ(angular * delta);
			}
			
			move(velocity.x * delta, velocity.y * delta, velocity.z * delta);		
		}
		else {
			setVisibility(false);
		}
	}
	
	public void move(float x, float y, float z){
		// Every displacement is multiplied by moveScale, which comes from initParticle.
		translate(moveScale * x, moveScale * y, moveScale * z);
	}
	
	public void setSize(float scale){
		// The quad is drawn at 0.4 of the requested size. A size of 1 gives corners at ±0.4 units.
		setScale(sizeScale * scale);
	}
	
	private void copySimpleVector(SimpleVector a, SimpleVector b){
		// If either vector is null, the target keeps its previous values.
		if ((a != null) && (b != null)){
			a.x = b.x;
			a.y = b.y;
			a.z = b.z;
		}
	}

	public ParticleEmitor getEmitor() {
		return emitor;
	}
}
