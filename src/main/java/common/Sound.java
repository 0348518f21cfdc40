/*
 * Plays one background track at a time from assets with MediaPlayer, and short effects through a
 * separate SoundPool per resource id stored in soundPoolMap. currentBgSound is static and makes
 * startBgPlay ignore a request for the track already recorded. Effects are loaded on demand: play
 * calls creat for an unknown id and then retries.
 */
package common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class Sound {
	public MediaPlayer bgmp = null;
	HashMap<Integer, SoundObject> soundPoolMap; // SoundPool参数
	public int maxVolume = 0; // 最大音量
	public AudioManager am = (AudioManager) Globe.context
			.getSystemService(Context.AUDIO_SERVICE);
	AssetFileDescriptor fileDescriptor;
	AssetManager assetManager;
	public static String currentBgSound = "";// 当前背景音乐

	public Sound() {
		maxVolume = am
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPoolMap = new HashMap<Integer, SoundObject>();
	}

	/**
	 * 设置音量值为v
	 * 
	 * @param v
	 *            范围是0.0->1.0
	 */
	public void setVolume(float v) {
		// Example: v = 0.5 with maxVolume 15 gives 7.5, which truncates to 7. The value changes
		// the device music stream, not just this player.
		int current = (int) (v * 100 * maxVolume / 100);
		am.setSpeakerphoneOn(false);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
	}

	/**
	 * 背景音乐声音大小
	 * 
	 * @param v
	 */
	public void setBgSoundVolume(float v) {
		if (bgmp != null) {
			bgmp.setVolume(v, v);
		}
	}

	/**
	 * 暂停
	 */
	public void pauseBgSound() {
		if (bgmp != null && bgmp.isPlaying()) {
			bgmp.pause();
		}
	}

	/**
	 * 重玩
	 */
	public void restartBgSound() {
		if (bgmp != null) {
			bgmp.start();
		}
	}

	/**
	 * 启动背景并开始播放
	 * 
	 * @param path
	 * @param loop
	 */
	public void startBgPlay(String path, boolean loop) {
		// A matching path returns without touching the current player.
		if (!currentBgSound.equals(path)) {
			closeBgPlayer();
			currentBgSound = path;
			try {
				assetManager = Globe.context.getAssets();
				// The asset must be openable as a file descriptor, which AssetManager.openFd
				// requires.
				fileDescriptor = assetManager.openFd(path);

				fileDescriptor.getStartOffset();
				fileDescriptor.getLength();

				bgmp = new MediaPlayer();
				bgmp.setDataSource(fileDescriptor.getFileDescriptor(),
						fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
				fileDescriptor.close();
				bgmp.prepare();
				bgmp.start();
				bgmp.setLooping(loop);
				setBgSoundVolume(1.0f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void closeBgPlayer() {
		// A paused or finished player is released too.
		if (bgmp != null) {
			if (bgmp.isPlaying()) {
				bgmp.stop(); // 停止播放
			}
			bgmp.release(); // 释放资源
			bgmp = null;
		}
	}

	public void creat(int resID) {
		SoundObject so = soundPoolMap.get(resID);
		if (so == null) {
			System.out.println("creat sound:" + resID);
			SoundPool soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 1);
			// SoundPool.load is asynchronous, so the sound may not be ready right after this
			// returns. The entry is stored at once anyway.
			soundPoolMap.put(resID, new SoundObject(soundPool.load(Globe.context, resID, 1), soundPool));
		}
	}

	public void clear(int resID) {
		// Releases the pool and forgets the id, so a later play reloads it.
		SoundObject so = soundPoolMap.remove(new Integer(resID));
		if (so != null) {
			so.soundPool.release();
		}
	}

	public void play(int resID, int playTimer) {
		try {
			SoundObject so = soundPoolMap.get(resID);
			if (so != null) {
				// SoundPool's loop count is repeats, so playTimer 1 plays once and playTimer 0
				// passes -1, which loops forever.
				so.soundPool.play(so.id, 2, 2, 1, playTimer - 1, 1);
			}else {
				// 尚未加载，先加载再等待后重试
				creat(resID);
				Thread.sleep(300);
				// creat has already stored the entry, so this recursive call plays instead of
				// loading again. The 300 ms sleep blocks the caller to give the load time to
				// finish.
				play(resID, playTimer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
