package a5game.motion;

/**
 * State of one particle of an XParticleSystem; modeA is used by the gravity mode, modeB by the
 * radius mode.
 */
public class XParticle {
	float timeToLive;
	float posX, posY;
	float size, deltaSize;
	float rotation, deltaRotation;
	float alpha, deltaAlpha;
	final ModeA modeA = new ModeA();
	final ModeB modeB = new ModeB();

	static class ModeA {
		float dirX, dirY;
		float radialAccel;
		float tangentialAccel;
	}

	static class ModeB {
		float radius, deltaRadius;
		/** radians */
		float angle;
		/** radians per second, despite the name */
		float degreesPerSecond;
	}
}
