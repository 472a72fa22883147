package speedbase.android.realbotou.com;

public class MapConfigElements {

    /** A terrain piece of an old (version 0) map: a serialized mesh tiled with one atlas sub-texture. */
    public static class MCTerrainObj {
        public String mesh;
        /** index into the SubTexList */
        public int tex;
        public float tileFactor;
    }
}
