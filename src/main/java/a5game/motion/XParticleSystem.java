package a5game.motion;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Emits pooled particles relative to the node origin and moves them either by velocity and
 * acceleration (mode A) or around the origin (mode B). Live particles always occupy the first
 * m_iParticleCount slots of m_pParticles.
 */
public class XParticleSystem extends XNode {
	protected int m_iParticleCount;

	protected XParticle[] m_pParticles;
	private final int ModeGravity = 1;
	private final int ModeRadius = 2;
	protected float m_fElapsed = 0.0f;

	protected SystemModeA systemModeA = new SystemModeA();

	protected SystemModeB systemModeB = new SystemModeB();

	protected float m_fEmitCounter = 0.0f;
	protected int m_iParticleIdx = 0;
	protected boolean m_bIsActive = true;
	protected float m_fDuration;
	protected float m_fSourcePositionX = 0.0f;// x position of the source point
	protected float m_fSourcePositionY = 0.0f;// y position of the source point
	protected float m_fPosVarX = 0.0f;// variance of source x position
	protected float m_fPosVarY = 0.0f;// variance of source y position
	protected float m_fLife = 0.0f;// how many seconds the particle lives
	protected float m_fLifeVar = 0.0f;// variance of particle life
	protected float m_fAngle = 0.0f;// particle's initial direction
	protected float m_fAngleVar = 0.0f;// variance of m_fAngle

	protected float m_fStartSize = 0.0f;// beginning size of the particle
	protected float m_fStartSizeVar = 0.0f;// variance of the beginning size of the particle
	protected float m_fEndSize = 0.0f;// ending size of the particle
	protected float m_fEndSizeVar = 0.0f;// variance of the ending size of the particle
	// particle's self rotation
	protected float m_fStartSpin = 0.0f;// beginning self rotation of the particle
	protected float m_fStartSpinVar = 0.0f;// variance of the beginning self rotation
	protected float m_fEndSpin = 0.0f;// ending self rotation of the particle
	protected float m_fEndSpinVar = 0.0f;// variance of the ending self rotation

	protected float m_fEmissionRate = 0.0f;// how many particles can be emitted per second
	protected int m_iTotalParticles = 0;// maximum number of particles to render
	protected float m_fStartAlpha = 0.0f;
	protected float m_fStartAlphaVar = 0.0f;
	protected float m_fEndAlpha = 0.0f;
	protected float m_fEndAlphaVar = 0.0f;
	// texture
	protected Bitmap texture = null;
	protected int m_iEmitterMode = ModeGravity;

	private boolean autoRemove = false;

	private long lastCycleTime;

	protected class SystemModeA {
		float gravityX = 0.0f;
		float gravityY = 0.0f;

		float speed = 0.0f;
		float speedVar = 0.0f;

		float tangentialAccel = 0.0f;
		float tangentialAccelVar = 0.0f;

		float radialAccel = 0.0f;
		float radialAccelVar = 0.0f;
	}

	protected class SystemModeB {
		float startRadius = 0.0f;// starting radius of the particles
		float startRadiusVar = 0.0f;
		float endRadius = 0.0f;// ending radius of the particles
		float endRadiusVar = 0.0f;
		float rotatePerSecend = 0.0f;// number of degress to rotate a particle per second
		float rotatePerSecendVar = 0.0f;
	}

	public XParticleSystem(String pszFilename, int particalCount) {
		this(pszFilename, particalCount, false);
	}

	/** 
	 * @param pszFilename path of the particle texture image
	 * @param particalCount maximum number of particles
	 * @param autoRemove remove the system from its parent when it stops
	 */
	public XParticleSystem(String pszFilename, int particalCount, boolean autoRemove) {
		initWithTotalParticals(particalCount);
		texture = XTool.createImage(pszFilename);
		lastCycleTime = System.currentTimeMillis();
		this.autoRemove = autoRemove;
	}

	protected void initWithTotalParticals(int particalCount) {
		super.init();
		m_iTotalParticles = particalCount;

		m_pParticles = new XParticle[m_iTotalParticles];
		for (int i = 0; i < m_iTotalParticles; i++) {
			m_pParticles[i] = new XParticle();
		}
	}

