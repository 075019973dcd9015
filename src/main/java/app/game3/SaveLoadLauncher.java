/*
 * Starts the save or load dialog activity in the app's own package. It passes the main activity
 * class name, the admin URL, the renderer's game id, the save flag and the platform limit flag as
 * intent extras. platformLimited is read only inside launch, so it must be set before that call.
 */
package app.game3;

import android.app.Activity;
import android.content.Intent;

import app.draw.AppState;

public final class SaveLoadLauncher {
    public final boolean save;
    public final String adminUserUrl;
    public boolean platformLimited;

    public SaveLoadLauncher(String adminUserUrl, boolean save) {
        this.save = save;
        this.adminUserUrl = adminUserUrl;
    }

    public final void launch(Activity activity) {
        Intent intent = new Intent("jp.ne.valrevex.SaveLoadDialog");
                intent.setClassName(activity.getApplicationContext().getPackageName(),
                    "jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity");
        String actName = AppState.renderer.getClass().toString().replace("class ", "");
        final int index = actName.lastIndexOf('.');

        intent.putExtra("activityClass", activity.getApplicationContext().getPackageName() + ".MainActivity");
        intent.putExtra("adminUserUrl", adminUserUrl);
        intent.putExtra("gameId", AppState.renderer.getAppId());
        intent.putExtra("isSave", save);
        intent.putExtra("isPlatformLimited", platformLimited);
        activity.startActivity(intent);
    }
}
