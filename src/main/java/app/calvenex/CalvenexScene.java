/*
 * Runs a Klondike-style solitaire round on a 52-card deck: seven tableau piles, a stock
 * (discardPile), a fanned waste (drawPile) and four foundations built by suit from ace to king.
 * Touch handlers choose a pile and card, then either auto-move on a tap (tryAutoMove) or place the
 * card where it is released (tryDropOn). Tap moves and automatic moves go through startMove, and
 * onUpdate animates them in sub-state 2. Sub-state 1 then tries the automatic foundation moves and
 * falls back to sub-state 0, where onChangeState stores a text snapshot used for undo and retry.
 * Face-down cards chosen at deal time hand out four kinds of items when turned over. Deals depend
 * on the difficulty setting and, below level 3, are redealt until the solver returns 1.
 */
package app.calvenex;

import app.ads.AbstractGameScene;
import app.ads.CharacterNames;
import app.ads.RetryScene;

import app.cards.Card;
import app.cards.Pile;

import app.draw.AppState;
import app.draw.Button;
import app.draw.ButtonStyle;
import app.draw.Color2;
import app.draw.ComponentList;
import app.draw.GeomUtil;
import app.draw.PaintCanvas;
import app.draw.RandomSource;
import app.draw.SpriteCache;
import app.draw.SpriteImage;
import app.draw.ViewComponent;

import app.effect.ItemFlyer;
import app.game.PageSwitcherScreen;
import app.game3.GameScene;
import app.effect.Point;
import app.scene.BaseScreen;
import app.screen.GameSettingsScreen;
import app.screen.TutorialScreen;
import app.ui.widget.SelectionFrame;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Extends RetryScene; when retrying with a stored history, onEnterState reloads the first snapshot
 * instead of dealing, so the same layout is replayed.
 */
public final class CalvenexScene extends RetryScene {

    /**
     * Used only as drawPile's horizontal fan step (14 px per visible card), not for tableau
     * spacing.
     */
    public int faceUpOffset;
    /**
     * Vertical step between cards in every tableau pile and in dragged runs: 18 px.
     */
    public int faceDownOffset;

    /**
     * Border added around each pile's card area; the hit tests in onTouchDown subtract it from
     * width and height and shift down by half of it.
     */
    public int cardBorder;
    public int cardWidth;
    public int cardHeight;

    /**
     * The layout fields are set in createChildren and hold pile centres. discardPile sits at
     * foundationX/foundationY, drawPile at reserveX/reserveY, and the four foundation views start
     * at pileStartX/pileY.
     */
    public int foundationX;
    public int foundationY;

    public int reserveX;
    public int reserveY;

    public int tableauStartX;
    public int tableauY;

    public int pileStartX;
    public int pileY;

    /**
     * Rule flags are copied from settings each time state 3 is entered, so a setting changed
     * mid-round takes effect on the next entry.
     */
    public boolean autoMove;
    public boolean flip3;
    public boolean kumifudaBack;
    public boolean shuffleYamafuda;
    public boolean itemAvailable;

    /**
     * Level 0 deals with shuffleStock and level 1 with dealRandomLayout. Levels 2 and 3 shuffle
     * normally, and only level 3 skips the solver check.
     */
    public int difficultyLevel;

    /**
     * Four BafudaView piles. onUpdate treats a pile of 13 as complete and ends the round when all
     * four are.
     */
    public ComponentList foundations;
    public ComponentList tableau;

    /**
     * Template of all 52 cards. Every deal and every load starts from a reset copy of it, never
     * from the cards on the board.
     */
    public Pile deck;
    /**
     * Holds the undealt cards. A tap draws from it into drawPile, and a tap on it while empty
     * returns drawPile's cards to it.
     */
    public Pile discardPile;
    /**
     * Fan of drawn cards, at most three shown; only its top card can be picked.
     */
    public Pile drawPile;

    /**
     * Cards in flight, either following the finger during a drag or animated by onUpdate towards
     * dropTarget; null when nothing is moving.
     */
    public Pile movingPile;

    /**
     * Face-up tableau card under the touch. Dragging or auto-moving takes it together with every
     * card above it.
     */
    public Card selectedCard;
    /**
     * Face-down tableau card that was touched. It is only acted on when item 2 is selected, which
     * sends that card alone to drawPile.
     */
    public Card hoverCard;
    /**
     * Pile the touch started on. After a successful move from a tableau pile, its new top card is
     * turned face-up.
     */
    public Pile pickedPile;

    public double dragOffsetY;

    /**
     * Set once a drag passes the threshold in onTouchMoveId, so the pile is split only once per
     * gesture.
     */
    public Pile draggedPile;

    /**
     * Destination of the animated move. onUpdate measures movingPile's distance to this pile's top
     * card position.
     */
    public Pile dropTarget;

    /**
     * Serves both as the per-frame step length and as the arrival distance, so a move lands on the
     * first frame that starts within one step of the target. It is 100 normally and 20 for draws
     * from discardPile.
     */
    public double dropRadius;
    public double baseDropRadius;

    /**
     * Kind of the current pick: a face-up tableau card, or the top of a foundation. moved marks
     * moves to a foundation, which play the 'decide' sound instead of 'card'.
     */
    public boolean grabbedFaceUp;
    public boolean fromKumifuda;
    public boolean moved;

    /**
     * True while a state entry or an item tap owns the touch, so onTouchUp leaves the release
     * alone.
     */
    public boolean touchHandled;
    /**
     * Set by item 1, which can be used once per deal; resetDeal clears it, and loadState passes it
     * to the cards it restores.
     */
    public boolean revealed;
    /**
     * While true, the preparing overlay is drawn, touches are swallowed, and the item counts are
     * hidden.
     */
    public boolean suspended;
    /**
     * Flips on each automatic stock draw made while the tableau is empty, so every such draw is
     * followed by one pass that hands control back.
     */
    public boolean autoDrawn;

    /**
     * Card faces indexed [suit][rank - 1], loaded as 78x108 tiles and then resized to 64 px wide
     * in createChildren.
     */
    public SpriteImage[][] cardImages;
    public SpriteImage cardBack;

    /**
     * Snapshots from describeState. Entry 0 is the deal, the last entry is the current board, and
     * item 0 pops back one entry.
     */
    public ComponentList history;
    /**
     * Face-down tableau cards picked at deal time; turning one face-up removes it from this list
     * and sends an item.
     */
    public ComponentList heldItems;

    /**
     * Cards brought down from a foundation onto the tableau. Automatic moves skip them, so they
     * are not sent straight back. Cleared on every deal.
     */
    public ComponentList seenCards;
    /**
     * Four item buttons whose index equals the item id; onEnterState sets their visibility from
     * the item setting and the state.
     */
    public ComponentList itemSprites;
    /**
     * Owned count per item id, stored as boxed ints. Every update removes the entry and inserts
     * the new value at the same index, and resetGameState saves the list as 'item_possessions'.
     */
    public ComponentList itemCounts;

    /**
     * Non-null only while onEnterState is dealing; it is set back to null before play starts.
     */
    public KoiKoiSolver solver;

    @Override
    public final void drawGameLayer(PaintCanvas canvas) {
        drawSettingsLayer(canvas);
    }

    @Override
    public final void onLayout() {
        // Runs after the base layout so the item row is recentred near the bottom margin whenever
        // the scene size changes.
        super.onLayout();
        ViewComponent.layoutCentered(width / 2, height - bottomMargin + 14, 10, itemSprites);
    }

