package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.Serializable;

/**
 * A point of the road's center line and the segment from it to the next point. Headings: angleH = atan2(dz, dx), so
 * the segment runs along (cosV·cosH, sinV, cosV·sinH), and a growing angleH turns toward the negative aside (jPCT's
 * y points down). Positive aside lies at (sinH, 0, -cosH).
 */
public class WayPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    public int index;
    public SimpleVector pos;
    /** segment length to the next point */
    public float length;
    /** distance along the road at the end of this segment */
    public float distance;
    public float angleH, angleV;
    public float cosH, sinH;
    public float cosV, sinV;
    /** minimap position, 0..1 */
    public float mapX, mapZ;
    /**
     * tan of half the heading change at this segment's start and at its end, set by MapComponent: the road's
     * lanes (lines parallel to the center line) meet at the bisector of each bend.
     */
    public float mitreStart, mitreEnd;

    /**
     * The point on the lane aside of the center line, forward along this segment from where the lane's segment
     * starts.
     */
    public SimpleVector posAside(float forward, float aside) {
        float along = forward - aside * mitreStart;
        return new SimpleVector(pos.x + along * cosV * cosH + aside * sinH,
                pos.y + along * sinV,
                pos.z + along * cosV * sinH - aside * cosH);
    }

    /**
     * The length of this segment on the lane aside (held within halfWidth): shorter on the inside of a bend, so
     * that posAside at its end meets the next segment's start.
     */
    public float getLengthByOffset(float aside, float halfWidth) {
        return length + Math.max(-halfWidth, Math.min(halfWidth, aside)) * (mitreStart + mitreEnd);
    }

    public void log() {
        D.log("wp " + index + ": pos=" + pos + " length=" + length + " distance=" + distance + " angleH=" + angleH
                + " angleV=" + angleV + " map=(" + mapX + "," + mapZ + ")");
    }
}
