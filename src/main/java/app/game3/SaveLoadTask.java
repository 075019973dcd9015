/*
 * Runs one save or load request off the UI thread. It encodes the password and the renderer's
 * settings, sends a tab-separated command through the activity's poster, and posts the outcome
 * back through the activity's handler. The request is bracketed by EditorSetupTask posts, with
 * false first and true last, and the last one runs on every path.
 */
package app.game3;

import app.ads.DispatchRunnable;
import app.draw.AppState;
import app.draw.EditorSetupTask;
import app.draw.HttpPoster;
import app.emoji.ResultPoster;

import java.net.URLEncoder;

import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

public final class SaveLoadTask extends Thread {
    public final SaveLoadDialogActivity activity;
    public final String password;
    public final String userId;
    /**
     * @param userId ユーザーのID
     * @param password パスワード
     */
    public SaveLoadTask(final SaveLoadDialogActivity activity, String userId, String password) {
        this.activity = activity; // SaveLoadDialogActivity のインスタンス
        this.userId = userId;
        this.password = password;
    }

    @Override
    public final void run() {
        final SaveLoadDialogActivity activity = this.activity;
        activity.handler.post(new EditorSetupTask(activity, false));
        activity.getApplicationContext().getResources();
        String pwdc = password;

        // Each character code is raised to the 17th power modulo 37403 by sixteen multiplications,
        // and the results are joined with commas. An empty password is sent unchanged.
        if (!pwdc.equals("")) {
            // パスワードを加工する。数字の羅列に変換
            final int range = 37403;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pwdc.length(); i++) {
                long x = pwdc.charAt(i);
                long n = x;
                for (int j = 1; j < 17; j++) {
                    n = (n * x) % range;
                }
                if (sb.length() != 0) {
                    sb.append(",");
                }
                sb.append(n % range);
            }
            pwdc = sb.toString();
        }
        String data = "";
        try {
            data = AppState.renderer.getAllSettingDataString();
            data = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
            AppState.renderer.logError(e);
            data = "";
        }
        StringBuilder line = new StringBuilder();
        String save = "load";
        if (activity.isSave) {
            save = "save";
        }
        line.append("com=").append(save);
        line.append("\tuid=").append(userId);
        line.append("\tpwd=").append(pwdc);
        line.append("\tgame_id=").append(activity.gameId);
        line.append("\tdata=").append(data);
        line.append("\tvd=null");
        if (activity.isPlatformLimited) {
            line.append("\tplatform=A");
        }
        String urlstr = line.toString();
        String result = activity.poster.post(urlstr.toString());
        // A null reply is handled like the code -3, and so is an empty reply below.
        if (result == null) {
            result = "-3";
        }
        // This is cleared before the reply is handled, whichever branch follows.
        activity.communicating = false;
        showResult: {
            int value;
            if (result.equals("")) {
                value = -3;
            } else {
                // A save succeeds only on the reply -99. A load succeeds on any reply containing a
                // brace, and that reply is kept in the cache. Both cases break out before the
                // error report. Any other reply is parsed as a number, and non-numeric text
                // becomes -3.
                if (activity.isSave) {
                    if (result.equals("-99")) {
                        activity.onCompleted();
                        activity.handler.post(new DispatchRunnable(activity, 17));
                        break showResult;
                    }
                } else if (result.indexOf("{") != -1) {
                    activity.onCompleted();
                    AppState.cache.put("loadedData", result);  //読み込んだデータはCacheに入れて持っておく。
                    break showResult;
                }
                try {
                    value = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    value = -3;
                }
            }
            String data0 = HttpPoster.messageFor(value);
            activity.resultCode = HttpPoster.codeFor(value);
            activity.handler.post(new ResultPoster(activity, data0, 12));
        }
        activity.handler.post(new EditorSetupTask(activity, true));
    }
}
