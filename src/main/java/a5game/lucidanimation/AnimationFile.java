package a5game.lucidanimation;

import a5game.common.XTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A frame animation (.am) read from the APK's assets. The file is text, one entry a line; blank
 * lines and lines starting with # are skipped:
 *
 * <pre>
 * frame image x y width height offsetX offsetY
 * clip ticks frame frame ...
 * </pre>
 *
 * A frame is a region of one of the element's images (index into its Bitmap[]), drawn with its
 * top-left corner at (offsetX, offsetY) from the node's origin. Frames and clips are numbered
 * from 0 in the order they appear. A clip lists the frame of each of its steps; each step shows
 * for the given number of ticks (game frames).
 */
public class AnimationFile {
	private final ArrayList<int[]> frames = new ArrayList<int[]>();
	private final ArrayList<int[]> clips = new ArrayList<int[]>();

	public void load(String path) {
		frames.clear();
		clips.clear();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(XTool.openAsset(path), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] words = line.split("\\s+");
					int[] values = new int[words.length - 1];
					for (int i = 0; i < values.length; i++) {
						values[i] = Integer.parseInt(words[i + 1]);
					}
					if (words[0].equals("frame")) {
						frames.add(values);
					} else if (words[0].equals("clip")) {
						clips.add(values);
					} else {
						throw new IOException("unknown entry: " + line);
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot load animation " + path, e);
		}
	}

	/** {image, x, y, width, height, offsetX, offsetY} */
	int[] getFrame(int index) {
		return frames.get(index);
	}

	/** {ticks, frame of step 0, frame of step 1, ...} */
	int[] getClip(int index) {
		return clips.get(index);
	}
}
