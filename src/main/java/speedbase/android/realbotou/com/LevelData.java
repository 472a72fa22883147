package speedbase.android.realbotou.com;

import java.util.ArrayList;

/** The items a map places on its road, and their groups. */
public class LevelData {

    public ArrayList<RoadItemData> items = new ArrayList<RoadItemData>();
    public ArrayList<RoadItemGroupData> groups = new ArrayList<RoadItemGroupData>();

    /** The group of that id; a gid no group names gets an empty group of its own. */
    public RoadItemGroupData getGroup(int gid) {
        for (RoadItemGroupData g : groups) {
            if (g.gid == gid) return g;
        }
        RoadItemGroupData g = new RoadItemGroupData(gid, 0, 0);
        groups.add(g);
        return g;
    }
}
