package speedbase.android.realbotou.com;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.SkyBox;

import java.io.InputStream;

/** The scenery of a map: terrain, sky, scene and road objects, and the road items of its level. */
public abstract class Scene {

    public SubTexList subTexList;
    public LevelData level;
    public RoadInfo roadInfo;
    public RoadItemFactory roadItemFactory;
    public Object3D terrainObj;
    public SkyBox sky;
    public Object3D[] sceneObjs;
    public Object3D[] roadObjs;

    /** Opens a raw resource by file name. */
    public abstract InputStream raw(String filename);

    /** Registers the raw image under id, unless a texture of that id is there. */
    public void addTexture(String id, String rawName, FrameBuffer buffer) {
        TextureManager tm = TextureManager.getInstance();
        if (!tm.containsTexture(id)) {
            tm.addTexture(id, new Texture(raw(rawName)));
        }
    }

    public SkyBox getSky() {
        return sky;
    }

    /** Drops the scene's objects; the world they were added to is emptied by its owner. */
    public void clear() {
        subTexList = null;
        level = null;
        roadInfo = null;
        roadItemFactory = null;
        terrainObj = null;
        sky = null;
        sceneObjs = null;
        roadObjs = null;
    }
}
