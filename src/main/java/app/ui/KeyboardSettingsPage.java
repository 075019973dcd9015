/*
 * Shows and edits the control settings: a dash toggle, six key bindings and a detailed-settings
 * toggle that reacts only while game.isUnlocked(appKey) is true. createChildren builds the widgets
 * and loads stored values. setActive reloads them on activation and writes them back through the
 * host on deactivation, so edits made while the page is open, including a default reset, are
 * stored only when it is deactivated. The key-binding rows, their input controls and the usage
 * notes are drawn, placed and added only while keyboardMode is true; otherwise a heading and the
 * dash toggle appear instead.
 */
package app.ui;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.TextInputControl;
import app.draw.ToggleButton;
import app.draw.ViewComponent;

import app.game.OptionPage;

import app.game3.LabelSprite;

import app.core.Localizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**ゲーム中の操作ボタンを表示する画面の表示、操作を行います。*/
public final class KeyboardSettingsPage extends OptionPage{
	public KeyboardSettingsPage(AbstractGameScene g){super(g);}
	/**
	 * Chooses between the key-binding layout and the dash-toggle layout in createChildren, draw
	 * and onLayout; createChildren sets it to false before building anything.
	 */
	public boolean keyboardMode;
	public ToggleButton dashToggle;
	public TextInputControl upButton;
	public TextInputControl downButton;
	public TextInputControl leftButton;
	public TextInputControl rightButton;
	public TextInputControl dashButton;
	public TextInputControl jumpButton;
	/**
	 * Key names drawn beside each binding row, read and saved under the same keys in
	 * createChildren, setActive and the default reset.
	 */
	public String keyUp;
	public String keyDown;
	public String keyLeft;
	public String keyRight;
	public String keyDash;
	public String keyJump;
	/**
	 * Wrapped note lines drawn under the bindings; both lists are built together and only in
	 * keyboard mode, so draw checks usageList for null and then relies on reservedList as well.
	 */
	public ComponentList usageList;
	public ComponentList reservedList;
	public ToggleButton detailedToggle;
	public LabelSprite defaultButton;

	@Override public final void createChildren(){
		super.createChildren();
		keyboardMode=false;
		Localizer dialog = AppState.dialogs;
		Localizer primaryLayer = AppState.primaryLayer;
		// Collects every row label so that the widest one sets itemLeft, the column where key
		// names and input controls start.
		List<String> list = Collections.synchronizedList(new ArrayList<String>());

		if(keyboardMode){
			// The wrap width leaves 170 pixels (60 + 50 + 60) of the page width unused.
			usageList = ReaderUtils.wrapText(dialog.getText("setting_keyboard_usage"), width - (60 + 50 + 60), textPaint);
			reservedList = ReaderUtils.wrapText(dialog.getText("setting_keyboard_reserved"),width-(60 + 50 + 60), textPaint);
		}

		var onCheck = new SpriteImage("check_on.png");
		var offCheck = new SpriteImage("check_off.png");
		(dashToggle = new ToggleButton(dialog.getText(appKey + "dash_toggle"), textPaint)).setVisible(true);
		dashToggle.disabledTextColor = CharacterNames.TEXT_COLOR;
		dashToggle.setImages(onCheck, offCheck);
		// checked2 holds the on/off state that setActive saves and the default reset overwrites.
		dashToggle.checked2 = readFlag("dash_toggle");
		if(!keyboardMode) addActor(dashToggle);

		(upButton = new TextInputControl()).setCharLimit(0);
		// A fully transparent background leaves only the key name drawn by draw visible over the
		// control.
		upButton.setBackgroundColor(new Color2(0, 0, 0, 0));
		keyUp = readString("key_up");
		// Each binding passes its own index from 0 to 5 to TextBinding: jump 0, down 1, left 2,
		// right 3, dash 4, up 5.
		upButton.listener = new TextBinding(this, 5);
		list.add(dialog.getText("arrow_up"));
		if(keyboardMode) addActor(upButton);

		(downButton = new TextInputControl()).setCharLimit(0);
		downButton.setBackgroundColor(new Color2(0, 0, 0, 0));
		keyDown = readString("key_down");
		downButton.listener = new TextBinding(this, 1);
		list.add(dialog.getText("arrow_down"));
		if(keyboardMode) addActor(downButton);

		(leftButton = new TextInputControl()).setCharLimit(0);
		leftButton.setBackgroundColor(new Color2(0, 0, 0, 0));
		keyLeft = readString("key_left");
		leftButton.listener = new TextBinding(this, 2);
		list.add(dialog.getText("arrow_left"));
		if(keyboardMode) addActor(leftButton);

		(rightButton = new TextInputControl()).setCharLimit(0);
		rightButton.setBackgroundColor(new Color2(0, 0, 0, 0));
		keyRight = readString("key_right");
		rightButton.listener = new TextBinding(this, 3);
		list.add(dialog.getText("arrow_right"));
		if(keyboardMode) addActor(rightButton);

		(dashButton = new TextInputControl()).setCharLimit(0);
		dashButton.setBackgroundColor(new Color2(0, 0, 0, 0));
		keyDash = readString("key_dash");
		dashButton.listener = new TextBinding(this, 4);
		list.add(dialog.getText(appKey + "dash_button"));
		if(keyboardMode) addActor(dashButton);

		(jumpButton = new TextInputControl()).setCharLimit(0);
		jumpButton.setBackgroundColor(new Color2(0, 0, 0, 0));
		keyJump = readString("key_jump");
		jumpButton.listener = new TextBinding(this, 0);
		// Jump is the one binding whose character limit is set to 1 after the shared
		// setCharLimit(0) call.
		jumpButton.setCharLimit(1);
		list.add(dialog.getText("jump"));
		if(keyboardMode) addActor(jumpButton);

		// The unlock state decides whether the toggle reacts; it shows checked only when unlocked
		// and the stored "ids" flag is set.
		final boolean shouldEnableDetailedSettings = game.isUnlocked(appKey);
		(detailedToggle = new ToggleButton(dialog.getText("enable_detailed_settings"), textPaint)).setInteractive(shouldEnableDetailedSettings);
		detailedToggle.setVisible(true);
		detailedToggle.disabledTextColor = CharacterNames.TEXT_COLOR;
		detailedToggle.textColor = Color2.GRAY;
		detailedToggle.setImages(onCheck, offCheck);
		detailedToggle.checked2 = shouldEnableDetailedSettings && readFlag("ids");
		addActor(detailedToggle);

		PaintCanvas g = AppState.graphics;
		// Measures with the same text paint the labels are drawn with, so the widths match what
		// appears on screen.
		g.applyEffect(textPaint);
		int w = 0;
		for(int a = list.size() - 1;a >= 0; a--){
			String str = null;
			try{
				str = list.get(a);
			}catch(Exception stop){}
			// Multi-line labels are split so only their longest line counts; for example labels 48
			// and 72 pixels wide with textX 100 give itemLeft 100 + 72 + 10 = 182.
			String[] si = str.split("\n");
			for(int b = si.length - 1; b >= 0; b--){
				int bw = g.measureTextWidth(si[b]);
				if(w < bw) w = bw;
			}
		}
		itemLeft = textX + w + 10;
		addActor(defaultButton = new LabelSprite(primaryLayer.getText("default_"), CharacterNames.BUTTON_STYLE));
	}

