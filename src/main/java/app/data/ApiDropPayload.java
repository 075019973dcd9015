/*
 * Acts by kind: a form map that HttpPoster encodes, a radio group of labels, or a listener that
 * routes a reward, a server reply or a click to its target. The reward path calls the MainActivity
 * view; the reply path hands off to an AlertDialog2 (kind 17) or a ResponseCallback; onClick shows
 * the restored text on an OptionPage or grants reward 100 through the ResponseCallback's host.
 */
package app.data;

import app.ads.GameScreen;
import app.ads.ResponseCallback;
import app.dialog.AlertDialog2;
import app.draw.AppState;
import app.game.DeleteDataHandler;
import app.game.OptionPage;
import app.draw.ClickAction;
import app.draw.SelectableLabel;
import app.draw.StringListener;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import jp.ne.valrevex.android.game.byebye_stress.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Kind 28: a synchronized map (map). Kind 25: a radio group of SelectableLabels, where selecting one
 * releases the others. Built from a stamp: the Calendar of that time. Built on a target, a listener:
 * kind 1 (MainActivity) hands a rewarded video's reward to the view, kind 2 (GameScreen) hands a
 * vote get_info reply to the vote results handler, kind 3 (ResponseCallback) opens the vote page
 * once the results dialog is confirmed. Purchase restore: kind 17 (a settings page) restores once the
 * server answers; kinds 5 (the BGM page's DeleteDataHandler) and 17 then tell the page it is done.
 */
public final class ApiDropPayload implements OnUserEarnedRewardListener, StringListener, ClickAction {
	public final int kind;
	public final Object target;
	/**
	 * Always a HashMap; put, keys and HttpPoster.encode all synchronize on it.
	 */
	public final Object map;
	public final ArrayList<SelectableLabel> labels = new ArrayList<>();
	/**
	 * Set only by the stamp constructor; null otherwise.
	 */
	public Object calendar;

	public ApiDropPayload(int kind) {
		this.kind = kind;
		this.target = null;
		this.map = new HashMap<Object, Object>();
	}

	public ApiDropPayload(Object target, int kind) {
		this.kind = kind;
		this.target = target;
		this.map = new HashMap<Object, Object>();
	}

	public ApiDropPayload(long stamp) {
		// A stamp payload is kind 0 with an empty map.
		this(0);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(stamp);
		calendar = c;
	}

	public final void put(Object key, Object value) {
		synchronized (map) {
			((HashMap<Object, Object>) map).put(key, value);
		}
	}

	// The keys, in ascending order
	public final Object[] keys() {
		synchronized (map) {
			Object[] keys = ((HashMap<Object, Object>) map).keySet().toArray();
			// Sorting needs mutually comparable keys; mixing types such as String and Integer
			// throws ClassCastException.
			java.util.Arrays.sort(keys);
			return keys;
		}
	}

	// Joins the label to the group
	public final void add(SelectableLabel label) {
		labels.add(label);
		// The group becomes the label's click listener, so a press can reach onSelected.
		label.clickListener = this;
	}

	// The label just pressed stays pressed; the others are released
	public final void onSelected(SelectableLabel label) {
		for (SelectableLabel other : labels) {
			// Compared by identity, so only the exact label passed in keeps its pressed state.
			if (other != label) other.pressed = false;
		}
	}

	@Override
	public final void onUserEarnedReward(RewardItem reward) {
		((MainActivity) target)._gameView.getReward();
	}

	@Override
	public final void onStringReady(String reply) {
		// Kind 17 starts the purchase restore; that AlertDialog2 calls back this payload's onClick
		// once the owned purchases are applied.
		if (kind == 17) {
			new AlertDialog2(AppState.billing, AppState.renderer, this, 15).onStringReady(reply);
			return;
		}
		GameScreen screen = (GameScreen) target;
		// Every other kind treats target as a GameScreen and hands the reply to a ResponseCallback
		// of kind 0.
		new ResponseCallback(0, screen, screen).onStringReady(reply);
	}

	@Override
	public final void onClick() {
		if (kind == 5 || kind == 17) {
			// Kind 5 reaches the page through its DeleteDataHandler; kind 17 holds the page
			// directly.
			OptionPage page = kind == 5 ? ((DeleteDataHandler) target).screen : (OptionPage) target;
			page.overlayText = AppState.primaryLayer.get("iap_restored");
			return;
		}
		ResponseCallback callback = (ResponseCallback) target;
		// Other kinds set reward id 100 before getReward.
		callback.host.setLastRewardId(100);
		callback.host.getReward();
	}
}
