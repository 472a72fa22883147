package speedbase.android.realbotou.com;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

public class F {

    private static final float PI = (float) Math.PI;

    /** Wraps an angle into [-pi, pi]. */
    public static float norm(float angle) {
        while (angle > PI) angle -= 2 * PI;
        while (angle < -PI) angle += 2 * PI;
        return angle;
    }

    /**
     * Points the object's texture coordinates at one sub-rectangle of the atlas, {u, v, width, height} in atlas
     * units, scaled by tileFactor (a texture matrix, as TextureFrameAnimation uses for its frames).
     */
    public static void tileTexture(Object3D obj, float[] subTex, float tileFactor) {
        Matrix m = new Matrix();
        m.set(0, 0, subTex[2] * tileFactor);
        m.set(1, 1, subTex[3] * tileFactor);
        m.translate(subTex[0], subTex[1], 0);
        obj.setTextureMatrix(m);
    }
}