	/** Parameters affect both mode */
	/** life of the particles */
	public void setParticleConfig(float p_life, float p_lifeVar, float startSize,
			float startSizeVar, float endSize, float endSizeVar, float angle, float angleVar,
			float startSpin, float startSpinVar, float endSpin, float endSpinVar) {
		m_fLife = p_life;
		m_fLifeVar = p_lifeVar;
		// The emission rate is one full pool per lifetime, so the pool fills about as fast as it
		// drains. For example, 100 particles with a life of 2 give 50 per second. Call this after
		// the pool is sized.
		m_fEmissionRate = m_iTotalParticles / m_fLife;
		m_fStartSize = startSize;
		m_fStartSizeVar = startSizeVar;
		m_fEndSize = endSize;
		m_fEndSizeVar = endSizeVar;

		m_fAngle = angle;
		m_fAngleVar = angleVar;
		m_fStartSpin = startSpin;
		m_fStartSpinVar = startSpinVar;
		m_fEndSpin = endSpin;
		m_fEndSpinVar = endSpinVar;
	}

	/** mode A: gravity, direction, radial accel, tangential accel */
	public void setModeGravity(float duration, float speed, float speedVar, float gravityX,
			float gravityY, float radialAccel, float radialAccelVar, float tangentialAccel,
			float tangentialAccelVar) {
		m_iEmitterMode = ModeGravity;
		m_fDuration = duration;
		systemModeA.speed = speed;
		systemModeA.speedVar = speedVar;
		systemModeA.gravityX = gravityX;
		// Stored negated because Canvas y grows downward. cycle adds it to dirY unchanged.
		systemModeA.gravityY = -gravityY;
		systemModeA.radialAccel = radialAccel;
		systemModeA.radialAccelVar = radialAccelVar;
		systemModeA.tangentialAccel = tangentialAccel;
		systemModeA.tangentialAccelVar = tangentialAccelVar;
	}

	/** mode B: radius mode */
	/** radius mode: start and end radius in pixels */
	/** radius mode: degrees to rotate a particle around the source pos per second */
	public void setModeRadius(float duration, float startRadius, float startRadiusVar,
			float endRadius, float rotatePerSecond, float rotatePerSecondVar) {
		m_iEmitterMode = ModeRadius;
		m_fDuration = duration;
		systemModeB.startRadius = startRadius;
		systemModeB.startRadiusVar = startRadiusVar;
		systemModeB.endRadius = endRadius;
		// This mode has no end-radius variance, so it is always set to zero here.
		systemModeB.endRadiusVar = 0.0f;
		systemModeB.rotatePerSecend = rotatePerSecond;
		systemModeB.rotatePerSecendVar = rotatePerSecondVar;
	}

	/** Parameters declaim more detail about alpha */
	/** beginning Alpha of the particle */
	public void setAlphaConfig(float StartAlpha, float StartAlphaVar, float EndAlpha,
			float EndAlphaVar) {
		m_fStartAlpha = StartAlpha;
		m_fStartAlphaVar = StartAlphaVar;
		m_fEndAlpha = EndAlpha;
		m_fEndAlphaVar = EndAlphaVar;
	}

	public void setSourcePos(float posX, float posY) {
		m_fSourcePositionX = posX;
		m_fSourcePositionY = posY;
	}

	/**
	 * Returns a uniform value in [-1, 1), used to spread each parameter by its variance.
	 */
	public float random1_1() {
		return (float) (Math.random() * 2.0 - 1.0);
	}

	/**
	 * whether or not the particle system is full
	 */
	public boolean isFull() {
		return (m_iParticleCount == m_iTotalParticles);
	}

	/**
	 * Add a particle to the emitter
	 */
	public boolean addParticle() {
		if (isFull()) {
			return false;
		}

		// Slots past m_iParticleCount hold dead particles, so the next one is reused in place.
		XParticle p = m_pParticles[m_iParticleCount];

		initParticle(p);
		m_iParticleCount++;
		return true;
	}

