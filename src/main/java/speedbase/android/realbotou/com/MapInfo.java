package speedbase.android.realbotou.com;

/** A map's id and display name; its map file is the raw resource id + "_scene". */
public class MapInfo {

    public String mapID;
    public String mapName;
    public String mapFile;

    public MapInfo(String id, String name) {
        mapID = id;
        mapName = name;
        mapFile = id + "_scene";
    }
}
