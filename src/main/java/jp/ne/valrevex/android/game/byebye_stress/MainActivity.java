/*
 * Hosts the game: onCreate loads banner, interstitial and rewarded ads, builds and configures a
 * GameScreen with its audio, sprite caches, canvas and component lists, and places it below the
 * banner. The first onResume, guarded by _initialized, runs the one-time game setup. Every
 * onResume also restores the language, layout and music. onPause records whether music was on and
 * pauses the game, and onDestroy releases resources, saves sound settings and waits for the game
 * thread. attachBaseContext runs before onCreate and applies a locale to the activity's resources.
 */
package jp.ne.valrevex.android.game.byebye_stress;

import app.data.ApiDropPayload;

import app.reflect.Logger;

import app.ads.AdsInitListener;
import app.ads.AdFailureLogger;
import app.ads.GameScreen;
import app.ads.InterstitialLoadCallback;
import app.ads.MainScene;
import app.ads.RewardedLoadCallback;
import app.ads.ScreenService;

import app.core.Localizer;

import app.dialog.AlertDialog2;

import app.draw.ReaderUtils;
import app.draw.AppState;
import app.draw.ComponentList;
import app.draw.ElapsedTimer;
import app.draw.Overlay;
import app.draw.PaintCanvas;
import app.draw.PrefsStore;
import app.draw.SpriteCache;
import app.draw.TouchState;
import app.draw.ViewComponent;

import app.game3.GroupSprite;
import app.game3.Scene;
import app.game3.ToggleButton;

import app.scene.ScreenStack;

import app.scene.BaseScreen;

import app.audio.BgmPlayer;
import app.audio.BgmBank;
import app.audio.SoundPlayer;
import app.audio.SoundBank;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

public class MainActivity extends Activity {
	/**
	 * Created in onCreate, so onResume, onPause and onDestroy all rely on onCreate having run
	 * first.
	 */
	public GameScreen _gameView;

	public boolean _initialized;

	public AdView adView;
	public com.google.android.gms.ads.admanager.AdManagerInterstitialAd interstitialAd;
	public com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;

	/**
	 * Shows the rewarded ad if rewardedAd has been set, otherwise a localized error dialog.
	 */
	public final void showRewardVideo() {
		RewardedAd rewardedAd = this.rewardedAd;
		if (rewardedAd != null) {
			rewardedAd.show(this, new ApiDropPayload(this, 1));
		} else {
			(new AlertDialog2("", AppState.primaryLayer.getText("error_load_reward_video"), 13)).show();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_main);

		// This container gets the banner first and the game view's wrapper later, so the banner
		// comes before the game.
		ViewGroup adcontainer = (LinearLayout) findViewById(R.id.container);

		Logger.domain = "gamestudio";
		Localizer.packageName = getPackageName();

		MobileAds.initialize(this, new AdsInitListener());

		List<String> testDeviceIds = Collections.emptyList();
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds)
				.build();
		MobileAds.setRequestConfiguration(configuration);
		// One request object is shared by the banner, interstitial and rewarded loads below.
		AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
				.build();

		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		{
			Display display = getWindowManager().getDefaultDisplay(); 
			DisplayMetrics outMetrics = new DisplayMetrics(); 
			display .getMetrics(outMetrics); 
			// The adaptive banner takes its width in dp, for example 1080 px at density 3.0 gives
			// 360.
			float widthPixels = outMetrics.widthPixels; 
			float density = outMetrics.density; 
			int adWidth = (int) (widthPixels / density); 
			adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
		}
		adView.loadAd(adRequest);

		adView.setAdListener(new AdFailureLogger());
		adcontainer.addView(adView);

		AdManagerInterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, 
				new InterstitialLoadCallback(this));
		RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedLoadCallback(this));

		_initialized = false;

		GameScreen gameView = new GameScreen(getApplicationContext());
		// 33.333 ms per frame equals 1000/30; setRunFps(60) is called further down.
		gameView.runMspf = 33.333333333333336;
		gameView.initialBaseWidth = 500;
		gameView.baseDrawWidth = 500;
		gameView.initialBaseHeight = 800;
		gameView.baseDrawHeight = 800;
		gameView.appGroup = "game";
		gameView.activity = this;
		new Handler();
		gameView.marginPaint = new Paint();
		Context applicationContext = getApplicationContext();
		// The game view registers itself for its own surface lifecycle callbacks.
		gameView.getHolder().addCallback(gameView);

		BgmPlayer bgmPlayer = new BgmPlayer(applicationContext);
		BgmBank musicBank = new BgmBank(applicationContext);
		musicBank.active = true;
		musicBank.bgmIds = new HashMap<>();
		musicBank.lock = new Object();
		bgmPlayer.bank = musicBank;
		gameView.bgmPlayer = bgmPlayer;

		SoundPlayer sePlayer = new SoundPlayer(applicationContext);
		SoundBank soundBank = new SoundBank(applicationContext);
		soundBank.soundPool = null;
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(14).setContentType(2).build();
		// The sound pool plays at most 5 streams at once.
		soundBank.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(5).build();
		soundBank.soundIds = new HashMap<>();
		soundBank.streamIds = new HashMap<>();
		sePlayer.bank = soundBank;
		gameView.soundPlayer = sePlayer;

		gameView.pendingBeeps = new ArrayList<>();
		gameView.gestureDetector = new GestureDetector(applicationContext, gameView);
		new ElapsedTimer();

		// Reset the shared bitmap caches
		Resources resources = gameView.getResources();
		SpriteCache.bitmapCache = new HashMap<>();
		SpriteCache.tileCache = new HashMap<>();
		// Cached bitmaps are recycled before clear() so their pixel memory is released explicitly.
		Iterator iterator = SpriteCache.bitmapCache.values().iterator();
		while (iterator.hasNext()) {
			Bitmap bitmap = (Bitmap) iterator.next();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		SpriteCache.bitmapCache.clear();
		Iterator gridIterator = SpriteCache.tileCache.values().iterator();
		while (iterator.hasNext()) {
			Bitmap[][] bitmaps = (Bitmap[][]) gridIterator.next();
			if (bitmaps != null) {
				for (int i = bitmaps.length - 1; i >= 0; i--) {
					for (int j = bitmaps[i].length - 1; j >= 0; j--) {
						bitmaps[i][j].recycle();
					}
				}
			}
		}
		SpriteCache.tileCache.clear();
		// Resources must be set before the shared SpriteCache instance is created.
		SpriteCache.resources = resources;
		SpriteCache.instance = new SpriteCache(false);

		gameView.sprites = new ArrayList<>();
		gameView.extraSprites = new ArrayList<>();
		gameView.pendingClicks = new ArrayList<>();
		gameView.pendingLoopStarts = new ArrayList<>();
		gameView.touchPoints = new ArrayList<>();
		gameView.pendingLoopStops = new ArrayList<>();
		gameView.pendingSoundStops = new ArrayList<>();
		gameView.valueMap = new HashMap<>();
		gameView.marginColor = -16777216;
		// running is cleared in onDestroy, which then waits for the game thread to finish.
		gameView.running = true;
		gameView.clearBackground = true;
		gameView.autoScale = true;
		gameView.viewScale = 1.0F;
		gameView.viewScaleInverse = 1.0F;
		gameView.drawScale = 1.0;
		ReaderUtils.activity = this;

		PaintCanvas paintCanvas = new PaintCanvas();
		paintCanvas.canvas = new Canvas();
		paintCanvas.paint = new Paint();
		paintCanvas.strokeStack = new ArrayList<>();
		paintCanvas.matrixStack = new ArrayList<>();
		gameView.graphics = paintCanvas;

		// additionQueue is filled in onResume when removeAllUis is set.
		gameView.additionQueue = new ComponentList();
		gameView.removalQueue = new ComponentList();
		gameView.showTitle = true;
		gameView.showRanking = true;
		gameView.rankLimit = 10;
		gameView.channelId = "ns_ch";

		ScreenStack screenStack = new ScreenStack();
		// The synchronized wrapper locks each single call, but iterating over the list still needs
		// manual locking on it.
		screenStack.actors = Collections.synchronizedList(new ArrayList<>());
		gameView.eventManager = screenStack;

		gameView.mine = new GroupSprite(0.0, 0.0, 4096);
		gameView.map = new Scene();
		// Twenty fixed overlay slots, each set to null in onDestroy.
		gameView.overlays = new Overlay[20];
		gameView.fieldObjects = new ComponentList();
		gameView.items = new ComponentList();
		gameView.enemies = new ComponentList();
		gameView.mineMembers = new ComponentList();
		gameView.effects = new ComponentList();
		gameView.foregroundEffects = new ComponentList();
		gameView.buttons = new ComponentList();
		gameView.rankingEnabled = true;
		gameView.phaseAfterOpening = 1;
		// The server comes from the game.server system property, with a fixed default when it is
		// unset.
		gameView.server = System.getProperty("game.server", "https://games.example");

		gameView.setRunFps(60);
		gameView.setButtonMouseOverEnabled(true);
		gameView.setShowFocusLost(false);
		gameView.setViewType(1);
		// onResume searches this list and falls back to "en" when the device language is absent.
		gameView.setSupportedLangs(new String[]{"ja", "en", "es", "ko", "pt", "tr", "zh", "zh_TW"});
		gameView.setUsePauseButton(true);
		gameView.setViewVersion(3);
		gameView.ready = true;

		_gameView = gameView;

		// The game view gets its own RelativeLayout, which is handed to setLayout and then added
		// below the banner.
		ViewGroup container = new RelativeLayout(getApplicationContext());
		container.addView(_gameView);
		_gameView.setLayout(container);
		adcontainer.addView(container);

		// Update the security provider and check that TLS 1.3 is available
		try {
			// Failures here are only logged, so onCreate completes even without the provider
			// update or TLS 1.3.
			ProviderInstaller.installIfNeeded(getApplicationContext());
			SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
			sslContext.init(null, null, null);
			sslContext.createSSLEngine();
		} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
				| NoSuchAlgorithmException | KeyManagementException e) {
			Log.w(Logger.domain, "****** SSL handshake error");
		}
	}

	@Override
	public final void attachBaseContext(Context baseContext) {
		Resources resources = baseContext.getResources();
		Locale lang;
		// Android calls attachBaseContext before onCreate, so on first creation _gameView is null
		// and the current default locale is used.
		if (_gameView == null) {
			lang = Locale.getDefault();
		} else {
			lang = _gameView.getLocale();
		}
		// Sets the process-wide default and the configuration that createConfigurationContext
		// builds the activity's resources from.
		Locale.setDefault(lang);
		Configuration config = resources.getConfiguration();
		config.setLocale(lang);

		Context context = baseContext.createConfigurationContext(config);
		super.attachBaseContext(context);
	}

	@Override
	public final void onPause() {
		// onResume reads paused to decide whether music should restart.
		_gameView.paused = true;

		BgmPlayer bgm = _gameView.bgmPlayer;
		// Stores whether music was enabled so onResume can restart it only in that case.
		_gameView.bgmWasPlaying = bgm.enabled;
		if (_gameView.bgmWasPlaying) {
			bgm.stop();
		}
		_gameView.pauseGame();
		adView.pause();
		super.onPause();
	}

	@Override
	public final void onResume() {
		// One-time setup: each step has its own try block, so after a failure it logs, calls abort
		// and still tries the next step.
		if (_initialized == false) {
			_initialized = true;
			_gameView.touchState = new TouchState();
			try {
				_gameView.timer = new ElapsedTimer();
				_gameView.updateLayout();
			} catch (Exception e) {
				e.printStackTrace();
				_gameView.logError(e);
				_gameView.abort();
			}
			try {
				_gameView.setup();
			} catch (Exception e) {
				e.printStackTrace();
				_gameView.logError(e);
				_gameView.abort();
			}
			try {
				_gameView.setAppId("byebye_stress");
				// Replaces the empty Scene set in onCreate.
				_gameView.map = new MainScene();
				_gameView.phaseAfterOpening = 2;
			} catch (Exception e) {
				e.printStackTrace();
				_gameView.logError(e);
				_gameView.abort();
			}
			try {
				_gameView.initScene();
			} catch (Exception e) {
				e.printStackTrace();
				_gameView.logError(e);
				_gameView.abort();
			}
			try {
				_gameView.startGame();
			} catch (Exception e) {
				e.printStackTrace();
				_gameView.logError(e);
				_gameView.abort();
			}
			_gameView.touchX = 0;
			_gameView.touchY = 0;
			_gameView.touchDownX = 0;
			_gameView.touchDownY = 0;
			_gameView.multiTouch = false;

			ToggleButton newPauseButton = _gameView.getNewPauseButton();
			_gameView.pauseButton = newPauseButton;
			// Half the button's size plus 5, for example a 40 by 40 button gets (25, 25).
			newPauseButton.setPosition(newPauseButton.getWidth() / 2 + 5, _gameView.pauseButton.getHeight() / 2 + 5);
			_gameView.pauseButton.setVisible(false);
			ToggleButton pauseButton = _gameView.pauseButton;
			if (pauseButton != null) {
				// Move the pause button to the end of the component list
				_gameView.sprites.remove(pauseButton);
				_gameView.sprites.add(pauseButton);
			}

			// Counts launches, so the first run stores 0 + 1 = 1.
			_gameView.saveInt(_gameView.loadInt(0, "run_count") + 1, "run_count");
			_gameView.onLaunched();

			// Switch phase once the stored check time is older than a random 2 to 4 days
			long checkedAt = _gameView.loadLong("p_ck");
			// A stored value of 0 skips the check; otherwise, if nextInt returns 3, the limit is
			// 259,200,000 ms, which a check time four days old (345,600,000 ms ago) exceeds,
			// giving phase -10000.
			if (checkedAt != 0L && AppState.sound.nextInt(2, 4) * 86400000
					< Calendar.getInstance().getTimeInMillis() - checkedAt) {
				_gameView.setPhase(-10000);
			}
		}

		if (_gameView.removeAllUis) {
			ArrayList components = _gameView.sprites;
			// Walks backwards so removals do not shift entries still to be visited, and keeps only
			// the pause button.
			for (int i = components.size() - 1; i >= 0; i--) {
				if ((ViewComponent) components.get(i) != _gameView.pauseButton) {
					components.remove(i);
				}
			}
			ArrayList overlays = _gameView.extraSprites;
			for (int i = overlays.size() - 1; i >= 0; i--) {
				ViewComponent overlay = (ViewComponent) overlays.get(i);
				// Each extra sprite is queued for addition rather than added directly.
				_gameView.additionQueue.add(overlay);
			}
		}

		// Fall back to English when the device language is not supported
		String language = Locale.getDefault().getLanguage();
		String[] langs = _gameView.supportedLangs;
		if (langs != null) {
			int i;
			// Scans from the end, leaving i at -1 only when nothing matches: "fr" ends at -1 and
			// becomes "en", while "ja" stops at index 0.
			for (i = langs.length - 1; i >= 0 && !_gameView.supportedLangs[i].equals(language); i--) {
			}
			if (i == -1) {
				language = "en";
			}
		}
		// A saved "lang" value takes precedence over the computed language.
		_gameView.setLanguage(_gameView.loadString("lang", language));

		_gameView.setPausedState(false);
		BaseScreen subScreen = _gameView.subScreen;
		if (subScreen != null) {
			BgmPlayer bgm = subScreen.platform.bgmPlayer;
			if (bgm != null) {
				bgm.play();
			}
		}
		_gameView.updateLayout();
		// paused is set only by onPause, and music restarts only if it was enabled then and is not
		// muted.
		if (_gameView.paused) {
			_gameView.paused = false;
			if (_gameView.bgmWasPlaying && !_gameView.muted) {
				_gameView.bgmPlayer.play();
			}
		}
		_gameView.resumeGame();

		super.onResume();
		adView.resume();
	}

	@Override
	public final void onDestroy() {
		// Nulling the field after release keeps the service from being released twice.
		ScreenService service = _gameView.service;
		if (service != null) {
			service.release();
			_gameView.service = null;
		}
		_gameView.disposeResources();
		_gameView.disposeSounds();
		_gameView.disposeMusic();
		_gameView.disposeImages();
		_gameView.disposeImages();
		for (int i = 0; i < _gameView.overlays.length; i++) {
			_gameView.overlays[i] = null;
		}
		// These saves happen before the settings editor is committed and dropped below.
		_gameView.saveBoolean("isSoundEnabled", _gameView.soundPlayer.enabled);
		_gameView.saveBoolean("isBgmEnabled", _gameView.bgmPlayer.enabled);

		PrefsStore prefs = _gameView.settings;
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.editor;
			if (editor != null) {
				// commit writes synchronously, after which the editor and the settings object are
				// dropped.
				editor.commit();
				prefs.editor = null;
			}
			_gameView.settings = null;
		}

		// Stop the game thread and wait until it has finished
		_gameView.running = false;
		// Spins until the thread is no longer alive, so onDestroy blocks until the game thread has
		// ended.
		if (_gameView.gameThread != null) {
			while (_gameView.gameThread.isAlive()) {
			}
		}
		_gameView.gameThread = null;

		// The banner is destroyed last, just before the framework's onDestroy.
		adView.destroy();
		super.onDestroy();
	}
}
