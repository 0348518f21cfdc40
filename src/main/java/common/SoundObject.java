/*
 * Pairs a loaded sound's id with the SoundPool that issued it, since the id only has meaning to
 * that pool.
 */
package common;

import android.media.SoundPool;

/**
 * 已加载的音效：SoundPool中的id和它的SoundPool
 */
public class SoundObject {
	public Integer id;
	public SoundPool soundPool;

	public SoundObject(Integer id, SoundPool soundPool) {
		this.id = id;
		this.soundPool = soundPool;
	}
}
