package a5game.motion;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XTool;

import android.graphics.Bitmap;

/**
 * Flip-book sprite that swaps its texture through preloaded frames on a fixed count of cycle
 * calls.
 */
public class XSequenceSprite extends XSprite {
	private Bitmap[] sequenceBitmaps;
	private int sequenceInterVal;
	private int sequenceDurCount;
	private int sequenceCount;
	private boolean sequenceState = false;
	private XActionListener listener;
	private int commandId;

	private int sequenceCycle;
	private int sequenceCurIndex;

	public XSequenceSprite(String path, int sequenceCount, int sequenceDurCount, int sequenceInterVal) {
		this(path, sequenceCount, sequenceDurCount, sequenceInterVal, null, 0);
	}

	/**
	 * @param path image path prefix, frames are loaded from path_1.png, path_2.png, ...
	 * @param sequenceCount sequence picture count
	 * @param sequenceDurCount the really use count to onetime play
	 * @param sequenceInterVal the interval between two sequence
	 * @param actionListener notified when the last picture is shown
	 * @param commandId command id of the event sent to the listener
	 */
	public XSequenceSprite(String path, int sequenceCount, int sequenceDurCount,
			int sequenceInterVal, XActionListener actionListener, int commandId) {
		sequenceBitmaps = new Bitmap[sequenceCount];
		for (int i = 0; i < sequenceCount; i++) {
			// Frames are numbered from 1. For example, path "fire" with count 3 loads fire_1.png
			// to fire_3.png.
			String _path = path + "_" + (i + 1) + ".png";
			sequenceBitmaps[i] = XTool.createImage(_path);
		}
		sequenceState = true;
		this.sequenceCount = sequenceCount;
		this.sequenceDurCount = sequenceDurCount;
		this.sequenceInterVal = sequenceInterVal;
		this.sequenceCycle = 0;
		this.sequenceCurIndex = 0;
		this.listener = actionListener;
		this.commandId = commandId;
		init();
		setTexture(sequenceBitmaps[sequenceCurIndex]);
	}

	/**
	 * reset the sequence to the begin.
	 */
	public void reset() {
		this.sequenceCycle = 0;
		this.sequenceCurIndex = 0;
	}

	@Override
	public void cycle() {
		if (sequenceState) {
			sequenceCycle++;
			// The frame advances once every sequenceInterVal calls to cycle.
			if (sequenceCycle >= sequenceInterVal) {
				sequenceCycle = 0;
				if (sequenceCurIndex < sequenceCount) {
					setTexture(sequenceBitmaps[sequenceCurIndex]);
				}

				// The listener fires when the last loaded frame is shown. If sequenceDurCount is
				// below sequenceCount, this index is never reached.
				if (sequenceCurIndex == sequenceCount - 1) {
					if (listener != null) {
						listener.actionPerformed(new XActionEvent(this, commandId));
					}
				}

				sequenceCurIndex++;
				// The index wraps at sequenceDurCount, so only the first sequenceDurCount frames
				// loop.
				if (sequenceCurIndex >= sequenceDurCount) {
					sequenceCurIndex = 0;
				}
			}
		}
	}

}
