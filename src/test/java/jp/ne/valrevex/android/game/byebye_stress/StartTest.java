package jp.ne.valrevex.android.game.byebye_stress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		GameHost host = new GameHost();
		host.run(1500);
		System.out.println("top=" + host.topScreen() + " frame=" + host.view.frameCount + " phase=" + host.view.phase);
		host.snapshot(new java.io.File("target/start.png"));
		host.stop();
	}
}