	@Override public final void setActive(boolean active){
		super.setActive(active);
		if(active){
			// Each stored value is read again on every activation, and the unlock check reruns so
			// the detailed toggle's interactivity follows the current state.
			dashToggle.checked2 = readFlag("dash_toggle");
			keyUp = readString("key_up");
			keyDown = readString("key_down");
			keyLeft = readString("key_left");
			keyRight = readString("key_right");
			keyDash = readString("key_dash");
			keyJump = readString("key_jump");
			final boolean enabled = game.isUnlocked(appKey);
			detailedToggle.setInteractive(enabled);
			detailedToggle.checked2 = enabled && readFlag("ids");
		}else{
			final AbstractGameScene page = this.host;
			// Every field is written back under the keys it was read from, and refreshHud runs
			// only after all saves.
			page.saveBoolean("dash_toggle", dashToggle.checked2);
			page.saveString("key_up", keyUp);
			page.saveString("key_down", keyDown);
			page.saveString("key_left", keyLeft);
			page.saveString("key_right", keyRight);
			page.saveString("key_dash", keyDash);
			page.saveString("key_jump", keyJump);
			page.saveBoolean("ids", detailedToggle.checked2);
			page.refreshHud();
		}
	}

	@Override public final void draw(PaintCanvas g){
		Localizer lang = AppState.dialogs;
		g.applyEffect(textPaint);
		g.applyColor(CharacterNames.TEXT_COLOR);

		if(keyboardMode){
			 // 操作
			g.drawTextAt(lang.getText("setting_keyboard_operation"),textX - 40, itemTop);
			// 上
			g.drawTextAt(lang.getText("arrow_up"), this.textX, itemTop + 40);
			g.drawTextAt(keyUp, itemLeft + 6, itemTop + 40);
			// 下
			g.drawTextAt(lang.getText("arrow_down"), this.textX, itemTop + 40 + itemSpacing);
			g.drawTextAt(keyDown, itemLeft + 6, itemTop + 40 + itemSpacing);
			// 左
			g.drawTextAt(lang.getText("arrow_left"), this.textX, itemTop + 40 + itemSpacing * 2);
			g.drawTextAt(keyLeft, itemLeft + 6, itemTop + 40 + itemSpacing * 2);
			// 右
			g.drawTextAt(lang.getText("arrow_right"), this.textX, itemTop + 40 + itemSpacing * 3);
			g.drawTextAt(keyRight, itemLeft + 6, itemTop + 40 + itemSpacing * 3);
			// ダッシュ
			g.drawTextAt(lang.getText(appKey + "dash_button"), this.textX, itemTop + 40 + itemSpacing * 4);
			g.drawTextAt(keyDash, itemLeft + 6, itemTop + 40 + itemSpacing * 4);
			// ジャンプ
			g.drawTextAt(lang.getText("jump"), this.textX, itemTop + 40 + itemSpacing * 5);
			g.drawTextAt(keyJump, itemLeft + 6, itemTop + 40 + itemSpacing * 5);

			if(usageList!=null){
				// CJK languages get a full-width reference mark, others an asterisk and a space.
				String mark = GameView.isCjkLanguage() ? "※" : "* ";
				g.drawTextAt(mark, this.textX, itemTop + 40 + itemSpacing * 6);
				for(int a=usageList.items.size() - 1; a >= 0; a--){
					final String ll = (String)usageList.get(a);
					// Usage lines are 24 pixels apart, starting on the row after the jump row.
					g.drawTextAt(ll, this.textX + 20, itemTop + 40 + itemSpacing * 6 + a*24);
				}
				// The reserved note starts 8 pixels below the slot after the last usage line; with
				// two usage lines it begins at itemTop + 48 + itemSpacing * 6 + 48.
				g.drawTextAt(mark, this.textX, itemTop + 48 + itemSpacing * 6 + usageList.items.size() * 24);
				for(int a=reservedList.items.size() - 1; a >= 0; a--){
					final String ll = (String)reservedList.get(a);
					g.drawTextAt(ll, this.textX + 20, itemTop + 48 + itemSpacing * 6 + (a + usageList.items.size()) * 24);
				}
			}
		}else g.drawTextAt(lang.getText("setting_button_operation"),textX-40, itemTop);//操作
	}

