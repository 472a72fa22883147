package speedbase.android.realbotou.com;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;

/**
 * A map: its road, the items of its level and its scene settings. The map file is text, one entry a line:
 * <pre>
 * roadWidth 18
 * ambient 120 120 120
 * sceneTexInfo scene_tex_snow_info      (version 1 maps)
 * sceneRoadMesh map601_road_obj.ser     (version 1 maps that have a road mesh)
 * group gid length width
 * item gid distance offset
 * v ...                                 (the waypoints, as RoadInfo reads them)
 * </pre>
 * Other lines, such as # comments, are skipped.
 */
public class MapComponent {

    public RoadInfo roadInfo;
    /** null when the map has no items */
    public LevelData level;
    public String sceneTexInfo;
    public String sceneRoadMesh;
    public int ambientLightRed, ambientLightGreen, ambientLightBlue;

    // Old (version 0) maps only; no map file of this game sets them.
    public ArrayList<MCTerrainObj> terrain = new ArrayList<MCTerrainObj>();
    public float terrainDown;
    public String skyTex, farlandTex;
    public String sceneMesh;

    public static MapComponent deserialize(InputStream is) {
        MapComponent mc = new MapComponent();
        StringBuilder text = new StringBuilder();
        float roadWidth = 0;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
                String[] t = line.trim().split("\\s+");
                if (t[0].equals("roadWidth")) {
                    roadWidth = Float.parseFloat(t[1]);
                } else if (t[0].equals("ambient")) {
                    mc.ambientLightRed = Integer.parseInt(t[1]);
                    mc.ambientLightGreen = Integer.parseInt(t[2]);
                    mc.ambientLightBlue = Integer.parseInt(t[3]);
                } else if (t[0].equals("sceneTexInfo")) {
                    mc.sceneTexInfo = t[1];
                } else if (t[0].equals("sceneRoadMesh")) {
                    mc.sceneRoadMesh = t[1];
                } else if (t[0].equals("group")) {
                    mc.levelData().groups.add(new RoadItemGroupData(Integer.parseInt(t[1]),
                            Float.parseFloat(t[2]), Float.parseFloat(t[3])));
                } else if (t[0].equals("item")) {
                    mc.levelData().items.add(new RoadItemData(Integer.parseInt(t[1]),
                            Float.parseFloat(t[2]), Float.parseFloat(t[3])));
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        RoadInfo road = new RoadInfo(new ByteArrayInputStream(text.toString().getBytes()));
        road.setRoadWidth(roadWidth);
        for (int i = 0; i < road.wpCount; i++) {
            WayPoint wp = road.get(i), next = road.get((i + 1) % road.wpCount);
            wp.mitreEnd = next.mitreStart = (float) Math.tan(F.norm(next.angleH - wp.angleH) / 2);
        }
        mc.roadInfo = road;
        return mc;
    }

    private LevelData levelData() {
        if (level == null) level = new LevelData();
        return level;
    }
}
