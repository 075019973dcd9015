/*
 * Callback shared by BgmMenu's delete and restore controls. As the confirm dialog's click action,
 * it removes every settings key under the current game's prefix, commits the changes and queues
 * the menu title sound. As a string listener, it marks the menu pending and, when billing has
 * product ids, starts a connection test with an AlertDialog2 built from billing, renderer and
 * payload.
 */
package app.game;

import android.content.SharedPreferences;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.ads.GameScreen;
import app.data.ApiDropPayload;
import app.dialog.AlertDialog2;
import app.draw.AppState;
import app.draw.BillingHelper;
import app.draw.ClickAction;
import app.draw.PrefsStore;
import app.draw.StringListener;
import app.game3.GameScene;

public final class DeleteDataHandler implements ClickAction, StringListener {
   public final BgmMenu screen;

   public DeleteDataHandler(BgmMenu screen) {
      this.screen = screen;
   }

   @Override
   public void onStringReady(String value) {
      this.screen.pendingState = 1;
      BillingHelper billing = AppState.billing;
      ApiDropPayload payload = new ApiDropPayload(this, 5);
      if (billing.productIds != null) {
         GameScene renderer = AppState.renderer;
         renderer.testConnection(new AlertDialog2(billing, renderer, payload, 15));
      }

   }

   @Override
   public void onClick() {
      BgmMenu menu = this.screen;
      AbstractGameScene currentGame = ((GameScreen)menu.platform).getCurrentGame();
      PrefsStore settings = currentGame.game.getSettings();
      String[] keys = settings.listKeys(CharacterNames.prefixFor(currentGame.gameId));

      // Removes the keys one by one through the store, then commits once.
      for(int i = keys.length - 1; i >= 0; --i) {
         settings.removeKey(keys[i]);
      }

      SharedPreferences.Editor editor = settings.editor;
      // Commits only if the removals opened an editor, then drops it.
      if (editor != null) {
         editor.commit();
         settings.editor = null;
      }

      menu.platform.queueSound(menu.titleText);
   }
}
