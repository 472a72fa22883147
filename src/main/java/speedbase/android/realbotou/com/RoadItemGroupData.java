package speedbase.android.realbotou.com;

/** The kind and size of road items; gid 1 is a speed pad. */
public class RoadItemGroupData {

    public int gid;
    public float length;
    public float width;

    public RoadItemGroupData(int gid, float length, float width) {
        this.gid = gid;
        this.length = length;
        this.width = width;
    }
}
