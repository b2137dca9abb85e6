package com.dvidearts.dvjava;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * One WAV sound. It plays nothing while the game is muted, and stays silent where the sound
 * cannot be read or the machine has no audio device.
 */
public class dvWave
{
	private dvGameBase game;
	private Clip clip;

	public dvWave(String name, dvGameBase g, boolean fromFile)
	{
		game = g;
		try
		{
			InputStream in = fromFile ? new FileInputStream(new File(name.startsWith("/") ? name.substring(1) : name))
					: dvWave.class.getResourceAsStream(name);
			if(in == null)
			{
				System.out.println("missing sound " + name);
				return;
			}
			clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(in)));
		}
		catch(Exception e)
		{
			clip = null;
		}
	}

	/**
	 * Plays from the start unless the sound is already playing.
	 */
	public void Play()
	{
		if(clip == null || game.mute || clip.isRunning()) return;
		clip.setFramePosition(0);
		clip.start();
	}

	/**
	 * Plays from the start, restarting it if it is playing.
	 */
	public void Replay()
	{
		if(clip == null || game.mute) return;
		clip.stop();
		clip.setFramePosition(0);
		clip.start();
	}

	public void Loop()
	{
		if(clip == null || game.mute) return;
		clip.setFramePosition(0);
		clip.loop(Clip.LOOP_CONTINUOUSLY);
	}

	public void Stop()
	{
		if(clip == null) return;
		clip.stop();
	}

	public void Free()
	{
		if(clip == null) return;
		clip.close();
		clip = null;
	}
}