	@Override public final String getSubtitle(){
		return AppState.dialogs.getText("operation");
	}

	@Override public final void onLayout(){
		super.onLayout();
		if(keyboardMode){
			// Each control is 60 wide and itemSpacing - 10 high, leaving a 10 pixel gap between
			// rows, and its top sits 25 pixels above the text row drawn in draw.
			int fw=itemSpacing-10;
			upButton.setPosition(itemLeft,itemTop + 15);
			upButton.width=60;
			upButton.height=fw;
			downButton.setPosition(itemLeft,itemTop + 15+itemSpacing);
			downButton.width=60;
			downButton.height=fw;
			leftButton.setPosition(itemLeft,itemTop + 15+itemSpacing*2);
			leftButton.width=60;
			leftButton.height=fw;
			rightButton.setPosition(itemLeft,itemTop + 15+itemSpacing*3);
			rightButton.width=60;
			rightButton.height=fw;
			dashButton.setPosition(itemLeft,itemTop + 15+itemSpacing*4);
			dashButton.width=60;
			dashButton.height=fw;
			jumpButton.setPosition(itemLeft,itemTop + 15+itemSpacing*5);
			jumpButton.width=60;
			jumpButton.height=fw;
		}else dashToggle.setPosition(textX, itemTop + 30);
		// The detailed toggle and the default button are anchored 140 and 80 pixels above the page
		// bottom in both layouts.
		detailedToggle.setPosition(textX,height-140);
		ViewComponent.layoutHorizontal(textX,height-80,20,defaultButton);
	}

	@Override public final boolean onTouchDown(final double x,final double y,final int z){
		super.onTouchDown(x,y,z);

		// Resets the dash toggle and key names from the host defaults, leaving the detailed toggle
		// as it is; nothing is stored until setActive(false).
		if(defaultButton.checkHit(x, y, true, false)){
			dashToggle.checked2 = host.getDefaultBoolean("dash_toggle");
			keyUp = host.getDefaultString("key_up");
			keyDown = host.getDefaultString("key_down");
			keyLeft = host.getDefaultString("key_left");
			keyRight = host.getDefaultString("key_right");
			keyDash = host.getDefaultString("key_dash");
			keyJump = host.getDefaultString("key_jump");
			host.playDecideSound();
		}else if(detailedToggle.checkHit(x, y, false, true)){
			if(detailedToggle.interactive) detailedToggle.hitTest(x, y);
			else{
				final Localizer lang = AppState.dialogs;
				// The locked message title is the bracket-wrapped app title plus the
				// detailed-settings text, joined by a space only outside CJK languages, and
				// replaces "$s" in the message.
				String title = ReaderUtils.wrapInBrackets(4, lang.getText(appKey + "title")) + (GameView.isCjkLanguage() ? "" : " ") + lang.getText("detailed_settings");
				String msg = AppState.primaryLayer.getMessage("iap_setting_disabled").replace("$s", title);
				GameView.showAlert("", msg);
				game.queueSound("beep");
			}
		}else if(!detailedToggle.checked2 && findActorAt(x,y, detailedToggle)!=null){
			game.playBeep();
			GameView.showAlert("", AppState.dialogs.getMessage("error_enable_detailed_settings_is_off"));
			return true;
		}else isTouchingButton(x,y);

		// Every touch is reported as handled, whichever branch ran.
		return true;
	}
}
