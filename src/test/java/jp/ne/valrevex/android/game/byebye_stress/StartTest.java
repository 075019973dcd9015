package jp.ne.valrevex.android.game.byebye_stress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.game.GameScreen;
import app.scene.SplashScreen;

import host.GameHost;
import host.ShadowGameSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startShowsTheTitleThenTheGameList() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("byebye_stress_pref", 0).edit().putBoolean("tutorial_opening_done", true).commit();
		GameHost host = new GameHost();
		host.run(1500);
		GameScreen menu = (GameScreen) host.topScreen();
		assertEquals(0, menu.state);
		assertTrue(menu.titleScreen instanceof SplashScreen);
		int frame = host.view.frameCount;
		for (int i = 0; i < 100 && menu.state != 1; i++) host.run(200);
		assertEquals(1, menu.state);
		assertTrue(host.view.frameCount > frame);
		host.stop();
	}
}
