/*
 * Handles a server's JSON string reply for two request kinds chosen by mode. Mode 0 shows a
 * vote-result dialog; every other mode shows a thank-you and advances the reward scene. On both
 * paths a null string is a connection error, and unparseable JSON or a missing ret is a
 * data-format error, each with a beep and an alert. Only ret -99 is accepted; any other value is
 * shown through GameScreen.formatDataError. Mode 0 also caches the day's vote counts in the saved
 * string etov and builds its text from localized names and messages.
 */
package app.ads;

import app.draw.AppState;
import app.draw.GameView;
import app.draw.StringListener;
import app.data.ApiDropPayload;
import app.dialog.ConfirmDialog;
import app.core.Localizer;

import java.text.DateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseCallback implements StringListener
{
    /**
     * 0 selects the vote-results path; any other value selects the thank-you path.
     */
    public final int mode;
    /**
     * Receives rewardTexts in mode 0 and has its rewardScene advanced in other modes.
     */
    public final GameScreen host;
    /**
     * Plays the beep sounds and loads, saves and commits the etov setting.
     */
    public final GameScreen dialogs;

    public ResponseCallback(final int mode, final GameScreen host, final GameScreen dialogs) {
        this.mode = mode;
        this.host = host;
        this.dialogs = dialogs;
    }

    @Override
    public final void onStringReady(final String s) {
        switch(mode) {
            case 0:
                {
                    Localizer message = AppState.primaryLayer;
                    final GameView dialog = this.dialogs;
                    if(s == null){
                        dialog.queueSound("beep");
                        GameView.showAlert(message.get("TITLE_ERROR_INTERNET_CONNECTION"),
                                message.get("ERROR_INTERNET_CONNECTION"));
                    }else {

                        final JSONObject jo;
                        final int ret;
                        try {
                            jo = new JSONObject(s);
                            // getInt throws when ret is absent or not numeric, which leads to the
                            // data-format alert.
                            ret = jo.getInt("ret");
                        } catch (Exception e) {
                            dialog.queueSound("beep");
                            GameView.showAlert(message.get("TITLE_ERROR_DATA_FORMAT"),
                                    message.get("ERROR_DATA_FORMAT"));
                            return;
                        }
                        if (ret == -99) {
                            try {
                                final JSONObject names = jo.getJSONObject("names");
                                final JSONArray votes = jo.getJSONArray("votes"); //array int

                                final String strLang = AppState.primaryLayer.get("lang"); // tên ngôn ngữ

                                JSONArray descriptionfrom_m;
                                // isNull is also true when the key is missing, so languages
                                // without an entry fall back to the en list; if en is absent too,
                                // the block throws.
                                if (names.isNull(strLang)) {
                                    descriptionfrom_m = names.getJSONArray("en");
                                } else {
                                    descriptionfrom_m = names.getJSONArray(strLang);
                                }

                                // rewardTexts is replaced on every reply and sized by the chosen
                                // language's list; inter and the output rows use this length.
                                host.rewardTexts = new String[descriptionfrom_m.length()];

                                for (int i = 0; i < host.rewardTexts.length; i++) {
                                    host.rewardTexts[i] = descriptionfrom_m.getString(i);
                                }

                                // vote counts are cached per day as "<date> <n0>,<n1>,..."
                                final String eTov = dialog.loadString("etov", (String) null);
                                final int[] inter = new int[host.rewardTexts.length];
                                final StringBuilder strV = new StringBuilder();

                                boolean vote = false; // cached counts for today were found
                                if (eTov != null) {
                                    final Calendar today = Calendar.getInstance();
                                    // Style 2 is DateFormat.MEDIUM in the default locale, so the
                                    // cache key changes with the day and with the locale.
                                    final String dateToday = DateFormat.getDateInstance(2).format(today.getTime());
                                    // A cache hit needs etov to begin with today's date text. The
                                    // counts start one character later, past the space: with date
                                    // text D and a cache of "D 3,5", sts is [3, 5]. A cached list
                                    // shorter than rewardTexts throws, and the outer catch then
                                    // only prints it.
                                    if (eTov.startsWith(dateToday)) {
                                        vote = true;
                                        final String[] sts = eTov.substring(dateToday.length() + 1).split(",");

                                        for (int i2 = 0; i2 < inter.length; ++i2) {
                                            inter[i2] = Integer.parseInt(sts[i2]);
                                        }
                                    }
                                }

                                // Without today's cache, the counts come from votes and are saved
                                // as today's date, a space and the comma-joined list, then
                                // committed.
                                if (!vote) {
                                    for (int j = 0; j < host.rewardTexts.length; ++j) {
                                        inter[j] = votes.getInt(j);
                                        if (j != 0) {
                                            strV.append(",");
                                        }
                                        strV.append(inter[j]);
                                    }
                                    final Calendar today2 = Calendar.getInstance();
                                    dialog.saveString("etov", DateFormat.getDateInstance(2).format(today2.getTime()) + " " +
                                            strV.toString()
                                    );
                                    dialog.commitSettings();
                                }

                                String str2;
                                final String themeMessage = "vote_message";

                                str2 = AppState.dialogs.get(themeMessage);
                                String themeName = Localizer.format(str2, AppState.primaryLayer);
                                StringBuilder sb = new StringBuilder(themeName);

                                final JSONObject addmess = jo.getJSONObject("additional_message");
                                // The additional message is added only when its en text is
                                // non-empty; it uses the current language when present, else en,
                                // and ends with a newline.
                                if (!addmess.getString("en").equals("")) {

                                    if (addmess.isNull(strLang)) {
                                        sb.append(addmess.getString("en")); // nội dung bổ sung

                                    } else {
                                        sb.append(addmess.getString(strLang));

                                    }
                                    sb.append("\n");
                                }

                                // Whether rows are listed depends on the en list's length; each
                                // row reads "name : count", and an empty en list shows
                                // vote_unavailable instead.
                                final int arrlength = names.getJSONArray("en").length();
                                if (arrlength != 0){
                                    sb.append("\n");
                                    for (int k = 0; k < host.rewardTexts.length; k++) {
                                        sb.append(host.rewardTexts[k]);
                                        sb.append(" : ");
                                        sb.append(inter[k]);
                                        sb.append("\n");
                                    }

                                }
                                else {
                                    sb.append(AppState.dialogs.get("vote_unavailable"));
                                }

                                // The dialog has an empty title, and ApiDropPayload kind 3 is set
                                // as its callback before it is shown.
                                final ConfirmDialog dialog2 = new ConfirmDialog("", sb.toString());
                                dialog2.callback = new ApiDropPayload(this, 3);
                                dialog2.show();

                            } catch (Exception e) {
                                // Any JSON, index or parse error in this block is only printed, so
                                // no dialog appears.
                                e.printStackTrace();
                            }
                        } else {
                            dialog.queueSound("beep");
                            GameView.showAlert(AppState.primaryLayer.get("TITLE_ERROR_DATA_FORMAT"),
                                    GameScreen.formatDataError(host, ret));
                        }
                    }
                }


                return;
            default:
                {
                    Localizer message = AppState.primaryLayer;
                    if(s == null){
                        dialogs.queueSound("beep");
                        GameView.showAlert(message.get("TITLE_ERROR_INTERNET_CONNECTION"),
                                message.get("ERROR_INTERNET_CONNECTION"));
                    }else {

                        final int ret;
                        try {
                            ret = new JSONObject(s).getInt("ret");
                        } catch (Exception e) {
                            dialogs.queueSound("beep");
                            GameView.showAlert(message.get("TITLE_ERROR_DATA_FORMAT"),
                                    message.get("ERROR_DATA_FORMAT"));
                            return;
                        }
                        // The thank_you text is shown with an empty title.
                        if (ret == -99) {
                            String str3 = message.get("thank_you");

                            GameView.showAlert(
                                    "", str3
                            );
                            // Success also moves rewardScene to state 1.
                            host.rewardScene.startState(1);
                        } else {
                            // Any other ret beeps and shows the error text built by
                            // formatDataError for that code.
                            dialogs.queueSound("beep");
                            GameView.showAlert(AppState.primaryLayer.get("TITLE_ERROR_DATA_FORMAT"),
                                    GameScreen.formatDataError(host, ret));
                        }
                    }
                }


                return;
        }
    }
}
