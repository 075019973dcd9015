/*
 * Shows a ranking table over a dimmed background: a title, a header row and up to recordCount rows
 * whose labels slide in one row every three frames. onItemSelected syncs the difficulty menu to a
 * chosen value and raises redrawPending. onUpdate then waits until the menus have spinners,
 * reloads entries with loadRankEntries(gridCol, selectedIndex), sizes the columns to their widest
 * text, clears labels and resets frameCount so the row animation replays. draw only paints the
 * title, the headers and the Overlay list that onUpdate fills and advances.
 */
package app.scene;

import android.graphics.Typeface;

import app.ads.AbstractGameScene;
import app.ads.GameScreen;
import app.data.ApiDropPayload;
import app.dispatch.CallbackRunnable;
import app.draw.AppState;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GameView;
import app.draw.Overlay;
import app.draw.PaintCanvas;
import app.draw.SpinnerControl;
import app.draw.ViewComponent;
import app.game3.GameScene;
import app.util.Drawing;
import app.util.NameUtil;

import java.text.DateFormat;
import java.util.Calendar;

// ランキング画面（難易度選択 → 行スライドイン → 記録の強調表示）。
public final class RecordsScreen extends BaseScreen {
	public int selectedIndex;       // 選択中の難易度
	public ComponentList records;     // 現在の難易度のランキングデータ
	public boolean scoreVisible;        // 表示項目コンボを表示するか
	public boolean difficultyVisible;   // 難易度コンボを表示するか
	public int labelColumnX, scoreColumnX, timeColumnX, dateColumnX;  // 各列のX座標（日付列は左端、他は右端）
	public int headerY;                 // ヘッダ行のY座標
	public int bestIndex;           // 本日の最新レコードのインデックス
	public boolean redrawPending;               // 列レイアウト再計算フラグ
	public ComponentList labels;            // 行アニメーション用オーバーレイ
	public GameScene gameHost;
	public SpinnerControl difficultyMenu;       // 難易度選択コンボボックス
	public String headerLabel;                  // ヘッダの順位列ラベル
	public String dateHeader;                   // ヘッダの日付列ラベル
	public String scoreHeader;                  // ヘッダのスコア列ラベル（null=非表示）
	public String timeHeader;                   // ヘッダのタイム列ラベル（null=非表示）
	public SpinnerControl scoreMenu;            // 表示項目選択コンボボックス
	public int gridCol;             // ランキング読み込み時の第1引数
	public int recordCount;             // 表示する行数
	public int recordDay, recordMonth, recordYear;  // 強調表示する日付
	public double rowScale;               // 行高スケール倍率
	public int fontSize;                // 行のフォントサイズ
	public int firstButtonGap;                   // 難易度コンボの幅
	public int secondButtonGap;                  // 表示項目コンボの幅
	public int sortMode;                    // 強調表示モード (1=本日の記録, 2=本日の最新記録, その他=日時なしの行)
	public ComponentList scoreValues;        // 表示項目の値リスト（null=コンボなし）
	public ComponentList difficulties;   // 難易度の値リスト（null=コンボなし）

	/**
	 * The parameter named red feeds the label's green channel and green feeds its blue channel;
	 * red stays 255. Callers pass 255/255 for a plain row and 180/0 for a highlighted one, and
	 * out-of-range values leave the Overlay's own channel. The label starts 60 px right of x with
	 * alpha 0 and velocityX -3, and twenty steps of 3 px, the span fadeAt sets, cover those 60 px.
	 */
	public final void drawLabel(ButtonStyle style, String text, int x, int y, int red, int green) {
		Overlay label = new Overlay(x + 60, y, style, text, false);
		label.red = 255;
		if (red >= 0 && red <= 255) {
			label.green = red;
		}
		if (green >= 0 && green <= 255) {
			label.blue = green;
		}
		label.alpha = 0;
		label.redStep = 10;
		label.greenStep = 10;
		label.blueStep = 10;
		label.alphaStep = 10;
		label.setTargetColor(255, red, green, 255);
		label.velocityX = -3;
		label.velocityY = 0;
		label.fadeAt = label.position + 20;
		labels.add(label);
	}

