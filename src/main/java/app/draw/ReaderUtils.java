/*
 * Text and platform helpers for drawing code: they split a string into lines that fit a pixel
 * width, wrap text in brackets, join lines with commas, run a BitmapFilter over a SpriteImage and
 * open a URL in a browser. Widths are measured on the shared AppState.graphics canvas after the
 * given style is applied to it. Non-CJK text is broken at newlines and spaces. CJK text is cut at
 * any character and then adjusted so leading ellipses and closing punctuation stay on the line
 * above.
 */
package app.draw;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import app.dialog.AlertDialog2;
import app.util.NameUtil;

public abstract class ReaderUtils {
    /**
     * openInBrowser passes this to openUrl, so it must be assigned before that call.
     */
    public static Activity activity;

    public static final char[] delimiters = {
            ',', '.', '+', '*', '"', '\'', '`', '\\', '<', '\t'
    };

    /**
     * Returns the lines of input in order. When wrapping is needed, whatever is left after the
     * last break is added as the final line, even when it is empty.
     */
    public static ComponentList wrapText(String input, int availableWidth, ButtonStyle text) {
        ComponentList list = new ComponentList();

        // Strings of up to two characters come back as a single entry without being measured, even
        // if they contain a newline.
        if (input.length() <= 2) {
            list.add(input);
            return list;
        }
        PaintCanvas g = AppState.graphics;

        g.applyEffect(text);
        int width = g.measureTextWidth(input);

        // When the whole string fits, only explicit newlines split it; String.split drops trailing
        // empty pieces, so "ab\n\n" gives just "ab".
        if (width <= availableWidth) {
            String [] splitText = input.split("\n");

            for (int i=0; i<splitText.length; i++){
                list.add(splitText[i]);
            }
            return list;
        }
        if(! GameView.isCjkLanguage()){
            while (true) {

                if (input.length() == 0) {
                    break;
                }
                // A leading newline produces an empty line and is consumed before the scan.
                if (input.charAt(0) == '\n') {
                    list.add("");
                    input = input.substring(1);
                    continue;
                }

                int wordPos = -1;

                width = 0;
                // The scan starts at index 1, so the first character is never a break point and
                // its width is not added to width.
                int pos = 1;
                // the rest after a newline break is still too wide
                boolean hasBroke = false;
                // the rest after a break at a space is still too wide
                boolean hasBroke2 = false;

                while (pos < input.length()) {
                    char ch = input.charAt(pos);
                    width += g.measureTextWidth(Character.toString(ch));

                    // A newline ends the current line: the text before it is emitted and the
                    // newline is dropped. hasBroke stays set only if the rest still does not fit,
                    // which forces another pass.
                    if (ch == '\n') {
                        hasBroke = true;
                        if (input.length() <= pos +1 ){
                            list.add(input.substring(0,pos));
                            input = "";
                        } else {
                            String substring = input.substring(0,pos);

                            list.add(substring);
                            input = input.substring(pos + 1);
                            width = g.measureTextWidth(input);
                            if(width <= availableWidth ){
                                hasBroke = false;
                            }
                        }
                        break;
                    } else if (ch == ' ') {
                        wordPos = pos;
                        pos++;
                        continue;
                    } else if (availableWidth < width && wordPos != -1) {
                        hasBroke2 = true;
                        if (input.length() <= wordPos + 1 ){
                            list.add(input.substring(0,wordPos));
                            input = "";
                        } else {
                            list.add(input.substring(0, wordPos));
                            input = input.substring(wordPos + 1);
                            width = g.measureTextWidth(input);
                            if(width <= availableWidth ){
                                hasBroke2 = false;
                            }
                        }
                        break;
                    }

                    pos++;
                }

                // Another pass runs when a newline break still left text that does not fit, or
                // when any newline remains (10 is the code of '\n').
                if (hasBroke || input.indexOf(10) != -1) {
                    continue;
                }
                // Stop when the rest fits, or when the last pass did not break at a space; the
                // rest is then added after the loop.
                if (g.measureTextWidth(input) <= availableWidth || !hasBroke2) {
                    break;
                }
                if (input.length() == 0) {
                    return list;
                }
            }
        } else {
            while (true) {

                // width2 holds the index of the first newline, not a width.
                int width2 = input.indexOf(10);

                // A segment before a newline that fits is emitted as its own line, and the newline
                // is consumed.
                if (width2 != -1){
                    String substring = input.substring(0,width2);
                    width = g.measureTextWidth(substring);
                    if (width<= availableWidth){
                        list.add(input.substring(0,width2));
                        input = input.substring(width2+1);
                        continue;
                    }

                }

                width = g.measureTextWidth(input);

                if (width <= availableWidth) {
                    break;
                } else {
                    // pos ends up one less than the first prefix length that is too wide. With
                    // 30-pixel characters and width 100, the prefix of length 4 (120) overflows,
                    // so pos is 3 and three characters stay on this line. If no prefix overflows,
                    // pos is length - 1.
                    int pos = input.length() - 1;
                    for (int i = 1; i < input.length(); i++) {
                        if (
                                availableWidth < g.measureTextWidth(input.substring(0, i))) {
                            pos = i -1;
                            break;
                        }
                    }
                    String leftSide = input.substring(0, pos);
                    input = input.substring(pos);

                    String carriedText = input;

                    // When a second newline follows, carriedText is cut to end just after the
                    // first one, so that patterns whose .* cannot cross line breaks can still
                    // match.
                    int firstNewline = carriedText.indexOf("\n");
                    if (firstNewline != -1) {

                        int secNewline = carriedText.substring(firstNewline+1).indexOf("\n");
                        if (secNewline != -1) {
                            carriedText = carriedText.substring(0,firstNewline+1);
                        }else {
                            carriedText = input;
                        }
                    }
                    // keep ellipses and closing punctuation on the current line
                    if (carriedText.matches("^^……\n.*")){
                        leftSide = leftSide + input.substring(0, 2);
                        input = input.substring(3);
                    } else if (carriedText.matches("^……」\n.*") || carriedText.matches("^……。\n.*")) {
                        leftSide = leftSide + input.substring(0, 3);
                        input = input.substring(4);
                    } else if (carriedText.matches("^……。」\n.*")) {
                        leftSide = leftSide + input.substring(0, 4);
                        input = input.substring(5);
                    } else if (carriedText.matches("(?s)^……」.*") || carriedText.matches("(?s)^……。.*")) {
                        leftSide = leftSide + input.substring(0, 3);
                        input = input.substring(3);
                    } else if (carriedText.matches("(?s)^…….*")) {
                        leftSide = leftSide + input.substring(0, 2);
                        input = input.substring(2);
                    } else if (carriedText.matches("^\\.\\.\\.\n.*")) {
                        leftSide = leftSide + input.substring(0, 3);
                        input = input.substring(4);
                    } else if (carriedText.matches("^\\.\\.\\.[\"」”]\n.*")) {
                        leftSide = leftSide + input.substring(0, 4);
                        input = input.substring(5);
                    } else if (carriedText.matches("(?s)^\\.\\.\\.[\"」”].*")) {
                        leftSide = leftSide + input.substring(0, 4);
                        input = input.substring(4);
                    } else if (carriedText.matches("(?s)^\\.\\.\\..*")) {
                        leftSide = leftSide + input.substring(0, 3);
                        input = input.substring(3);
                    } else if (carriedText.matches("^[。、．，\\., !！?？\"][」”]\n.*")) {
                        leftSide = leftSide + input.substring(0, 2);
                        input = input.substring(3);
                    } else if (carriedText.matches("(?s)^[。、．，\\., !！?？\"][」”].*")) {
                        leftSide = leftSide + input.substring(0, 2);
                        input = input.substring(2);
                    } else if (carriedText.matches("^[。、．，\\., !！?？\"」”]\n.*")) {
                        leftSide = leftSide + input.charAt(0);
                        input = input.substring(2);
                    } else if (carriedText.matches("(?s)^[。、．，\\., !！?？\"」”].*")) {
                        leftSide = leftSide + input.charAt(0);
                        input = input.substring(1);
                    }
                    // leftSide becomes a line, and the loop measures the shortened input again.
                    list.add(leftSide);
                }
            }
        }
        list.add(input);

        return list;
    }

