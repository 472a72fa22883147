package speedbase.android.realbotou.com;

/** An item on the road: its group, lap distance and offset (posAside sign). */
public class RoadItemData {

    public int gid;
    public float distance;
    public float offset;

    public RoadItemData(int gid, float distance, float offset) {
        this.gid = gid;
        this.distance = distance;
        this.offset = offset;
    }
}