	/**
	 * Does nothing unless both scoreValues and difficultyMenu exist, or when no difficulty value
	 * matches. The search runs from the end, so with duplicate values the last index is selected.
	 */
	public final void onItemSelected(int selectedValue) {
		if (scoreValues == null || difficultyMenu == null) {
			return;
		}
		for (int i = difficulties.items.size() - 1; i >= 0; i--) {
			if (((Integer) difficulties.get(i)).intValue() == selectedValue) {
				// コンボの選択はUIスレッドで反映する
				AppState.renderer.getActivity().runOnUiThread(new CallbackRunnable(difficultyMenu, i, 4));
				// The list reload is only requested when a score menu exists, because onUpdate
				// reads scoreMenu before reloading.
				if (scoreMenu != null) {
					selectedIndex = selectedValue;
					redrawPending = true;
				}
				return;
			}
		}
	}

	@Override
	public final void createChildren() {
		int itemCount;
		ComponentList options;
		int i;

		if (difficulties != null) {
			options = new ComponentList();
			for (i = 0; i < difficulties.items.size(); i++) {
				// The difficulty value is mapped to a label: without a current game 0 is easy, 2
				// is hard and any other is normal; with a game 0 is the default settings and any
				// other value is changed settings.
				itemCount = ((Integer) difficulties.get(i)).intValue();
				String itemLabel;
				if (((GameScreen) gameHost).currentGame == null) {
					itemLabel = AppState.primaryLayer.getString(
							"difficulty_" + (itemCount == 0 ? "easy" : itemCount == 2 ? "hard" : "normal"));
				} else {
					itemLabel = AppState.dialogs.getString(
							itemCount == 0 ? "settings_default" : "settings_changed");
				}
				options.add(itemLabel);
			}
			difficultyMenu = new SpinnerControl(options);
			difficultyMenu.listener = new ItemSelector(this, 0);
			// Both menus start hidden; onLayout decides visibility from difficultyVisible and
			// scoreVisible.
			difficultyMenu.setVisible(false);
			addActor(difficultyMenu);
		}

		if (scoreValues != null) {
			options = new ComponentList();
			for (i = 0; i < scoreValues.items.size(); i++) {
				itemCount = ((Integer) scoreValues.get(i)).intValue();
				options.add(((GameScreen) gameHost).currentGame == null ? NameUtil.format(itemCount, "") : NameUtil.format(itemCount, ""));
			}
			scoreMenu = new SpinnerControl(options);
			scoreMenu.listener = new ItemSelector(this, 1);
			scoreMenu.setVisible(false);
			addActor(scoreMenu);
		}
		refreshLayout();
	}

	@Override
	public final void draw(PaintCanvas painter) {
		GameView host = gameHost;
		int screenWidth = host.getBaseDrawWidth();
		int screenHeight = host.getBaseDrawHeight();

		painter.applyColor(new Color2(0, 0, 0, 180));
		painter.fillRect(0, 0, screenWidth + 1, screenHeight + 1);
		painter.applyColor(Color2.WHITE);

		Drawing.setFont(painter.paint, 28, Typeface.SERIF, 1);
		painter.drawTextCentered(AppState.primaryLayer.getString("your_record"), screenWidth / 2, 40);

		Drawing.setFont(painter.paint, fontSize - 2, Typeface.SERIF, 1);
		// Rank, score and time headers are right-aligned to their column X by subtracting their
		// width; the date header starts at dateColumnX.
		painter.drawTextAt(headerLabel, labelColumnX - painter.measureTextWidth(headerLabel), headerY);
		if (scoreHeader != null) {
			painter.drawTextAt(scoreHeader, scoreColumnX - painter.measureTextWidth(scoreHeader), headerY);
		}
		if (timeHeader != null) {
			painter.drawTextAt(timeHeader, timeColumnX - painter.measureTextWidth(timeHeader), headerY);
		}
		painter.drawTextAt(dateHeader, dateColumnX, headerY);
		ComponentList components = labels;
		for (int i = components.items.size() - 1; i >= 0; i--) {
			Overlay label = (Overlay) components.get(i);
			if (label != null) {
				label.draw(painter);
			}
		}
	}

