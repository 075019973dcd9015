/*
 * Shows and edits four power-up flags plus the same detailed-settings toggle, stored under "ids",
 * that the controls page uses. createChildren builds the toggles from stored flags, setActive
 * reloads them on activation and saves them through the host on deactivation, and onTouchDown
 * changes only the in-memory checked states in between. Two buttons apply presets, either the host
 * defaults or a fixed set with only the bound-fire flag on, and only these play the decide sound.
 */
package app.ui;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;

import app.draw.AppState;
import app.draw.Color2;
import app.draw.GameView;
import app.draw.PaintCanvas;
import app.draw.ReaderUtils;
import app.draw.SpriteImage;
import app.draw.ToggleButton;
import app.draw.ViewComponent;

import app.game.OptionPage;

import app.game3.LabelSprite;

import app.core.Localizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**パワーアップの表示、操作を行います。*/
public final class PowerUpSettingsPage extends OptionPage{
	public PowerUpSettingsPage(AbstractGameScene g){super(g);}
	public ToggleButton kinokoNoDamageToggle;
	public ToggleButton kinokoSuperBigToggle;
	public ToggleButton fireHugeToggle;
	public ToggleButton fireBoundToggle;
	public ToggleButton detailedToggle;
	public LabelSprite defaultButton, closeButton;

	@Override public final void createChildren(){
		super.createChildren();
		Localizer dialog = AppState.dialogs;
		Localizer primaryLayer = AppState.primaryLayer;
		// Nothing is added to this list, so the width loop leaves w at 0 and itemLeft ends up as
		// textX + 10.
		List<String> list = Collections.synchronizedList(new ArrayList<String>());
		var onCheck = new SpriteImage("check_on.png");
		var offCheck = new SpriteImage("check_off.png");

		(kinokoNoDamageToggle = new ToggleButton(dialog.getText(appKey + "kinoko_no_damage"), textPaint)).setVisible(true);
		kinokoNoDamageToggle.disabledTextColor = CharacterNames.TEXT_COLOR;
		kinokoNoDamageToggle.setImages(onCheck, offCheck);
		// Each toggle starts from its stored flag; the same keys are used by setActive and the
		// default reset.
		kinokoNoDamageToggle.checked2 = readFlag("is_kinoko_no_damage");
		addActor(kinokoNoDamageToggle);

		(kinokoSuperBigToggle = new ToggleButton(dialog.getText(appKey + "kinoko_super_big"), textPaint)).setVisible(true);
		kinokoSuperBigToggle.disabledTextColor = CharacterNames.TEXT_COLOR;
		kinokoSuperBigToggle.setImages(onCheck, offCheck);
		kinokoSuperBigToggle.checked2 = readFlag("is_kinoko_super_big");
		addActor(kinokoSuperBigToggle);

		(fireHugeToggle = new ToggleButton(dialog.getText(appKey + "huge_fire"), textPaint)).setVisible(true);
		fireHugeToggle.disabledTextColor = CharacterNames.TEXT_COLOR;
		fireHugeToggle.setImages(onCheck, offCheck);
		fireHugeToggle.checked2 = readFlag("is_fire_huge");
		addActor(fireHugeToggle);

		(fireBoundToggle = new ToggleButton(dialog.getText(appKey + "bound_fire"), textPaint)).setVisible(true);
		fireBoundToggle.disabledTextColor = CharacterNames.TEXT_COLOR;
		fireBoundToggle.setImages(onCheck, offCheck);
		fireBoundToggle.checked2 = readFlag("is_fire_bound");
		addActor(fireBoundToggle);

		// The toggle reacts only when unlocked, and shows checked only when it is also unlocked
		// and "ids" is stored as set.
		final boolean shouldEnableDetailedSettings = game.isUnlocked(appKey);
		(detailedToggle = new ToggleButton(dialog.getText("enable_detailed_settings"), textPaint)).setInteractive(shouldEnableDetailedSettings);
		detailedToggle.setVisible(true);
		detailedToggle.disabledTextColor = CharacterNames.TEXT_COLOR;
		detailedToggle.textColor = Color2.GRAY;
		detailedToggle.setImages(onCheck, offCheck);
		detailedToggle.checked2 = shouldEnableDetailedSettings && readFlag("ids");
		addActor(detailedToggle);

		PaintCanvas g = AppState.graphics;
		g.applyEffect(textPaint);
		int w = 0;
		for(int a = list.size() - 1;a >= 0; a--){
			String str = null;
			try{
				str = list.get(a);
			}catch(Exception stop){}
			String[] si = str.split("\n");
			for(int b = si.length - 1; b >= 0; b--){
				int bw = g.measureTextWidth(si[b]);
				if(w < bw) w = bw;
			}
		}
		itemLeft = textX + w + 10;
		addActor(defaultButton = new LabelSprite(primaryLayer.getText("default_"), CharacterNames.BUTTON_STYLE));
		addActor(closeButton = new LabelSprite(dialog.getText("setting_close_to_original"), CharacterNames.BUTTON_STYLE));
	}

