/*
 * Reads its mode and ids from Intent extras, builds the form in code, and sends the request
 * through SaveLoadTask using the poster aimed at the server's save_load.php. OK calls start, which
 * ignores taps while a request is running and hands the typed id and password to the task. The
 * task works on its own thread, so onCompleted goes through a main-looper handler before it sets
 * the result and closes the activity.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.Localizer;
import app.draw.AppState;
import app.draw.HttpPoster;
import app.game3.SaveLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The web save/load dialog that SaveLoadLauncher starts: a user id and a password, then the
 * settings are sent to (save) or read from (load) the game's server by SaveLoadTask.
 */
public class SaveLoadDialogActivity extends Activity {
	public Handler handler;
	public HttpPoster poster;
	public boolean isSave;
	public boolean isPlatformLimited;
	public boolean communicating;
	public String gameId;
	public String adminUserUrl;
	/**
	 * Stays RESULT_CANCELED unless onCompleted runs, so Cancel or back gives the caller a
	 * cancelled result.
	 */
	public int resultCode = RESULT_CANCELED;
	/**
	 * Holds the inputs and buttons together; onCreate adds them to the layout in this order after
	 * the explanation text.
	 */
	public final List<View> views = new ArrayList<>();
	public EditText userIdInput;
	public EditText passwordInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper so that blocks posted from the task's thread run on the UI
		// thread, where setResult and finish belong.
		handler = new Handler(Looper.getMainLooper());
		// Without the extra the dialog saves; isPlatformLimited defaults to false.
		isSave = getIntent().getBooleanExtra("isSave", true);
		isPlatformLimited = getIntent().getBooleanExtra("isPlatformLimited", false);
		gameId = getIntent().getStringExtra("gameId");
		adminUserUrl = getIntent().getStringExtra("adminUserUrl");
		poster = new HttpPoster();
		// Save and load use the same endpoint, joined to whatever getServer returns.
		poster.setUrl(AppState.renderer.getServer() + "/soft/game/common/save_load.php");

		Localizer strings = AppState.primaryLayer;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView explanation = new TextView(this);
		explanation.setText(strings.get("explanation_save_load"));
		layout.addView(explanation);
		userIdInput = new EditText(this);
		userIdInput.setHint(strings.get("user_id"));
		passwordInput = new EditText(this);
		passwordInput.setHint(strings.get("password"));
		// Masks the password as it is typed.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button ok = new Button(this);
		ok.setText(strings.get(isSave ? "save" : "load"));
		ok.setOnClickListener(v -> start());
		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(v -> finish());
		views.add(userIdInput);
		views.add(passwordInput);
		views.add(ok);
		views.add(cancel);
		for (View view : views) layout.addView(view);
		setContentView(layout);
	}

	// Sends the request on a thread of its own; the views are disabled until it answers
	public final void start() {
		// A second tap while a request is under way does nothing.
		if (communicating) return;
		communicating = true;
		new SaveLoadTask(this, userIdInput.getText().toString(), passwordInput.getText().toString()).start();
	}

	// The request succeeded: the dialog closes with RESULT_OK
	public final void onCompleted() {
		// Set before the post so the posted block reads RESULT_OK.
		resultCode = RESULT_OK;
		handler.post(() -> {
			setResult(resultCode);
			finish();
		});
	}
}
