// Stand-in for the game wall, an ad service; a game ships the real one. It keeps what reaches it.
package com.bee7.gamewall;

import android.app.Activity;
import android.content.Intent;

public class GameWall {
	public final Activity activity;
	public Intent intent;

	public GameWall(Activity activity) {
		this.activity = activity;
	}

	public void onNewIntent(Intent intent) {
		this.intent = intent;
	}
}