    @Override
    public final void createChildren() {
        // gameId selects the CharacterNames prefix used for the item icon files and the title
        // text.
        gameId = 2;
        tweetTag = "calvenex";

        faceUpOffset = 14;
        faceDownOffset = 18;
        cardBorder = 4;

        cardWidth = 68;
        // The fraction truncates to 88, so cardHeight is 92 once the 4 px border is added.
        cardHeight = (int) (88.61538461538461) + cardBorder;

        baseDropRadius = 100;

        history = new ComponentList();
        heldItems = new ComponentList();
        // The saved form is four comma-separated counts, such as '2,0,5,1'. With no save every
        // count is 0. With a short or malformed save, each missing or unparsable entry becomes 0,
        // because the index or parse error is caught item by item.
        String items = getSavedString("item_possessions", null);
        itemCounts = new ComponentList();
        if (items == null) {
            // Counting down only sets the number of zeros added: four.
            for (int i = 3; i >= 0; --i) {
                itemCounts.add(0);
            }
        } else {
            String[] parts = items.split(",");
            for (int i = 0; i < 4; ++i) {
                try {
                    itemCounts.add(Integer.parseInt(parts[i]));
                } catch (Exception e) {
                    itemCounts.add(0);
                }
            }
        }
        cardImages =
                SpriteCache.getInstance().loadTiles("cards.png", 78, 108);
        cardBack =
                new SpriteImage("card_back.png");
        deck = new Pile(cardWidth, cardHeight, cardBorder);
        // Suits 0 to 3 each get ranks 1 to 13, so the template holds 52 cards in suit-major order.
        for (int s = 0; s <= 3; ++s) {
            for (int n = 1; n <= 13; ++n) {
                Card card = new Card(s, n, cardImages[s][n - 1], cardBack);
                // Scales each face to 64 px wide while keeping its aspect ratio. A 78x108 face
                // gives a ratio of 0.8205 and a height of 88. The shared back is resized to the
                // same size on every pass.
                double resizeRatio = 64.0 / cardImages[s][n - 1].bitmap.getWidth();
                card.width =
                        (int) (cardImages[s][n - 1].bitmap.getWidth() * resizeRatio);
                card.height =
                        (int) (cardImages[s][n - 1].bitmap.getHeight() * resizeRatio);
                cardImages[s][n - 1].setSize(card.width, card.height);
                cardBack.setSize(card.width, card.height);
                deck.add(card);
            }
        }
        foundationY = 80;
        reserveY = 80;
        pileY = 80;
        // With cardHeight 92 the tableau row starts at y 202, below the top row at y 80.
        tableauY = cardHeight + 110;

        // Pile x values are centres (the hit tests subtract half the width). Adding one card width
        // before halving therefore centres the seven-column row. At width 480: (480 - 476 + 68) /
        // 2 = 36, so the row spans 2 to 478.
        tableauStartX = (width - cardWidth * 7 + cardWidth) / 2;
        pileStartX = tableauStartX;
        // drawPile takes column 5 and discardPile column 6 of the top row, to the right of the
        // foundations in columns 0 to 3.
        reserveX = tableauStartX + cardWidth * 5;
        foundationX = reserveX + cardWidth;

        discardPile = new Pile(cardWidth, cardHeight, cardBorder);
        discardPile.setPosition(foundationX, foundationY);

        drawPile = new Pile(cardWidth, cardHeight, cardBorder);
        drawPile.setPosition(reserveX, reserveY);
        // Shows the top three drawn cards fanned 14 px apart. With reverseX set, the top-card hit
        // test in onTouchDown uses no horizontal shift.
        drawPile.maxVisible = 3;
        drawPile.spreadX = faceUpOffset;
        drawPile.reverseX = true;

        seenCards = new ComponentList();

        tableau = new ComponentList();
        // Seven tableau piles at columns 0 to 6 fan downwards 18 px per card.
        for (int t = 0; t < 7; ++t) {
            Pile pile = new Pile(cardWidth, cardHeight, cardBorder);
            pile.spreadY = faceDownOffset;
            pile.reverseY = false;
            pile.setPosition(tableauStartX + cardWidth * t, tableauY);
            tableau.add(pile);
        }

        foundations = new ComponentList();
        for (int f = 0; f < 4; ++f) {
            BafudaView foundation =
                    new BafudaView(cardWidth, cardHeight, cardBorder);
            foundation.fillColor =
                    new Color2(100, 180, 100, 180);
            foundation.strokePaint =
                    new ButtonStyle(30, 0);
            foundation.setPosition(pileStartX + cardWidth * f, pileY);
            foundations.add(foundation);
        }

        itemSprites = new ComponentList();
        int[] itemIndexes = {0, 1, 2, 3};
        // Item id i uses icon 'item<i>.png' and stores i in altText, which onTouchDown parses
        // back. Buttons start hidden and are interactive only when their count is above 0.
        for (int idx = 0; idx < itemIndexes.length; idx++) {
            int i = itemIndexes[idx];
            SpriteImage itemIcon =
                    new SpriteImage(CharacterNames.prefixFor(gameId) + "item" + i + ".png");
            SelectionFrame itemSprite = new SelectionFrame(itemIcon);
            itemSprite.setInteractive(((int) itemCounts.get(idx)) > 0);
            itemSprite.setVisible(false);
            itemSprite.altText = i + "";
            itemSprites.add((Button) itemSprite);
            addActor(itemSprite);
        }
    }

    @Override
    public final void restartGame() {
        // Hides the item row before the base restart; onEnterState shows it again in the states
        // that use it.
        for (int idx = itemSprites.items.size() - 1; idx >= 0; --idx) {
            ((SelectionFrame) itemSprites.get(idx)).setVisible(false);
        }
        super.restartGame();
    }

    @Override
    public final boolean getDefaultBoolean(String key) {
        // Defaults for this game's rule switches. Any other key goes to the base class.
        if (key.equals("flip_3")) {
            return false;
        }
        if (key.equals("auto_card_move")) {
            return true;
        }
        if (key.equals("enable_kumifuda_back")) {
            return true;
        }
        if (key.equals("shuffle_yamafuda")) {
            return false;
        }
        if (key.equals("is_item_available")) {
            return true;
        }
        return super.getDefaultBoolean(key);
    }

    @Override
    public final int getDefaultInt(String key) {
        // Unknown keys default to 0 here rather than going to the base class. With the default of
        // 10, ten covered tableau cards carry items in each deal.
        if (key.equals("item_hold_card_num")) {
            return 10;
        }
        if (key.equals("difficulty")) {
            return 2;
        }
        return 0;
    }

    public final void recordHistory() {
        String state =
                describeState(discardPile, drawPile, tableau, foundations);

        // A snapshot equal to the last one is not stored, so repeated calls without a board change
        // give one entry and undo never steps to an identical board.
        if (history.items.size() <= 0 ||
                !((String) history.get(history.items.size() - 1)).equals(state)) {
            history.add(state);
        }
    }