	/**
	 * Initializes a particle
	 */
	public void initParticle(XParticle particle) {
		// Life is clamped at zero. The per-second deltas below divide by it.
		particle.timeToLive = m_fLife + m_fLifeVar * random1_1();
		if (particle.timeToLive < 0) {
			particle.timeToLive = 0;
		}
		particle.posX = m_fSourcePositionX + m_fPosVarX * random1_1();
		particle.posY = m_fSourcePositionY + m_fPosVarY * random1_1();
		// local size variation
		particle.size = m_fStartSize + m_fStartSizeVar * random1_1();
		if (particle.size < 0) {
			particle.size = 0;
		}
		float endSize = m_fEndSize + m_fEndSizeVar * random1_1();
		if (endSize < 0) {
			endSize = 0;
		}
		particle.deltaSize = (endSize - particle.size) / particle.timeToLive;
		// local rotation variation
		float startSpin = m_fStartSpin + m_fStartSpinVar * random1_1();
		float endSpin = m_fEndSpin + m_fEndSpinVar * random1_1();
		particle.rotation = startSpin;
		particle.deltaRotation = (endSpin - startSpin) / particle.timeToLive;
		// add alpha variation
		float startAlpha = m_fStartAlpha + m_fStartAlphaVar * random1_1();
		float endAlpha = m_fEndAlpha + m_fEndAlphaVar * random1_1();
		particle.alpha = startAlpha;
		particle.deltaAlpha = (endAlpha - startAlpha) / particle.timeToLive;
		// set angle
		float a = (float) Math.toRadians(m_fAngle + m_fAngleVar * random1_1());
		if (m_iEmitterMode == ModeGravity) {
			// mode Gravity: A
			float speed = systemModeA.speed + systemModeA.speedVar * random1_1();
			float dirX = (float) Math.cos(a);
			// The negated sine maps a counterclockwise angle into screen space. For example, 90
			// degrees gives dirX 0 and dirY -speed, which is upward.
			float dirY = -(float) Math.sin(a);
			particle.modeA.dirX = dirX * speed;
			particle.modeA.dirY = dirY * speed;
			particle.modeA.radialAccel = systemModeA.radialAccel + systemModeA.radialAccelVar
					* random1_1();
			particle.modeA.tangentialAccel = systemModeA.tangentialAccel + systemModeA.tangentialAccelVar
					* random1_1();
		} else {
			// mode Radius: B
			float startRadius = systemModeB.startRadius + systemModeB.startRadiusVar * random1_1();
			float endRadius = systemModeB.endRadius + systemModeB.endRadiusVar * random1_1();
			particle.modeB.radius = startRadius;
			particle.modeB.deltaRadius = (endRadius - startRadius) / particle.timeToLive;
			particle.modeB.angle = a;
			// Despite the field name, the rate is stored in radians per second, matching the
			// radian angle it is added to in cycle.
			particle.modeB.degreesPerSecond = (float) Math
					.toRadians(systemModeB.rotatePerSecend + systemModeB.rotatePerSecendVar
							* random1_1());
		}
	}

	public void stopSystem() {
		m_bIsActive = false;
		// Only emission stops here. Live particles keep aging in cycle, because the physics does
		// not check m_bIsActive.
		m_fElapsed = m_fDuration;
		m_fEmitCounter = 0;

		if (autoRemove) {
			if (parent != null) {
				removeFromParent(true);
			}
		}
	}

	/**
	 * Kill all living particles
	 */
	public void resetSystem() {
		m_bIsActive = true;

		m_fElapsed = 0;
		m_iParticleIdx = 0;
		// Living particles are not dropped here. Zero life makes the next cycle swap them out.
		while (m_iParticleIdx < m_iParticleCount) {
			XParticle p = m_pParticles[m_iParticleIdx];
			p.timeToLive = 0;
			m_iParticleIdx++;
		}
		// Restarting the clock keeps the paused interval out of the next dt.
		lastCycleTime = System.currentTimeMillis();
	}