	@Override
	public final void onUpdate() {
		if (redrawPending) {
			// Reloading waits for the menus' spinners to exist; redrawPending stays set, so the
			// check repeats next frame.
			if (scoreMenu.spinner == null || difficultyMenu != null && difficultyMenu.spinner == null) {
				return;
			}
			width = gameHost.getBaseDrawWidth();
			records = gameHost.loadRankEntries(gridCol, selectedIndex);

			// Finds the latest entry stamped on recordYear/recordMonth/recordDay. Calendar field 2
			// is zero-based, hence the + 1. The strict comparison keeps the first of equal times
			// met, and the scan runs from the end, so on a tie the higher index wins; with no
			// match bestIndex stays -1 and no row is highlighted.
			if (sortMode == 2) {
				bestIndex = -1;
				ApiDropPayload maxStamp = null;
				for (int i = records.items.size() - 1; i >= 0; i--) {
					ApiDropPayload s2 = new ApiDropPayload(((ItemKey) records.get(i)).stamp);
					if (((Calendar) s2.calendar).get(1) == recordYear
						&& ((Calendar) s2.calendar).get(2) + 1 == recordMonth
						&& ((Calendar) s2.calendar).get(5) == recordDay
						&& (bestIndex == -1 || ((Calendar) maxStamp.calendar).getTimeInMillis() < ((Calendar) s2.calendar).getTimeInMillis())) {
						bestIndex = i;
						maxStamp = s2;
					}
				}
			}

			labels.clear();
			PaintCanvas graphics = AppState.graphics;
			// Widths are measured with the row font so the columns fit the row labels.
			Drawing.setFont(graphics.paint, fontSize, Typeface.SERIF, 0);
			int padding = fontSize * 2;
			AbstractGameScene game = ((GameScreen) gameHost).currentGame;
			boolean hasScore = game == null ? false : game.showScore;
			AbstractGameScene game2 = ((GameScreen) gameHost).currentGame;
			boolean hasTime = game2 == null ? false : game2.showTimer;

			int headerWidth = graphics.measureTextWidth(headerLabel);
			int dateWidth = graphics.measureTextWidth(dateHeader);
			int scoreWidth = 0;
			int timeWidth = 0;

			timeHeader = null;
			scoreHeader = null;
			if (hasScore) {
				scoreHeader = AppState.primaryLayer.getString("score");
				scoreWidth = graphics.measureTextWidth(scoreHeader);
			}

			int itemCount;
			if (hasTime) {
				timeHeader = AppState.primaryLayer.getString("time");
				// The time column is at least as wide as the "--'--''--" placeholder used for
				// missing times.
				itemCount = graphics.measureTextWidth("--'--''--");
				timeWidth = graphics.measureTextWidth(timeHeader);
				if (timeWidth < itemCount) {
					timeWidth = itemCount;
				}
			}

			for (int i = records.items.size() - 1; i >= 0; i--) {
				ItemKey entry = (ItemKey) records.get(i);
				// Only stamped entries widen the date column; the "----" placeholder is not
				// measured.
				if (entry.stamp != 0) {
					Calendar frameCal = Calendar.getInstance();
					frameCal.setTimeInMillis(entry.stamp);
					itemCount = graphics.measureTextWidth(
						DateFormat.getDateInstance(2).format(frameCal.getTime())
							+ " " + String.format("%02d:%02d:%02d",
							Integer.valueOf(frameCal.get(11)),
							Integer.valueOf(frameCal.get(12)),
							Integer.valueOf(frameCal.get(13))));
					if (dateWidth < itemCount) {
						dateWidth = itemCount;
					}
				}

				if (hasScore) {
					itemCount = graphics.measureTextWidth(entry.kind + "");
					if (scoreWidth < itemCount) {
						scoreWidth = itemCount;
					}
				}

				if (hasTime) {
					if (entry.label != null) {
						itemCount = graphics.measureTextWidth(entry.label);
						if (timeWidth < itemCount) {
							timeWidth = itemCount;
						}
					}
				}
			}

			// 列間の余白の合計
			int gaps = padding;
			if (hasScore) {
				gaps += padding;
			}
			if (hasTime) {
				gaps += padding;
			}

			int totalWidth = headerWidth + scoreWidth + timeWidth + dateWidth + gaps;

			// The table is centered and each right-aligned column X is its right edge. Example:
			// width 480, fontSize 16 (padding 32), rank width 40, date width 200, no score or
			// time: total 272, startX 104, labelColumnX 144, dateColumnX 176.
			int startX = (width - totalWidth) / 2;
			labelColumnX = startX + headerWidth;
			startX = startX + headerWidth + padding;
			if (hasScore) {
				scoreColumnX = startX + scoreWidth;
				startX = startX + scoreWidth + padding;
			}
			if (hasTime) {
				timeColumnX = startX + timeWidth;
				startX = startX + timeWidth + padding;
			}
			dateColumnX = startX;

			labels.clear();
			// Resetting frameCount restarts the row slide-in for the new data.
			frameCount = 0;
			redrawPending = false;
		}

		int rowIndex;
		// Until the first load nothing is added or advanced.
		if (records == null) {
			return;
		}
		// 3フレームごとに1行分のラベルを追加する
		if (frameCount < recordCount * 3 + 1 && frameCount % 3 == 1) {
			rowIndex = (int) (double) ((frameCount - 1) / 3);
			ButtonStyle labelSet = new ButtonStyle(fontSize);
			AbstractGameScene game;
			boolean hasScore = (game = ((GameScreen) gameHost).currentGame) == null ? false : game.showScore;
			boolean hasTime = (game = ((GameScreen) gameHost).currentGame) == null ? false : game.showTimer;
			PaintCanvas painter = AppState.graphics;
			// Applying the row style to the shared paint makes measureTextWidth below match the
			// label font for right alignment.
			labelSet.textStyle.applyTo(painter.paint);
			ItemKey entry = rowIndex < records.items.size() ? (ItemKey) records.get(rowIndex) : null;
			long stamp = entry == null ? 0 : entry.stamp;
			int alpha = 255;
			int green = 255;

			if (entry != null) {
				// Mode 1 highlights every row dated on the record day, mode 2 only bestIndex, and
				// any other mode rows without a timestamp.
				if (sortMode == 1) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(stamp);
					if (cal.get(1) == recordYear && cal.get(2) + 1 == recordMonth && cal.get(5) == recordDay) {
						alpha = 180;
						green = 0;
					}
				} else if (sortMode == 2 ? bestIndex == rowIndex : stamp == 0) {
					alpha = 180;
					green = 0;
				}
			}

			// The row height is truncated before multiplying: headerY 120, fontSize 16, rowScale
			// 1.5 gives 24 px steps, so row 0 is at 146 and row 1 at 170.
			int rowY = headerY + 2 + (int) ((double) fontSize * rowScale) * (rowIndex + 1);
			String rankText = entry == null ? "--" : NameUtil.format(rowIndex + 1, "");
			drawLabel(labelSet, rankText, labelColumnX - painter.measureTextWidth(rankText), rowY, alpha, green);

			if (hasScore) {
				String scoreText = entry == null ? "--" : entry.kind + "";
				drawLabel(labelSet, scoreText, scoreColumnX - painter.measureTextWidth(scoreText), rowY, alpha, green);
			}

			if (hasTime) {
				String timeText = entry == null ? "--'--''--" : (entry.label == null ? "--'--''--" : entry.label);
				drawLabel(labelSet, timeText, timeColumnX - painter.measureTextWidth(timeText), rowY, alpha, green);
			}

			Calendar cal2 = Calendar.getInstance();
			cal2.setTimeInMillis(stamp);
			String dateText = stamp == 0
				? "----"
				: DateFormat.getDateInstance(2).format(cal2.getTime())
					+ " " + String.format("%02d:%02d:%02d",
					cal2.get(11), cal2.get(12), cal2.get(13));
			drawLabel(labelSet, dateText, dateColumnX, rowY, alpha, green);
		}

		// Every label is advanced each frame so earlier rows keep sliding and fading while new
		// ones are added.
		for (rowIndex = labels.items.size() - 1; rowIndex >= 0; rowIndex--) {
			Overlay label = (Overlay) labels.get(rowIndex);
			if (label != null) {
				label.update();
			}
		}
	}

	@Override
	public final void onLayout() {
		ComponentList visibleMenus = new ComponentList();
		if (difficultyMenu != null) {
			difficultyMenu.width = firstButtonGap;
			difficultyMenu.height = 26;
			difficultyMenu.setVisible(difficultyVisible);
			if (difficultyVisible) {
				visibleMenus.add(difficultyMenu);
			}
		}
		if (scoreMenu != null) {
			scoreMenu.width = secondButtonGap;
			scoreMenu.height = 26;
			scoreMenu.setVisible(scoreVisible);
			if (scoreVisible) {
				visibleMenus.add(scoreMenu);
			}
		}
		if (visibleMenus.items.size() != 0) {
			// Only visible menus are passed in, so a hidden menu takes no slot in the centered
			// group.
			ViewComponent.layoutCentered(gameHost.getBaseDrawWidth() / 2, 90, 20, visibleMenus);
		}
	}
}
