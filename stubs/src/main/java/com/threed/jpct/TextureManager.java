// Plain stand-in for the jPCT-AE 3D engine (no renderer): one process-wide table of textures by name.
package com.threed.jpct;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TextureManager {

    private static final TextureManager instance = new TextureManager();

    private final Map<String, Texture> textures = Collections.synchronizedMap(new HashMap<String, Texture>());

    public static TextureManager getInstance() {
        return instance;
    }

    public boolean containsTexture(String name) {
        return textures.containsKey(name);
    }

    public void addTexture(String name, Texture tex) {
        textures.put(name, tex);
    }

    public Texture getTexture(String name) {
        return textures.get(name);
    }

    public void replaceTexture(String name, Texture tex) {
        textures.put(name, tex);
    }

    /** Frees the GPU copy only; there is none here. */
    public void unloadTexture(FrameBuffer buffer, Texture tex) {
    }

    public void compress() {
    }
}