    /**
     * Runs the filter on the source bitmap and wraps the result in a new, fully opaque SpriteImage
     * set to the source's reported width and height.
     */
    public static SpriteImage applyFilter(SpriteImage bitmapImage, BitmapFilter bitmapFilter) {
        Bitmap apply = bitmapFilter.apply(bitmapImage.bitmap);

        SpriteImage finalBitmap = new SpriteImage();

        finalBitmap.alpha = 255;
        finalBitmap.bitmap = apply;
        finalBitmap.setSize(bitmapImage.getWidth(), bitmapImage.getHeight());

        return finalBitmap;
    }

    /**
     * position picks a bracket pair: 0 round, 1 and 2 square outside CJK but two different
     * full-width pairs in CJK, 3 angle, 4 double quotes or corner brackets, 5 single quotes or
     * white corner brackets; any other value returns input unchanged.
     */
    public static String wrapInBrackets(int position, String input) {
        boolean cjk = GameView.isCjkLanguage();
        String finalText;

        if (position == 0) {
            if (cjk) {
                finalText = NameUtil.concat("（", input, "）");
            }else {
                finalText = NameUtil.concat("(", input, ")");
            }
        } else if (position == 1) {
            if (cjk) {
                finalText = NameUtil.concat("［", input, "］");
            }else {
                finalText = NameUtil.concat("[", input, "]");
            }
        } else if (position == 2) {
            if (cjk) {
                finalText = NameUtil.concat("【", input, "】");
            }else {
                finalText = NameUtil.concat("[", input, "]");
            }
        } else if (position == 3) {
            if (cjk) {
                finalText = NameUtil.concat("＜", input, "＞");
            }else {
                finalText = NameUtil.concat("<", input, ">");
            }
        } else if (position == 4){
            if (cjk) {
                finalText = NameUtil.concat("「", input, "」");
            }else {
                finalText = NameUtil.concat("\"", input, "\"");
            }
        }else if (position == 5){
            if (cjk) {
                finalText = NameUtil.concat("『", input, "』");
            }else {
                finalText = NameUtil.concat("'", input, "'");
            }
        } else {
            finalText = input;
        }
        return finalText;
    }

    /**
     * Joins the entries with commas and no spaces: ["a", "b"] gives "a,b", and an empty list gives
     * "".
     */
    public static String joinLines(ComponentList list) {
        if (list.items.size() == 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder();

        buf.append(list.get(0));

        for (int i = 1; i < list.items.size(); i++) {
            buf.append(",");
            buf.append(list.get(i));
        }
        return buf.toString();
    }

    /**
     * Starts a VIEW intent for the URL; if no installed app can handle it,
     * ActivityNotFoundException is caught and an error dialog built from the no-browser strings is
     * shown instead.
     */
    public static void openUrl(Activity context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            String errorTitle = AppState.dialogs.getString("title_error_no_browser");
            String errorMsg = AppState.dialogs.getString("error_no_browser");
            AlertDialog2 dialog = new AlertDialog2(errorTitle, errorMsg, 13);
            dialog.show();
        }
    }

    public static void openInBrowser(String url) {
        openUrl(activity, url);
    }
}