	@Override
	public void cycle() {
		long currTime = System.currentTimeMillis();
		// Frame time is taken in seconds from the wall clock, so motion does not depend on how
		// often cycle is called.
		float dt = (float) (currTime - lastCycleTime) / 1000.0f;
		lastCycleTime = currTime;
		if (m_bIsActive && (m_fEmissionRate != 0)) {
			float rate = 1f / m_fEmissionRate;
			// The counter only accumulates while there is room, so a full pool does not store up a
			// burst for later.
			if (m_iParticleCount < m_iTotalParticles) {
				m_fEmitCounter += dt;
			}
			// Example: 50 per second gives a rate of 0.02. A dt of 0.05 then emits two particles
			// and leaves 0.01 in the counter.
			while ((m_iParticleCount < m_iTotalParticles) && (m_fEmitCounter > rate)) {
				addParticle();
				m_fEmitCounter -= rate;
			}

			m_fElapsed += dt;
			// A duration of -1 means the system emits forever.
			if (m_fDuration != -1 && m_fDuration < m_fElapsed) {
				stopSystem();
			}
		}
		// Particles only age and move while the node is visible. A hidden system keeps them
		// frozen.
		m_iParticleIdx = 0;
		// perform physics related particle calculations
		if (visible) {
			while (m_iParticleIdx < m_iParticleCount) {
				XParticle p = m_pParticles[m_iParticleIdx];
				// life
				p.timeToLive -= dt;
				if (p.timeToLive > 0) {
					// change particle pos
					if (m_iEmitterMode == ModeGravity) {
						// mode A
						float tmpx = 0f;
						float tmpy = 0f;
						// unit vector from the source to the particle
						if (p.posX != 0 || p.posY != 0) {
							// Positions are relative to the node origin. The guard keeps a
							// particle at the origin from dividing by zero, and such a particle
							// gets no radial or tangential push.
							float dis = (float) Math.sqrt(p.posX * p.posX + p.posY * p.posY);
							tmpx = p.posX / dis;
							tmpy = p.posY / dis;
						}
						float radialX = tmpx;
						float radialY = tmpy;
						radialX *= p.modeA.radialAccel;
						radialY *= p.modeA.radialAccel;// positions are already in screen space
						// tangential direction
						float newy = tmpx;
						// Turning the radial unit vector (x, y) a quarter turn to (y, -x) gives
						// the tangential direction.
						tmpx = tmpy;
						tmpy = -newy;
						tmpx *= p.modeA.tangentialAccel;
						tmpy *= p.modeA.tangentialAccel;
						// Gravity and the radial push are summed with the tangential part as one
						// acceleration. It is integrated into velocity first and then into
						// position.
						tmpx += (radialX + systemModeA.gravityX);
						tmpy += (radialY + systemModeA.gravityY);
						tmpx *= dt;
						tmpy *= dt;
						p.modeA.dirX += tmpx;
						p.modeA.dirY += tmpy;
						p.posX += (p.modeA.dirX * dt);
						p.posY += (p.modeA.dirY * dt);
					} else {
						// mode B
						p.modeB.angle += (p.modeB.degreesPerSecond * dt);
						p.modeB.radius += (p.modeB.deltaRadius * dt);

						// Mode B places each particle on a circle around the origin. Because x is
						// negated, angle 0 lies to the left.
						p.posX = (float) (-Math.cos(p.modeB.angle) * p.modeB.radius);
						p.posY = (float) (Math.sin(p.modeB.angle) * p.modeB.radius);
					}
					// change particle alpha, size and self-rotate
					p.size += (p.deltaSize * dt);
					if (p.size < 0) {
						p.size = 0;
					}
					p.rotation += (p.deltaRotation * dt);
					p.alpha += (p.deltaAlpha * dt);
					// Alpha is clamped to 0..1 because draw multiplies it by 255 for
					// Paint.setAlpha.
					if (p.alpha > 1) {
						p.alpha = 1;
					} else if (p.alpha < 0) {
						p.alpha = 0;
					}
					m_iParticleIdx++;
				} else {
					// replace particle with last particle in array
					if (m_iParticleIdx != m_iParticleCount - 1) {
						// swap the two particles positions
						XParticle temp = m_pParticles[m_iParticleIdx];
						m_pParticles[m_iParticleIdx] = m_pParticles[m_iParticleCount - 1];
						m_pParticles[m_iParticleCount - 1] = temp;
					}
					// The index is not advanced, so the particle swapped into this slot is
					// processed in the same pass. Dead objects stay in the pool for reuse.
					m_iParticleCount -= 1;
				}
			}
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		if (texture != null) {
			c.save();
			super.draw(c, p);
			for (int i = 0; i < m_iParticleCount; i++) {
				XParticle particle = m_pParticles[i];
				c.save();
				if (!XTool.isEqual(particle.posX, 0) || !XTool.isEqual(particle.posY, 0)) {
					c.translate(particle.posX, particle.posY);
				}

				if (!XTool.isEqual(particle.rotation, 0)) {
					c.rotate(particle.rotation);
				}

				// Size is measured against the texture width, so size 32 on a 64-wide bitmap
				// scales by 0.5. The bitmap is drawn from its top-left corner, and rotation is in
				// degrees as Canvas.rotate expects.
				float _scale = particle.size / texture.getWidth();
				if (!XTool.isEqual(_scale, 1)) {
					c.scale(_scale, _scale);
				}

				final float alpha = 255f * particle.alpha;
				p.setAlpha((int) alpha);
				c.drawBitmap(texture, 0, 0, p);
				c.restore();
			}
			c.restore();
		}
	}
}
