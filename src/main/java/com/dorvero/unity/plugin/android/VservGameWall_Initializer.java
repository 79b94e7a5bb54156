package com.dorvero.unity.plugin.android;

import android.app.Activity;

import com.bee7.gamewall.GameWall;

/**
 * Makes the game wall the first time it is asked for, for the given activity, and hands back that
 * same one afterwards.
 */
public class VservGameWall_Initializer {
	static GameWall gameWall;

	public GameWall getVservGameWallObject(Activity activity) {
		if (gameWall == null) {
			gameWall = new GameWall(activity);
		}
		return gameWall;
	}
}