    /**
     * Writes four labelled lines: board as Yamafuda, reserve as Tefuda, pile as Bafuda and kintai
     * as Kumifuda. Cards are joined by ',' and piles by '-'. Three piles holding one, zero and two
     * cards print as 'c1--c2,c3', so an empty pile leaves an empty segment. Callers pass stock,
     * waste, tableau and foundations in that order, and loadState reads them back in that mapping.
     */
    public static String describeState(Pile board, Pile reserve, ComponentList pile, ComponentList kintai) {
        StringBuilder sb = new StringBuilder();
        sb.append("Yamafuda ");
        for (int i = 0; i < board.size(); ++i) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(board.getCard(i).toCode());
        }
        sb.append("\nTefuda ");
        for (int i = 0; i < reserve.size(); ++i) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(reserve.getCard(i).toCode());
        }
        sb.append("\nBafuda ");
        for (int f = 0; f < pile.items.size(); ++f) {
            if (f != 0) {
                sb.append("-");
            }
            Pile foundation = (Pile) pile.get(f);
            for (int i = 0; i < foundation.size(); ++i) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(foundation.getCard(i).toCode());
            }
        }
        sb.append("\nKumifuda ");
        for (int f = 0; f < kintai.items.size(); ++f) {
            if (f != 0) {
                sb.append("-");
            }
            Pile foundation = (Pile) kintai.get(f);
            for (int i = 0; i < foundation.size(); ++i) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(foundation.getCard(i).toCode());
            }
        }
        sb.append("\n\n");
        return sb.toString();
    }

    // Bubble sort of the pile by rank
    public static void sortPile(Pile pile, boolean descending) {
        // Swaps are made by removing index i + 1 and inserting it at i. Equal ranks never swap, so
        // cards of one rank keep their order. Each pass moves the extreme card to the end, so the
        // scanned range shrinks by one.
        ComponentList cards = pile.cards;
        int last = pile.size() - 1;
        boolean swapped = true;
        while (swapped) {
            swapped = false;
            for (int i = 0; i < last; i++) {
                Card current = (Card) cards.get(i);
                Card next = (Card) cards.get(i + 1);
                // With descending false a higher card before a lower one is swapped, giving ranks
                // 1 to 13 from index 0; with descending true the order is reversed.
                if (!descending && next.rank < current.rank || descending && current.rank < next.rank) {
                    cards.insert(i, (Card) cards.items.remove(i + 1));
                    swapped = true;
                }
            }
            last--;
        }
    }

    /**
     * Takes cards off source into a new movingPile, aims it at dropTarget and switches to
     * sub-state 2, where onUpdate flies it until it lands.
     */
    public final void startMove(Pile source, Pile dropTarget, int count) {
        movingPile = new Pile(cardWidth, cardHeight, cardBorder);
        Pile beforeDrag = null;

        // A touched face-down card moves alone: it is pulled out of its place in the pile and
        // turned face-up, and count is ignored.
        if (hoverCard != null) {
            movingPile.add(hoverCard);
        } else {
            if (count <= 0) {
                beforeDrag = null;
            } else {
                // Clamps count to the pile size. Asking for 3 from a stock of 2 splits at index 0
                // and takes both cards.
                int taken = source.cards.items.size() < count ? source.cards.items.size() : count;
                beforeDrag =
                        source.splitFrom((Card) source.cards.get(source.cards.items.size() - taken));
            }
            movingPile.moveFrom(beforeDrag, count, count != 1 &&
                    source != discardPile);
        }

        // The flight starts at the source's top card position. For a face-down pick it starts
        // instead at that card's own offset within the pile.
        int startX = source.x;
        int startY = source.topY();

        if (hoverCard != null) {
            startY = source.y + source.offsetOf(hoverCard);
            source.cards.remove(hoverCard);
            hoverCard.faceUp = true;
        }

        movingPile.setPosition(startX, startY);

        dropRadius = baseDropRadius;
        // Draws from the stock move 20 px per frame instead of 100, and also land only within 20
        // px.
        if (source == discardPile) {
            dropRadius = baseDropRadius / 5;
        }

        // Per-frame velocity towards the target pile
        double angle = Math.atan2(dropTarget.topY() - (double) startY, dropTarget.x - (double) startX);
        // The velocity always has length dropRadius. For a target straight to the right the angle
        // is 0, giving velocityX 100 and velocityY 0.
        movingPile.velocityX = Math.cos(angle) * dropRadius;
        movingPile.velocityY = Math.sin(angle) * dropRadius;

        this.dropTarget = dropTarget;
        changeState(2);
    }

    /**
     * Returns true when foundations can be picked from, or when any non-empty pile has a face-down
     * bottom card. Once every pile is face-up from its bottom, onUpdate makes no automatic moves,
     * and tryAutoMove stops sending ranks 2 to 12 to foundations.
     */
    public final boolean hasOpenTableauCard() {
        if (kumifudaBack) {
            return true;
        }

        for (int t = tableau.items.size() - 1; t >= 0; --t) {
            Pile pile = (Pile) tableau.get(t);
            if (pile.isEmpty()) {
                continue;
            }

            if (!pile.getCard(0).faceUp) {
                return true;
            }
        }

        return false;
    }

    /**
     * Handles a tap: finds a legal destination for card, starts the move with startMove, and plays
     * 'no_effect' when there is none.
     */
    public final void tryAutoMove(Card card, Pile source) {
        int suit = card.suit;
        int rank = card.rank;
        boolean consumed = false;

        // An ace goes to the first empty foundation, unless it was picked from a foundation.
        if (rank == 1) {
            if (!fromKumifuda) {
                for (int f = 0; f < foundations.items.size(); ++f) {
                    Pile foundation = (Pile) foundations.get(f);
                    if (foundation.isEmpty()) {
                        consumed = true;
                        moved = true;
                        startMove(source, foundation, 1);
                        break;
                    }
                }
            }
        } else if (rank == 13) {
            // A king goes onto its suit's foundation only when the queen is on top there and the
            // king is source's top card.
            for (int i = 0; i < foundations.items.size(); ++i) {
                Pile foundation = (Pile) foundations.get(i);
                if (foundation.isEmpty()) {
                    continue;
                }

                Card top = foundation.top();
                if (top.suit == suit && top.rank == rank - 1 &&
                        card.equals(source.top())) {
                    consumed = true;
                    moved = true;
                    startMove(source, foundation, 1);
                    break;
                }
            }

            if (!consumed) {
                // Otherwise the king goes to the first empty tableau pile other than source. When
                // a face-up card was selected, the move carries it and every card above it, so a
                // king-led run moves together.
                for (int i = 0; i < tableau.items.size(); ++i) {
                    Pile pile = (Pile) tableau.get(i);
                    if (source != pile && pile.isEmpty()) {
                        consumed = true;
                        if (selectedCard == null) {
                            startMove(source, pile, 1);
                        } else {
                            int position = source.indexOf(selectedCard);

                            if (position != -1) {
                                startMove(source, pile, source.size() -
                                        position);
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // Other ranks go to a foundation only when they are source's top card and
            // hasOpenTableauCard allows it. The foundation must hold the same suit one rank lower.
            if (card.equals(source.top()) && hasOpenTableauCard()) {
                Pile foundation;
                for (int f = 0; f < foundations.items.size(); ++f) {
                    foundation = (Pile) foundations.get(f);

                    if (source != foundation && !foundation.isEmpty()) {
                        Card top = foundation.top();
                        if (top.suit == suit && top.rank == rank - 1) {
                            consumed = true;
                            moved = true;
                            int position = source.indexOf(selectedCard);

                            if (position != -1) {
                                startMove(source, foundation, source.size() -
                                        position);
                            }
                            break;
                        }
                    }
                }
            }

            if (!consumed) {
                // Next choice is a tableau pile whose top is one rank higher and of the other
                // colour: for example, a red 7 onto a black 8, together with any cards above the
                // selected one.
                for (int t = 0; t < tableau.items.size(); ++t) {
                    Pile pile = (Pile) tableau.get(t);

                    if (source != pile && !pile.isEmpty()) {
                        Card top = pile.top();

                        if (top.rank == rank + 1) {
                            if ((card.isRed() &&
                                    top.isBlack()) ||
                                    (card.isBlack() &&
                                            top.isRed())) {
                                consumed = true;
                                if (selectedCard == null) {
                                    startMove(source, pile, 1);
                                } else {
                                    int position = source.indexOf(selectedCard);

                                    if (position != -1) {
                                        startMove(source, pile, source.size() -
                                                position);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!consumed) {
            game.queueSound("no_effect");
        }
    }

    /**
     * Rebuilds the whole board from a describeState snapshot. Cards are taken from a fresh copy of
     * the deck, so each card can be placed only once.
     */
    public final void loadState(String state) {
        discardPile.clear();
        drawPile.clear();

        for (int t = tableau.items.size() - 1; t >= 0; --t) {
            Pile tableauPile = (Pile) tableau.get(t);
            tableauPile.clear();
        }

        for (int f = foundations.items.size() - 1; f >= 0; --f) {
            Pile foundation = (Pile) foundations.get(f);
            foundation.clear();
        }

        Pile reserve = deck.copy();
        reserve.reset();
        // Restored cards keep the reveal state from item 1.
        reserve.setRevealed(revealed);

        try {
            String[] lines = state.split("\n");

            for (int i = 0; i < lines.length; ++i) {
                String[] parts = lines[i].split(" ");

                // A label with no cards, such as 'Tefuda ', splits into one part because Java's
                // split drops trailing empty strings, so that pile stays empty.
                if (parts.length == 1) {
                    continue;
                }

                String cards = parts[1];
                Pile targetPile;
                if (lines[i].startsWith("Yamafuda")) {
                    targetPile = discardPile;
                } else if (lines[i].startsWith("Tefuda")) {
                    targetPile = drawPile;
                } else if (lines[i].startsWith("Bafuda")) {
                    // 'a--b' split on '-' keeps the empty middle entry, so pile indexes stay
                    // aligned and empty piles are skipped. Trailing empty piles drop out of the
                    // array, and the loop bound stops there.
                    String[] tableauCards = cards.split("-");
                    for (int i3 = 0; i3 < tableau.items.size() &&
                            i3 < tableauCards.length; ++i3) {
                        if (!tableauCards[i3].equals("")) {
                            restoreCards((Pile) tableau.get(i3), reserve,
                                    tableauCards[i3]);
                        }
                    }
                    continue;
                } else if (lines[i].startsWith("Kumifuda")) {
                    String[] foundationCards = cards.split("-");

                    for (int i2 = 0; i2 < foundations.items.size() &&
                            i2 < foundationCards.length; ++i2) {
                        if (foundationCards[i2].equals("")) {
                            continue;
                        }

                        restoreCards((Pile) foundations.get(i2), reserve,
                                foundationCards[i2]);
                    }
                    continue;
                } else {
                    continue;
                }

                restoreCards(targetPile, reserve, cards);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves the cards named in a comma list from sourcePile onto targetPile in list order, setting
     * each card's face state from its code.
     */
    public static void restoreCards(Pile targetPile, Pile sourcePile,
                                    String cards) {
        String[] cardStrings = cards.split(",");
        for (int i = 0; i < cardStrings.length; ++i) {
            String c = cardStrings[i];
            Card card = new Card();

            // A three-character code is suit, rank, face: 'H7U' becomes suit 1, rank 7, face-up.
            // Digits map to their value, and 'A', 'T', 'J', 'Q' and 'K' map to 1, 10, 11, 12 and
            // 13. Any other suit letter gives suit 0.
            if (c.length() == 3) {
                switch (c.charAt(0)) {
                    case 'C':
                        card.suit = 3;
                        break;
                    case 'J':
                        card.suit = -1;
                        break;
                    case 'S':
                        card.suit = 0;
                        break;
                    case 'H':
                        card.suit = 1;
                        break;
                    case 'D':
                        card.suit = 2;
                        break;
                    default:
                        card.suit = 0;
                }

                switch (c.charAt(1)) {
                    case 'A':
                        card.rank = 1;
                        break;
                    case 'T':
                        card.rank = 10;
                        break;
                    case 'J':
                        card.rank = 11;
                        break;
                    case 'Q':
                        card.rank = 12;
                        break;
                    case 'K':
                        card.rank = 13;
                        break;
                    default:
                        card.rank = (c.charAt(1) - '0');
                }

                card.faceUp = (c.charAt(2) == 'U');
            }

            // The match is removed from sourcePile, so a code listed twice cannot take the same
            // card twice. The second copy finds nothing and is reported.
            for (int j = sourcePile.size() - 1; j >= 0; --j) {
                Card found = sourcePile.getCard(j);

                if (found.equals(card)) {
                    sourcePile.cards.items.remove(j);
                    found.faceUp = card.faceUp;
                    targetPile.add(found);
                    card = null;
                    break;
                }
            }
            if (card != null) {
                System.out.println("Error: this card doesn't exist in the original card stock: " + card);
            }
        }
    }

    @Override
    public final void onEnterState(int newState) {
        super.onEnterState(newState);

        touchHandled = true;
        suspended = false;
        if (newState == 0) {
            // Passing true builds the fixed aces-and-twos layout and skips the history snapshot
            // and item picks.
            resetDeal(true);
        } else if (newState == 3) {
            // Clears any pick left from the previous round, then reads every rule setting once for
            // the round.
            grabbedFaceUp = false;
            fromKumifuda = false;
            selectedCard = null;
            pickedPile = null;
            draggedPile = null;
            movingPile = null;
            frameCount = 0;
            itemAvailable = getBooleanSetting("is_item_available");
            autoMove = getBooleanSetting("auto_card_move");
            flip3 = getBooleanSetting("flip_3");
            kumifudaBack = getBooleanSetting("enable_kumifuda_back");
            shuffleYamafuda = getBooleanSetting("shuffle_yamafuda");
            difficultyLevel = getIntSetting("difficulty");

            AppState.images.stop();
            AppState.images.play(getBgmName(3, null),
                    true);
            // The round timer restarts from zero; it starts running at the end of this branch.
            game.getTimer().elapsed = 0L;
            // The solver is given this scene to read settings from, and the card size for the
            // piles it creates.
            KoiKoiSolver newSolver = new KoiKoiSolver();
            newSolver.stateEncoder = this;
            newSolver.cardWidth = cardWidth;
            newSolver.cardHeight = cardHeight;
            newSolver.cardBorder = cardBorder;
            solver = newSolver;
            solver.debug = false;

            dealing:
            {
                // A new deal happens unless this is a retry with a stored history. suspended keeps
                // the preparing overlay up while the deals are redealt until solve(false) returns
                // 1.
                if (!retrying || history.items.size() == 0) {
                    suspended = true;
                    game.resetRound();
                    do {
                        resetDeal(false);

                        // At level 3 the first deal is kept. The labelled break also skips the
                        // history trim and reload below, leaving the dealt board as it is.
                        if (difficultyLevel == 3) {
                            break dealing;
                        }

                        // Load the dealt layout into the solver and clear its search state
                        solver.stockPile = discardPile.copy();
                        solver.handPile = new Pile(solver.cardWidth, solver.cardHeight, solver.cardBorder);
                        solver.bafudas = new ComponentList();
                        for (int t = 0; t < 7; t++) {
                            solver.bafudas.add(((Pile) tableau.get(t)).copy());
                        }
                        solver.kumifudas = new ComponentList();
                        for (int f = 0; f < 4; f++) {
                            solver.kumifudas.add(new Pile(solver.cardWidth, solver.cardHeight, solver.cardBorder));
                        }
                        solver.result = 0;
                        solver.moves = 0;
                        solver.history = new ComponentList();
                        solver.history.add(describeState(solver.stockPile, solver.handPile, solver.bafudas,
                                solver.kumifudas));
                        solver.cards = new ComponentList();
                        solver.indexes = new ComponentList();
                        solver.scores = new ComponentList();
                        solver.forbidden = new ComponentList();
                        solver.flipAllowed = solver.stateEncoder.getBooleanSetting("flip_3");
                    } while (solver.solve(false) != 1);
                }

                // history[0] is the deal, recorded by resetDeal or kept from the last round.
                // Trimming to it and reloading it puts the board at the start, which is how a
                // retry replays the same deal.
                String lastState = (String) history.get(0);
                history.clear();
                history.add(lastState);
                loadState(lastState);
            }
            solver = null;

            // With items turned off, every item button is unselected and the saved item selection
            // is removed.
            if (!itemAvailable) {
                for (int idx = this.itemSprites.items.size() - 1; idx >= 0;
                     --idx) {
                    SelectionFrame sprite =
                            (SelectionFrame) this.itemSprites.get(idx);
                    sprite.selected = false;
                }
                game.removeSetting(CharacterNames.prefixFor(gameId) + "save_item_selection");
                refreshHud();
            }

            game.getTimer().start();
        } else if (newState == 6 && previousState != 7) {
            // Entered once per clear (not again on the way back from the ranking). 0 when the
            // rules match the defaults checked by isSettingsUnchanged, otherwise 1.
            int clearType = !isSettingsUnchanged() ? 1 : 0;
            // The score set by onUpdate is stored together with the formatted time and the current
            // moment in milliseconds.
            int candidateScore = game.getScore();
            String timeRecord = GameScene.formatTimeWithCentiseconds(game.getTimer().elapsed);
            long recordedAt = Calendar.getInstance().getTimeInMillis();
            this.game.insertRankEntry(clearType, candidateScore, timeRecord, recordedAt);
            this.saveBoolean("cleared", true);
            refreshHud();
        }

        for (int idx = this.itemSprites.items.size() - 1; idx >= 0; --idx) {
            SelectionFrame sprite =
                    (SelectionFrame) this.itemSprites.get(idx);
            // Item buttons are shown in every state except 0 and 7, and only while items are
            // enabled.
            if (itemAvailable && newState != 0 && newState != 7) {
                sprite.setVisible(true);
            } else {
                sprite.setVisible(false);
            }
        }
    }

    @Override
    public final void onChangeState(int newState) {
        super.onChangeState(newState);

        if (state == 3) {
            if (newState == 0) {
                recordHistory();

                game.getTimer().start();
            } else if (newState == 1) {
                game.getTimer().running = false;
            }
        }
    }

    @Override
    public final void onUpdate() {
        // Only state 3 is handled here; other states use the base update. The solver check holds
        // play while a solver is set.
        if (state == 3) {
            if (solver != null) {
                return;
            }

            if (currentState == 1) {
                // Skips complete foundations. The first incomplete one leads into the automatic
                // moves and ends in changeState(0), so the clear branch below runs only when all
                // four hold 13 cards.
                for (int f = foundations.items.size() - 1; f >= 0; --f) {
                    Pile foundation =
                            (Pile) foundations.get(f);
                    if (foundation.size() == 13) {
                        continue;
                    }

                    if (autoMove) {
                        // Automatic moves reach one rank above the shortest foundation, and never
                        // below rank 2. Sizes 3, 5, 0, 2 give rank 2; sizes 4, 5, 6, 4 give rank
                        // 5.
                        int minCount = 13;
                        for (int i = foundations.items.size() - 1; i >= 0; --i)
                        {
                            Pile deck =
                                    (Pile) foundations.get(i);
                            if (deck.size() < minCount) {
                                minCount = deck.size();
                            }
                        }

                        int maxRank = minCount + 1;
                        if (2 >= maxRank) {
                            maxRank = 2;
                        }

                        // Ranks are tried from 1 upwards. For each rank the waste top is checked
                        // first, then each tableau top. The first match starts one move and
                        // returns, and landing brings the update back here for the next one.
                        for (int t = 1; t <= maxRank; ++t) {
                            if (!drawPile.isEmpty()) {
                                Card topCard = drawPile.top();
                                // Cards brought down from a foundation are left for the player to
                                // move.
                                if (seenCards.items.contains(topCard)) {
                                    continue;
                                }

                                int suit = topCard.suit;

                                if (topCard.rank == t &&
                                        hasOpenTableauCard()) {
                                    for (int i = 0; i < foundations.items.size()
                                            ; ++i) {
                                        foundation =
                                                (Pile) foundations.get(i);
                                        boolean empty = foundation.isEmpty();

                                        // Rank 1 needs an empty foundation; higher ranks need a
                                        // foundation topped by the same suit one rank lower.
                                        if (t == 1) {
                                            if (empty) {
                                                Pile source =
                                                        drawPile;
                                                startMove(source, foundation, 1);
                                                moved = true;
                                                autoDrawn =
                                                        false;
                                                changeState(2);
                                                return;
                                            }
                                        } else if (!empty) {
                                            Card ft =
                                                    foundation.top();
                                            if (ft.suit == suit &&
                                                    ft.rank == t - 1) {
                                                Pile source =
                                                        drawPile;
                                                startMove(source, foundation, 1);
                                                moved = true;
                                                autoDrawn =
                                                        false;
                                                changeState(2);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }

                            if (!hasOpenTableauCard()) {
                                continue;
                            }

                            for (int i = 0; i < tableau.items.size(); ++i) {
                                Pile tableauPile = (Pile) tableau.get(i);
                                if (tableauPile.isEmpty()) {
                                    continue;
                                }

                                Card topCard = tableauPile.top();
                                if (seenCards.items.contains(topCard)) {
                                    continue;
                                }

                                if (topCard.rank != t) {
                                    continue;
                                }

                                for (int found = 0; found < foundations.items.size(); ++found) {
                                    foundation =
                                            (Pile) foundations.get(found);
                                    boolean empty = foundation.isEmpty();

                                    if (t == 1) {
                                        if (empty) {
                                            startMove(tableauPile, foundation, 1);
                                            moved = true;
                                            // grabbedFaceUp and pickedPile let the landing turn
                                            // the pile's new top face-up and possibly send an
                                            // item.
                                            grabbedFaceUp =
                                                    true;
                                            autoDrawn =
                                                    false;
                                            pickedPile = tableauPile;
                                            changeState(2);
                                            return;
                                        }
                                        continue;
                                    }
                                    if (!empty) {
                                        Card ft =
                                                foundation.top();
                                        if (ft.suit == topCard.suit &&
                                                ft.rank == t -
                                                        1) {
                                            startMove(tableauPile, foundation, 1);
                                            moved = true;
                                            grabbedFaceUp =
                                                    true;
                                            autoDrawn =
                                                    false;
                                            pickedPile = tableauPile;
                                            changeState(2);
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        boolean existsPile = false;
                        // Checks whether every tableau pile is empty, which enables the automatic
                        // stock draws below.
                        for (int t = tableau.items.size() - 1; t >= 0; --t) {
                            Pile deck =
                                    (Pile) tableau.get(t);
                            if (deck.isEmpty()) {
                                continue;
                            }

                            existsPile = true;
                            break;
                        }

                        // With the tableau cleared, alternate between drawing from the stock and waiting
                        if (!existsPile) {
                            if (autoDrawn) {
                                autoDrawn =
                                        false;
                            } else {
                                autoDrawn = true;
                                Pile discard = discardPile;
                                Pile draw = drawPile;
                                // Draws 3 cards with flip_3 on, otherwise 1, and turns them
                                // face-up in flight.
                                int i2 = (flip3) ? 3 : 1;
                                startMove(discard, draw, i2);
                                Pile moving = movingPile;
                                moving.flipTop(i2, true);
                                changeState(2);
                                return;
                            }
                        }
                    }

                    // No automatic move applies, so control returns to the player; onChangeState
                    // stores the snapshot.
                    changeState(0);
                    return;
                }

                // The score falls 0.005 per unit of elapsed time from 3000. An elapsed value of
                // 200000 gives 2000; at 600000 or more the result is 0 or below and the score is
                // left unchanged.
                int addScore = (int) (3000 + -0.005 * game.getTimer().elapsed);
                if (addScore > 0) {
                    game.setScore(addScore);
                }
                startState(6);
            } else if (currentState == 2) {
                // Sub-state 2 compares squared distances, so no square root is needed; landing
                // happens within dropRadius of the target top.
                double x = dropTarget.x - movingPile.x;
                double y = dropTarget.topY() - movingPile.y;
                if (x * x + y * y < dropRadius * dropRadius) {
                    // A single card brought down from a foundation is marked so the automatic
                    // moves leave it alone.
                    if (fromKumifuda &&
                            movingPile.size() == 1) {
                        if (!seenCards.items.contains(movingPile.top())) {
                            seenCards.add(movingPile.top());
                        }
                    }

                    dropTarget.moveAllFrom(movingPile, true);

                    boolean revealedCard =
                            false;
                    // A move that took the last face-up card off a tableau pile turns the next
                    // card face-up, and may send the item held by that card.
                    if (grabbedFaceUp &&
                            !pickedPile.isEmpty() &&
                            !pickedPile.top().faceUp) {
                        pickedPile.flipTop(1, true);
                        spawnItemIcon(pickedPile);

                        revealedCard = true;
                    }

                    if (moved || revealedCard) {
                        game.queueSound("decide");
                    } else {
                        game.queueSound("card");
                    }

                    moved = false;
                    grabbedFaceUp =
                            false;
                    fromKumifuda =
                            false;
                    selectedCard = null;
                    hoverCard = null;
                    pickedPile = null;
                    draggedPile = null;
                    movingPile = null;
                    // Every landing goes to sub-state 1, so the automatic moves are checked after
                    // each move.
                    changeState(1);
                } else {
                    if (movingPile.velocityX != 0.0) {
                        // Positions accumulate in doubles and are truncated into x and y each
                        // frame. A 45 degree flight adds 70.71 per axis without losing the
                        // fraction.
                        movingPile.posX += movingPile.velocityX;
                        movingPile.x = (int) movingPile.posX;
                    }
                    if (movingPile.velocityY != 0.0) {
                        movingPile.posY += movingPile.velocityY;
                        movingPile.y = (int) movingPile.posY;
                    }
                }
            }
        } else {
            super.onUpdate();
        }
    }

    @Override
    public final void resetGameState() {
        // Saves the item counts as 'item_possessions' in the comma form read by createChildren.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < 4; ++i) {
            if (i != 0) {
                sb.append(",");
            }

            sb.append(itemCounts.get(i));
        }

        saveString("item_possessions", sb.toString());
        refreshHud();
    }

    /**
     * Level 0 deal, with two equally likely patterns. Both give tableau pile t exactly t + 1 cards
     * and put the rest in the stock.
     */
    public final void shuffleStock(Pile pile) {
        int howMany = AppState.sound.nextInt(2);
        if (howMany == 0) {
            // First pattern: the deck is sorted high to low, and the piles are filled in random
            // order, pile idx taking idx + 1 cards with its top turned face-up.
            sortPile(pile, true);

            List used = Collections.synchronizedList(new ArrayList());
            for (int i = tableau.items.size() - 1; i >= 0; --i) {
                used.add(i);
            }

            for (RandomSource rnd = AppState.sound; used.size() > 0; ) {
                int dstIdx = rnd.nextInt(used.size());
                int idx = (int) used.remove(dstIdx);

                Pile itemPile = (Pile) tableau.get(idx);
                itemPile.moveFrom(pile, 1 + idx, true);
                itemPile.flipTop(1, true);
            }
            discardPile.moveFrom(pile, pile.size(), true);
        } else if (howMany == 1) {
            // Second pattern: the deck is sorted low to high and dealt in rounds, one card per
            // pile, always from the low end.
            sortPile(pile, false);

            List used = Collections.synchronizedList(new ArrayList());
            RandomSource rnd = AppState.sound;
            for (int iter = tableau.items.size() - 1; iter >= 0; --iter) {
                used.clear();
                // Round sets shrink from all seven piles to only pile 6: indexes 0 to 6, then 1 to
                // 6, and finally 6 alone, for 28 cards. Each card goes under the ones already
                // there, so the first round's cards end on top. Those are the four aces and three
                // twos, in random piles.
                for (int idx = tableau.items.size() - 1; tableau.items.size() -
                        1 - iter <= idx; --idx) {
                    used.add(idx);
                }

                while (used.size() > 0) {
                    int dstIdx = rnd.nextInt(used.size());
                    int idx = (int) used.remove(dstIdx);

                    Pile dstPile = (Pile) tableau.get(idx);
                    Card card =
                            (Card) pile.cards.items.remove(0);

                    if (card != null) {
                        dstPile.cards.insert(0, card);
                    }
                }
            }
            for (int i = tableau.items.size() - 1; i >= 0; --i) {
                Pile foundation = (Pile) tableau.get(i);
                foundation.flipTop(1, true);
            }
            discardPile.moveFrom(pile, pile.size(), false);
        }
    }

    /**
     * Level 1 deal, with six equally likely patterns. Each gives pile t exactly t + 1 cards, turns
     * its top face-up, and leaves 24 cards in the stock.
     */
    public final void dealRandomLayout(Pile pile) {
        int howMany = AppState.sound.nextInt(6);
        if (howMany == 0) {
            sortPile(pile, false);
            // After the low-to-high sort, the first 24 cards are ranks 1 to 6, so the stock holds
            // every ace to six in order and the tableau gets sevens to kings.
            for (int i = 0; i < 24; ++i) {
                discardPile.add((Card) pile.cards.items.remove(0));
            }
            for (int i = 0; i < 7; ++i) {
                Pile foundation = (Pile) tableau.get(i);
                foundation.moveFrom(pile, 1 + i, false);
                foundation.flipTop(1, true);
            }
        } else if (howMany == 1) {
            sortPile(pile, false);
            int i;
            // Removing from the end sends ranks 8 to 13 to the stock. Both stock and deck are
            // shuffled, so the tableau is dealt only from ranks 1 to 7.
            for (i = 0; i < 24; ++i) {
                discardPile
                        .add((Card) pile.cards.items.remove(pile.size() -
                                1));
            }

            discardPile.shuffle();
            pile.shuffle();

            for (i = 0; i < 7; ++i) {
                Pile foundation = (Pile) tableau.get(i);
                foundation.moveFrom(pile, 1 + i, false);
                foundation.flipTop(1, true);
            }
        } else if (howMany == 2) {
            // The tableau is dealt without a prior shuffle, and each pile's own cards are
            // shuffled; the remaining 24 cards become the stock, shuffled.
            int i;
            for (i = 0; i < 7; ++i) {
                Pile foundation = (Pile) tableau.get(i);
                foundation.moveFrom(pile, 1 + i, false);
                foundation.shuffle();
                foundation.flipTop(1, true);
            }

            discardPile.moveFrom(pile, pile.size(), false);
            discardPile.shuffle();
        } else if (howMany == 3) {
            // The stock is taken first and shuffled; the tableau piles are then dealt in turn,
            // each shuffled within itself.
            discardPile.moveFrom(pile, 24, false);
            discardPile.shuffle();

            for (int i = 0; i < 7; ++i) {
                Pile foundation = (Pile) tableau.get(i);
                foundation.moveFrom(pile, 1 + i, false);
                foundation.shuffle();
                foundation.flipTop(1, true);
            }
        } else if (howMany == 4) {
            // 28 cards are set aside for the tableau and dealt without shuffling; the remaining 24
            // become the stock, shuffled.
            Pile pile2 = new Pile(cardWidth, cardHeight, cardBorder);
            pile2.moveFrom(pile, 28, false);

            discardPile.moveFrom(pile, pile.size(), false);
            discardPile.shuffle();
            pile.shuffle();

            for (int i = 0; i < 7; ++i) {
                Pile foundation = (Pile) tableau.get(i);
                foundation.moveFrom(pile2, 1 + i, false);
                foundation.flipTop(1, true);
            }
        } else if (howMany == 5) {
            // After sorting, 13 cards are set aside and 24 go to the stock, shuffled. The 13 are
            // mixed back into the remaining 15 cards and shuffled, and the tableau is dealt from
            // those 28.
            sortPile(pile, false);

            Pile pile2 = new Pile(cardWidth, cardHeight, cardBorder);
            pile2.moveFrom(pile, 13, false);
            discardPile.moveFrom(pile, 24, false);
            discardPile.shuffle();

            pile.moveFrom(pile2, pile2.size(), false);
            pile.shuffle();

            for (int i = 0; i < 7; ++i) {
                Pile foundation = (Pile) tableau.get(i);
                foundation.moveFrom(pile, 1 + i, false);
                foundation.flipTop(1, true);
            }
        }
    }

    /**
     * Clears the board and deals a new layout into it. fromHistory true builds the fixed layout
     * used in state 0 and returns early.
     */
    public final void resetDeal(boolean fromHistory) {
        if (!fromHistory) {
            suspended = true;
        }

        history.clear();

        discardPile.clear();
        drawPile.clear();

        seenCards.clear();

        for (int t = tableau.items.size() - 1; t >= 0; --t) {
            Pile foundation = (Pile) tableau.get(t);
            foundation.clear();
        }

        for (int f = foundations.items.size() - 1; f >= 0; --f) {
            Pile foundation = (Pile) foundations.get(f);
            foundation.clear();
        }

        Pile reserve = deck.copy();
        reserve.reset();
        revealed = false;
        // The fixed layout collects the four aces and the rank-2 cards of suits 0 to 2, face-up.
        // These seven cards are all the matches, so the loop stops at the seventh.
        if (fromHistory) {
            List aceAndRedTwo =
                    Collections.synchronizedList(new ArrayList());

            ComponentList cards = reserve.cards;
            for (int i = cards.items.size() - 1; i >= 0; --i) {
                Card card = (Card) cards.get(i);
                int cardNum = card.rank;
                if (cardNum == 1 || cardNum == 2) {
                    if (cardNum != 2 || card.suit != 3) {
                        card.faceUp = true;
                        aceAndRedTwo
                                .add((Card) cards.items.remove(i));
                        if (aceAndRedTwo.size() == 7) {
                            break;
                        }
                    }
                }
            }

            // Piles 1 to 6 get 1 to 6 cards from the reserve, and pile 0 gets none.
            for (int i = 1; i < 7; ++i) {
                Pile tableauPile = (Pile) tableau.get(i);
                tableauPile.moveFrom(reserve, i, false);
            }

            for (int i = aceAndRedTwo.size() - 1; i >= 0; --i) {
                Card card =
                        null;
                try {
                    card = (Card) aceAndRedTwo.get(i);
                } catch (Exception e) {
                }

                int t = card.rank;
                int s = card.suit;

                // Aces go onto piles 0 to 3 by suit, and twos onto piles 4 to 6 by suit, so each
                // pile ends with one face-up card.
                switch (t) {
                    case 1:
                        switch (s) {
                            case 0:
                                ((Pile) tableau.get(0)).add(card);
                                continue;
                            case 1:
                                ((Pile) tableau.get(1)).add(card);
                                continue;
                            case 2:
                                ((Pile) tableau.get(2)).add(card);
                                continue;
                            case 3:
                                ((Pile) tableau.get(3)).add(card);
                                continue;
                        }
                        continue;
                    case 2:
                        switch (s) {
                            case 0:
                                ((Pile) tableau.get(4)).add(card);
                                continue;
                            case 1:
                                ((Pile) tableau.get(5)).add(card);
                                continue;
                            case 2:
                                ((Pile) tableau.get(6)).add(card);
                                continue;
                        }
                        continue;
                }
            }

            // The return comes before the try block, so the fixed layout stores no history and
            // chooses no item cards.
            discardPile.moveFrom(reserve, reserve.size(), false);
            suspended = false;
            return;
        }
        try {
            int dials = difficultyLevel;

            // Each difficulty level picks a different way to deal the reserve onto the board.
            if (dials == 0) {
                shuffleStock(reserve);
            } else if (dials == 1) {
                dealRandomLayout(reserve);
            } else if (dials == 2 || dials == 3) {
                reserve.shuffle();

                for (int i = 0; i < 7; ++i) {
                    Pile tableauPile =
                            (Pile) tableau.get(i);
                    tableauPile.moveFrom(reserve, i + 1, false);
                    tableauPile.flipTop(1, true);
                }
                discardPile.moveFrom(reserve, reserve.size(), false);
            }
        } finally {
            ((SelectionFrame) itemSprites.get(1)).setInteractive(((int)
                    itemCounts.get(1)) > 0);

            // This snapshot becomes history[0], which onEnterState reloads as the start of the
            // round.
            recordHistory();

            // Pick random face-down tableau cards that give an item when turned over
            List pickedCards = Collections.synchronizedList(new ArrayList());
            for (int t = tableau.items.size() - 1; t >= 0; --t) {
                Pile pile = (Pile) tableau.get(t);
                // Index size - 2 down to 0 covers every card below each pile's top. With piles of
                // 1 to 7 cards that is 21 candidates.
                for (int i = pile.size() - 2; i >= 0; --i) {
                    pickedCards.add(pile.getCard(i));
                }
            }
            heldItems.clear();

            int n = getIntSetting("item_hold_card_num");
            RandomSource rnd = AppState.sound;
            // Draws item_hold_card_num cards at random without replacement.
            for (int iter = n - 1; iter >= 0; --iter) {
                heldItems.add((Card) pickedCards.remove(rnd.nextInt(pickedCards
                        .size())));
            }

            suspended = false;
        }
    }

    /**
     * If source's new top card was chosen to carry an item, the item is taken off that card and an
     * icon flies from it to that item's button.
     */
    public final void spawnItemIcon(Pile source) {
        if (heldItems.items.contains(source.top())) {
            heldItems.remove(source.top());

            int idx;
            // A roll of 0 to 99 gives item 0 at 40%, item 2 at 30%, and items 3 and 1 at 15% each.
            int i = AppState.sound.nextInt(100);
            if (i < 40) {
                idx = 0;
            } else if (i < 70) {
                idx = 2;
            } else if (i < 85) {
                idx = 3;
            } else {
                idx = 1;
            }

            int x = source.x;
            // The flight starts halfway down the top card, at its offset in the fan.
            int y = source.y + source.offsetOf(source.top());
            y += cardHeight / 2;

            ItemFlyer flyer = new ItemFlyer(x, y, idx);
            SpriteImage image =
                    new SpriteImage(CharacterNames.prefixFor(flyer.owner.gameId) + "item" + idx + ".png");
            image.setSize(40, 40);
            flyer.sprite = image;

            Button destination = (Button) itemSprites.get(idx);
            // The flight aims at the centre of the button whose index equals the item id, at speed
            // 1.
            int toX = destination.getX() + destination.getWidth() / 2;
            int toY = destination.getY() + destination.getHeight() / 2;

            flyer.targetX = (toX);
            flyer.targetY = (toY);
            flyer.speed = (1.0);
            flyer.setVelocity(flyer.angleTo(toX, toY), flyer.speed);

            game.addItem(flyer);
        }
    }

    @Override
    public final void drawGame(PaintCanvas canvas) {
        // Nothing is drawn over the board in state 0; in state 7 only the clock is drawn.
        if (state == 0) {
            return;
        }

        if (showTime) {
            boolean drawCentiSec = showTimeMillisec;
            String elapsedTime = (drawCentiSec) ?
                    GameScene.formatTimeWithCentiseconds(game.getTimer().elapsed) :
                    GameScene.formatTimeMinutes(game.getTimer().elapsed);
            canvas.applyEffect(smallFont);
            // The clock is right-aligned 10 px from the edge, with centiseconds when that option
            // is on.
            int timeX = width - canvas.measureTextWidth(elapsedTime) - 10;
            canvas.drawOutlinedTextAt(elapsedTime, timeX, 30,
                    Color2.WHITE, Color2.DARK_GRAY, 2);
        }

        if (state == 7) {
            return;
        }

        if (this.itemSprites.items.size() > 0 && !suspended) {
            canvas.applyColor(Color2.WHITE);
            canvas.applyEffect(CharacterNames.labelStyle);
            for (int idx = this.itemSprites.items.size() - 1; idx >= 0; --idx)
            {
                String num = "x " + this.itemCounts.get(idx);
                Button sprite = (Button) this.itemSprites.get(idx);
                // Each count such as 'x 3' is right-aligned with its button and written just below
                // it.
                int textX = sprite.getX() + sprite.getWidth() -
                        canvas.measureTextWidth(num);
                int textY = sprite.getY() + sprite.getHeight() +
                        canvas.getAscent();
                canvas.drawTextAt(num, textX, textY);
            }
        }

        // With items off, the buttons are drawn here and a highlight from the first to the last
        // button is drawn over them.
        if (!itemAvailable && !suspended) {
            for (int idx = this.itemSprites.items.size() - 1; idx >= 0;
                 --idx) {
                SelectionFrame sprite =
                        (SelectionFrame) this.itemSprites.get(idx);
                sprite.draw(canvas);
            }
            AbstractGameScene.drawHighlight(canvas,
                    (Button) this.itemSprites.get(0),
                    (Button) this.itemSprites.get(this.itemSprites.items.size() - 1));
        }
    }

    @Override
    public final BaseScreen createSubScene() {
        // The help screen for this scene is a freshly initialised tutorial.
        BaseScreen scene = new TutorialScreen();
        scene.init();
        return scene;
    }

    @Override
    public final PageSwitcherScreen createPauseMenu() {
        // Page 1 of the base pause menu is replaced by this game's settings screen, and the menu
        // opens on page 0.
        PageSwitcherScreen menu = super.createPauseMenu();
        BaseScreen settings = new GameSettingsScreen(this);
        settings.init();
        menu.replacePage(1, settings);
        menu.setCurrentChild(0);

        return menu;
    }

    /**
     * Adds one to the count for item idx, re-enables its button when it was at 0, and plays a
     * pickup effect at the button centre.
     */
    @Override
    public final void onRetryChoice(int idx) {
        int num = (int) this.itemCounts.items.remove(idx);
        Button sprite = (Button) this.itemSprites.get(idx);
        // Item 1 stays disabled after it has been used in this deal, even when another one
        // arrives.
        if (num == 0 && (idx != 1 || !revealed)) {
            sprite.setInteractive(true);
        }

        this.itemCounts.insert(idx, num + 1);
        int sx = sprite.getX() + sprite.getWidth() / 2;
        int sy = sprite.getY() + sprite.getHeight() / 2;
        Point itemPoint = new Point(sx, sy);
        game.addEffect(itemPoint);
        this.game.queueSound("get_item");
    }

    @Override
    public final boolean isSettingsUnchanged() {
        return getIntSetting("difficulty") >= 2 &&
                isBooleanSettingSame("flip_3") &&
                isBooleanSettingSame("auto_card_move") &&
                isBooleanSettingSame("shuffle_yamafuda") &&
                isIntSettingSame("item_hold_card_num");
    }

    @Override
    public final void drawSettingsLayer(PaintCanvas canvas) {
        int i;

        for (i = 0; i < foundations.items.size(); ++i) {
            Pile foundation = (Pile) foundations.get(i);
            foundation.draw(canvas);
        }

        drawPile.draw(canvas);
        discardPile.draw(canvas);

        for (i = 0; i < tableau.items.size(); ++i) {
            Pile foundation = (Pile) tableau.get(i);
            foundation.draw(canvas);
        }

        if (movingPile != null) {
            movingPile.draw(canvas);
        }

        if (suspended) {
            drawPreparing(canvas);
        }
    }

    @Override
    public final void drawTitle(PaintCanvas canvas) {
        drawSettingsLayer(canvas);

        if (suspended) {
            return;
        }

        canvas.applyColor(Color2.withAlpha(CharacterNames.backgroundColor, 220));
        canvas.applyEffect(titleFont);
        String title =
                AppState.dialogs.getText(CharacterNames.prefixFor(gameId) + "title");
        // The title backing band is 120 px wider than the text and 40 px taller than the font,
        // centred one third of the way down.
        int titleWidth = canvas.measureTextWidth(title) + 120;
        int titleHeight = titleFont.textStyle.textSize + 40;
        canvas.fillRect(width / 2 - titleWidth / 2,
                height / 3 - titleHeight / 2,
                titleWidth, titleHeight);

        super.drawTitle(canvas);
    }

    @Override
    public final void drawBackground(PaintCanvas canvas) {
        canvas.applyColor(CharacterNames.backgroundColor);
        // One extra pixel on each side covers the whole canvas.
        canvas.fillRect(0, 0, width + 1, height + 1);
    }

    @Override
    public final boolean onTouchMoveId(double x, double y, int id) {
        super.onTouchMoveId(x, y, id);

        if (state != 3 || currentState != 0) {
            return false;
        }
        if (pickedPile == null) {
            return false;
        }

        if (draggedPile == null) {
            double moveX = GeomUtil.abs(x - pressX);
            double moveY = GeomUtil.abs(y - pressY);

            final int DELTA_RADIUS = 5;
            // Both axes must move more than 5 px, so a purely horizontal or vertical slide does
            // not start a drag.
            if (DELTA_RADIUS < moveX && DELTA_RADIUS < moveY) {
                if (selectedCard == null) {
                    // The stock cannot be dragged; a release on it is handled as a tap.
                    if (pickedPile == discardPile) {
                        return false;
                    }

                    movingPile = pickedPile.splitFrom(pickedPile.top());
                    // A single card is held by its middle, 46 px up; a run is held 8 px above its
                    // top edge.
                    dragOffsetY = (movingPile.size() != 1) ? (-cardBorder * 2) :
                            (-cardHeight / 2);
                } else {
                    movingPile = pickedPile.splitFrom(selectedCard);
                    dragOffsetY = (movingPile.size() != 1) ? (-cardBorder * 2) :
                            (-cardHeight / 2);
                }

                movingPile.spreadY = faceDownOffset;
                movingPile.reverseY = false;
                draggedPile = pickedPile;
            } else {
                return false;
            }
        }

        movingPile.setPosition(touchX, touchY + dragOffsetY);

        return true;
    }

    /**
     * Places a released drag where the pointer is. Foundations are hit-tested before tableau
     * piles. Dropping onto the pile the cards came from counts as no move.
     */
    public final boolean tryDropOn(Card card, double x, double y, Pile source) {
        Pile target = null;
        boolean direct = false;

        for (int f = foundations.items.size() - 1; f >= 0; --f) {
            Pile foundation = (Pile) foundations.get(f);
            if (foundation.contains(x, y)) {
                // source is the moving pile here, so a run of more than one card cannot go onto a
                // foundation.
                if (source.size() != 1) {
                    game.queueSound("no_effect");
                    return false;
                }
                target = foundation;
                direct = true;
                break;
            }
        }

        if (!direct) {
            for (int t = tableau.items.size() - 1; t >= 0; --t) {
                Pile pile = (Pile) tableau.get(t);
                if (pile.contains(x, y)) {
                    target = pile;
                    break;
                }
            }
        }

        if (target == null || target == pickedPile) {
            return false;
        }

        int suit = card.suit;
        int rank = card.rank;
        boolean droppedToFoundation = false;
        boolean droppedToTableau = false;

        if (direct) {
            if (rank == 1) {
                if (target.isEmpty()) {
                    target.moveFrom(source, 1, false);
                    // An ace moved between foundations counts as a tableau drop, so it plays
                    // 'card' instead of 'decide'.
                    if (fromKumifuda) {
                        droppedToTableau = true;
                    } else {
                        droppedToFoundation = true;
                    }
                }
            } else if (!target.isEmpty()) {
                Card top = target.top();
                if (top.suit == suit &&
                        top.rank == rank - 1) {
                    target.moveFrom(source, 1, false);

                    droppedToFoundation = true;
                }
            }
        } else {
            // A king, alone or leading a run, fills an empty pile. Other cards need a top one rank
            // higher in the other colour: a black 9 onto a red 10.
            if (rank == 13) {
                if (target.isEmpty()) {
                    target.moveAllFrom(source, true);
                    droppedToTableau = true;
                }
            } else if (!target.isEmpty()) {
                Card top = target.top();

                if (top.rank == rank + 1 &&
                        ((card.isRed() &&
                                top.isBlack()) ||
                                (card.isBlack() &&
                                        top.isRed()))) {
                    target.moveAllFrom(source, true);

                    droppedToTableau = true;
                }
            }

            // The moving pile is empty by now, so the card itself is checked: one card come down
            // from a foundation is marked, so auto-move will not send it straight back.
            if (droppedToTableau && fromKumifuda &&
                    target.top() == card) {
                if (!seenCards.items.contains(card)) {
                    seenCards.add(card);
                }
            }
        }

        if (droppedToFoundation) {
            // The sound tells the three outcomes apart, and the return value tells the caller
            // whether to put the cards back.
            game.queueSound("decide");
        } else if (droppedToTableau) {
            game.queueSound("card");
        } else {
            game.queueSound("no_effect");
        }

        return droppedToTableau || droppedToFoundation;
    }

    @Override
    public final boolean onTouchDown(double x, double y, int id) {
        if (super.onTouchDown(x, y, id)) {
            return true;
        }
        if (suspended) {
            return true;
        }

        if (state == 3 && currentState == 0) {
            // A second pointer prints the current layout
            if (id == 2 && history.items.size() > 0) {
                System.out.println((String) history.get(history.items.size() - 1));
                return true;
            }

            if (solver != null) {
                // Each tap advances the solver by one step. A result of 2 or 1 ends it with a
                // message; any other result keeps it running.
                int result = solver.solve(true);
                if (result == 2) {
                    solver = null;
                    System.out.println("cannot clear!");
                } else {
                    if (result != 1) {
                        return true;
                    }
                    solver = null;
                    System.out.println("win!");
                }
                return true;
            }

            // Stays true when an item handles this touch, so onTouchUp ignores the release.
            touchHandled = true;
            if (itemAvailable) {
                for (int idx = itemSprites.items.size() - 1; idx >= 0; --idx) {
                    SelectionFrame item = (SelectionFrame) itemSprites.get(idx);
                    if (!item.checkHit(x, y, true, false)) {
                        continue;
                    }

                    int itemId = Integer.parseInt(item.altText);
                    if (itemId == 0) {
                        // Undo: drop the latest state and restore the previous one
                        if (1 >= history.items.size()) {
                            // Undo needs a snapshot before the current one; with only the deal
                            // left, it beeps and keeps the item.
                            game.queueSound("beep");
                            return false;
                        }
                        history.removeAt(history.items.size() - 1);
                        loadState((String) history.get(history.items.size() - 1));
                    } else if (itemId == 1) {
                        // Reveal works once per deal, and it applies to every pile, including the
                        // stock.
                        if (revealed) {
                            game.queueSound("beep");
                            return false;
                        }
                        revealed = true;
                        discardPile.setRevealed(true);
                        drawPile.setRevealed(true);
                        for (int f = foundations.items.size() - 1; f >= 0; --f) {
                            ((Pile) foundations.get(f)).setRevealed(true);
                        }
                        for (int t = tableau.items.size() - 1; t >= 0; --t) {
                            ((Pile) tableau.get(t)).setRevealed(true);
                        }
                        item.setInteractive(false);
                    } else if (itemId == 2) {
                        // Item 2 is only toggled here; a count is used when a face-down card is
                        // released while it is selected.
                        item.selected ^= true;
                    } else if (itemId == 3) {
                        // Reshuffle the face-down cards of the tableau
                        int[] hiddenCounts = new int[tableau.items.size()];
                        ComponentList hidden = new ComponentList();
                        for (int t = tableau.items.size() - 1; t >= 0; --t) {
                            Pile pile = (Pile) tableau.get(t);
                            // Each pile gets back as many face-down cards as it gave; its face-up
                            // run stays in place.
                            while (hiddenCounts[t] < pile.size() && !((Card) pile.cards.get(hiddenCounts[t])).faceUp) {
                                hiddenCounts[t]++;
                            }
                            for (int i = hiddenCounts[t] - 1; i >= 0; --i) {
                                hidden.add((Card) pile.cards.items.remove(0));
                            }
                        }
                        // Each pile takes back hiddenCounts[t] cards, drawn at random from the
                        // pool and inserted at the bottom. Every pile therefore keeps its number
                        // of covered cards.
                        ComponentList shuffled = GeomUtil.reversePath(hidden);
                        RandomSource rnd = AppState.sound;
                        for (int t = tableau.items.size() - 1; t >= 0; --t) {
                            Pile pile = (Pile) tableau.get(t);
                            for (int i = hiddenCounts[t] - 1; i >= 0; --i) {
                                List remaining = shuffled.items;
                                pile.cards.insert(0, (Card) remaining.remove(rnd.nextInt(remaining.size())));
                            }
                        }
                        // The reshuffled board is stored, so undo can return to the layout before
                        // it.
                        recordHistory();
                    }

                    // Every item except 2 uses one count here and turns its button off at 0.
                    if (itemId != 2) {
                        int left = (int) itemCounts.items.remove(idx) - 1;
                        itemCounts.insert(idx, left);
                        if (left == 0) {
                            item.setInteractive(false);
                        }
                    }
                    game.queueSound("set");
                    return true;
                }
            }
            touchHandled = false;

            if (discardPile.contains(x, y)) {
                pickedPile = discardPile;
            } else {
                if (drawPile.size() > 0) {
                    // Only the top card of the fanned waste pile can be picked
                    int shiftX;
                    // With reverseX set, as createChildren does, the shift is 0 and only the
                    // pile's own slot is hit-tested.
                    if (drawPile.spreadX != 0 && !drawPile.reverseX) {
                        int max = drawPile.maxVisible;
                        shiftX = ((max == 0 || drawPile.cards.items.size() < max
                                ? drawPile.cards.items.size() : max) - 1) * drawPile.spreadX;
                    } else {
                        shiftX = 0;
                    }
                    int shiftY;
                    if (drawPile.spreadY != 0 && !drawPile.reverseY) {
                        int max = drawPile.maxVisible;
                        shiftY = ((max == 0 || drawPile.cards.items.size() < max
                                ? drawPile.cards.items.size() : max) - 1) * drawPile.spreadY;
                    } else {
                        shiftY = 0;
                    }
                    int border = drawPile.border;
                    int areaWidth = drawPile.width - border;
                    int areaHeight = drawPile.height - border;
                    double hitLeft = drawPile.posX - areaWidth / 2 + shiftX;
                    double hitTop = drawPile.posY + border / 2 + shiftY;
                    if (hitLeft <= x && x <= hitLeft + areaWidth && hitTop <= y && y <= hitTop + areaHeight) {
                        // Returns false so the touch stays unconsumed even though the waste was
                        // picked.
                        pickedPile = drawPile;
                        return false;
                    }
                }

                for (int t = tableau.items.size() - 1; t >= 0; --t) {
                    Pile pile = (Pile) tableau.get(t);
                    if (pile.isEmpty()) {
                        continue;
                    }

                    // maxVisible 0 means every card is drawn; otherwise only the top maxVisible
                    // cards can be hit.
                    int visible = pile.maxVisible;
                    if (visible == 0 || pile.cards.items.size() < visible) {
                        visible = pile.cards.items.size();
                    }
                    int spanX;
                    int shiftX;
                    if (pile.spreadX != 0) {
                        spanX = (visible - 1) * pile.spreadX;
                        shiftX = pile.reverseX ? -spanX : 0;
                    } else {
                        shiftX = 0;
                        spanX = 0;
                    }
                    int spanY;
                    int shiftY;
                    if (pile.spreadY != 0) {
                        spanY = (visible - 1) * pile.spreadY;
                        shiftY = pile.reverseY ? -spanY : 0;
                    } else {
                        shiftY = 0;
                        spanY = 0;
                    }
                    int border = pile.border;
                    int areaWidth = pile.width - border;
                    int areaHeight = pile.height - border;

                    // Walk from the top card down, testing each visible card's area
                    double right = pile.posX - areaWidth / 2 + shiftX + (double) areaWidth + spanX;
                    double bottom = pile.posY + border / 2 + shiftY + (double) areaHeight + spanY;
                    Card hit = null;
                    // Starts at the top card and steps back one spread per card. For five cards
                    // with spreadY 18 the top card's area ends 72 px below the bottom card's, and
                    // each step moves up 18 px.
                    for (int i = 0; i < visible; i++) {
                        if (right - areaWidth <= x && x <= right && bottom - areaHeight <= y && y <= bottom) {
                            hit = (Card) pile.cards.get(pile.cards.items.size() - 1 - i);
                            break;
                        }
                        right -= (double) pile.spreadX;
                        bottom -= (double) pile.spreadY;
                    }

                    if (hit != null) {
                        // A face-up hit selects that card and the ones above it; a face-down hit
                        // is kept only for item 2.
                        if (hit.faceUp) {
                            grabbedFaceUp = true;
                            selectedCard = hit;
                            pickedPile = pile;
                        } else {
                            hoverCard = hit;
                        }
                        return true;
                    }
                }

                // Foundation tops can be picked only when enable_kumifuda_back is on.
                if (kumifudaBack) {
                    for (int f = foundations.items.size() - 1; f >= 0; --f) {
                        Pile foundation = (Pile) foundations.get(f);
                        if (!foundation.isEmpty() && foundation.contains(x, y)) {
                            fromKumifuda = true;
                            pickedPile = foundation;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final boolean onTouchUp(double x, double y, int id) {
        if (super.onTouchUp(x, y, id)) {
            return true;
        }

        if (state == 3 && currentState == 0 && !touchHandled) {
            // movingPile is set only by a drag, so a non-null value means this release ends a
            // drag.
            boolean ctrl = (movingPile != null);

            SelectionFrame autoFrame = (SelectionFrame) itemSprites.get(2);
            // With item 2 selected, the touched face-down card flies to the waste and one count is
            // used. At 0 the item is also unselected.
            if (hoverCard != null && autoFrame.selected) {
                for (int tmpIndex = tableau.items.size() - 1; tmpIndex >= 0;
                     --tmpIndex) {
                    Pile pile = (Pile) tableau.get(tmpIndex);

                    int tableauIdx = pile.indexOf(hoverCard);
                    if (tableauIdx != -1) {
                        Pile tableauPile = (Pile) tableau.get(tmpIndex);
                        startMove(tableauPile, drawPile, 1);

                        int num2 = (int)
                                this.itemCounts.items.remove(2);
                        this.itemCounts.insert(2, num2 - 1);
                        if (num2 - 1 == 0) {
                            autoFrame.selected = false;
                            autoFrame.setInteractive(false);
                        }
                    }
                }
            } else if (pickedPile == discardPile) {
                if (!ctrl) {
                    // Tapping the empty stock moves the whole waste back, optionally shuffled;
                    // otherwise the tap draws 1 or 3 cards face-up.
                    if (discardPile.size() == 0) {
                        if (drawPile.size() > 0) {
                            discardPile.moveAllFrom(drawPile, false);
                            discardPile.reset();

                            if (shuffleYamafuda) {
                                discardPile.shuffle();
                            }

                            game.queueSound("card");
                        }
                    } else {
                        int i = (flip3) ? 3 : 1;
                        startMove(discardPile, drawPile, i);
                        movingPile.flipTop(i, true);
                    }
                }
            } else if (pickedPile == drawPile) {
                if (!ctrl) {
                    selectedCard = drawPile.top();
                    tryAutoMove(drawPile.top(), drawPile);
                } else if (!tryDropOn(movingPile.top(), x, y, movingPile)) {
                    drawPile.moveAllFrom(movingPile, false);
                }
            } else if (grabbedFaceUp) {
                if (!ctrl) {
                    // A successful drag turns the uncovered card face-up here, because tryDropOn
                    // moves cards directly without the landing step in onUpdate.
                    tryAutoMove(selectedCard, pickedPile);
                } else if (!tryDropOn(selectedCard, x, y, movingPile)) {
                    pickedPile.moveAllFrom(movingPile, true);
                } else if (!pickedPile.isEmpty() &&
                        !pickedPile.top().faceUp) {
                    pickedPile.flipTop(1, true);
                    spawnItemIcon(pickedPile);

                    game.queueSound("decide");
                }
            } else if (fromKumifuda) {
                // Foundation tops auto-move on a tap; a failed drop returns them to their
                // foundation.
                if (!ctrl) {
                    tryAutoMove(pickedPile.top(), pickedPile);
                } else if (!tryDropOn(movingPile.top(), x, y, movingPile)) {
                    pickedPile.moveAllFrom(movingPile, false);
                }
            }

            // With no animation started, the gesture is over and every pick field is cleared here.
            // When startMove did begin a flight, onUpdate clears them on landing.
            if (currentState != 2) {
                moved = false;
                grabbedFaceUp = false;
                fromKumifuda = false;
                selectedCard = null;
                hoverCard = null;
                pickedPile = null;
                draggedPile = null;
                movingPile = null;
                pendingSwitch = 1;
            }

            return true;
        }

        return false;
    }
}