	@Override public final void setActive(boolean active){
		super.setActive(active);
		if(active){
			// Every stored flag is read again on each activation, and the unlock check reruns for
			// the detailed toggle.
			kinokoNoDamageToggle.checked2 = readFlag("is_kinoko_no_damage");
			kinokoSuperBigToggle.checked2 = readFlag("is_kinoko_super_big");
			fireHugeToggle.checked2 = readFlag("is_fire_huge");
			fireBoundToggle.checked2 = readFlag("is_fire_bound");
			final boolean enabled = game.isUnlocked(appKey);
			detailedToggle.setInteractive(enabled);
			detailedToggle.checked2 = enabled && readFlag("ids");
		}else{
			final AbstractGameScene page = this.host;
			// Each flag is written back under the key it was read from, and refreshHud runs after
			// all saves.
			page.saveBoolean("is_kinoko_no_damage", kinokoNoDamageToggle.checked2);
			page.saveBoolean("is_kinoko_super_big", kinokoSuperBigToggle.checked2);
			page.saveBoolean("is_fire_huge", fireHugeToggle.checked2);
			page.saveBoolean("is_fire_bound", fireBoundToggle.checked2);
			page.saveBoolean("ids", detailedToggle.checked2);
			page.refreshHud();
		}
	}

	@Override public final String getSubtitle(){
		return AppState.dialogs.getText("power_up");
	}

	@Override public final void onLayout(){
		super.onLayout();
		var noDamage = kinokoNoDamageToggle;
		var superBig = kinokoSuperBigToggle;
		var hugeFire = fireHugeToggle;
		var boundFire = fireBoundToggle;
		ViewComponent[] toggles = new ViewComponent[]{noDamage, superBig, hugeFire, boundFire};
		// Toggles stack itemSpacing apart from itemTop in array order, so no-damage is at the top
		// and bound fire is lowest.
		for(int i = 3; i >= 0; i--){
			toggles[i].setPosition(this.textX, itemTop + itemSpacing * i);
		}
		detailedToggle.setPosition(this.textX,height-140);
		// Both preset buttons share one row 80 pixels above the page bottom, 20 pixels apart.
		ViewComponent.layoutHorizontal(this.textX,height-80,20,defaultButton,closeButton);
	}

	@Override public final boolean onTouchDown(final double x,final double y,final int z){
		super.onTouchDown(x,y,z);

		if(defaultButton.checkHit(x, y, true, false)){
			// Resets the four power-up flags from host defaults, leaving the detailed toggle as it
			// is; control then reaches the decide sound after the if chain.
			kinokoNoDamageToggle.checked2 = host.getDefaultBoolean("is_kinoko_no_damage");
			kinokoSuperBigToggle.checked2 = host.getDefaultBoolean("is_kinoko_super_big");
			fireHugeToggle.checked2 = host.getDefaultBoolean("is_fire_huge");
			fireBoundToggle.checked2 = host.getDefaultBoolean("is_fire_bound");
		}else if(closeButton.checkHit(x, y, true, false)){
			// Fixed preset: the three other effects off and bound fire on, stored only when the
			// page is deactivated.
			kinokoNoDamageToggle.checked2 = false;
			kinokoSuperBigToggle.checked2 = false;
			fireHugeToggle.checked2 = false;
			fireBoundToggle.checked2 = true;
		}else{
			// Every path in this branch returns early, so the decide sound plays only after one of
			// the two presets.
			if(detailedToggle.checkHit(x, y, false, true)){
				if(detailedToggle.interactive){
					detailedToggle.hitTest(x, y);
					return true;
				}

				final Localizer lang = AppState.dialogs;
				// Builds the same locked message as the controls page, with the bracket-wrapped
				// title replacing "$s".
				String title = ReaderUtils.wrapInBrackets(4, lang.getText(appKey + "title")) + (GameView.isCjkLanguage() ? "" : " ") + lang.getText("detailed_settings");
				String msg = AppState.primaryLayer.getMessage("iap_setting_disabled").replace("$s", title);
				GameView.showAlert("", msg);
				game.queueSound("beep");
				return true;
			}else if(!detailedToggle.checked2 && findActorAt(x,y, detailedToggle)!=null){
				game.playBeep();
				GameView.showAlert("", AppState.dialogs.getMessage("error_enable_detailed_settings_is_off"));
				return true;
			}
			// The slider check runs only when no button was touched.
			if(isTouchingButton(x,y));
			else isTouchingSlider(x,y);
			return true;
		}

		host.playDecideSound();
		return true;
	}
}
