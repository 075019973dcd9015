/*
 * Plays out a solitaire deal by repeatedly taking the first legal move from a fixed list of move
 * kinds. Each try method performs its move at once and returns whether it moved anything. The
 * piles are mutable fields set by the caller and shared by every method. rebuildIndex fills the
 * parallel indexes, scores and cards lists that tryFlipMove and tryPlayTefuda read, so both
 * rebuild before scanning. solve loops until every foundation holds 13 cards or a position keeps
 * recurring, and it can stop after a single move.
 */
package app.calvenex;

import app.cards.Card;
import app.cards.Pile;
import app.draw.ComponentList;

/**
 * Solves a Calvenex deal by trying moves in a fixed priority order; kumifudas are the foundations,
 * bafudas the tableau, handPile the waste.
 */
public final class KoiKoiSolver {

    public boolean debug = false;

    public Pile stockPile;
    public Pile handPile;
    public ComponentList bafudas;
    public ComponentList kumifudas;

    /**
     * Holds state strings from CalvenexScene.describeState, which solve appends to so it can spot
     * a position that keeps coming back.
     */
    public ComponentList history;
    /**
     * tryPlayFromStock skips any card in this list when choosing a card for a foundation.
     */
    public ComponentList forbidden;
    /**
     * Filled by rebuildIndex: entry k of indexes, scores and cards describes the same bafuda, so
     * the three lists must always be reordered together.
     */
    public ComponentList indexes;
    public ComponentList scores;
    public ComponentList cards;

    public CalvenexScene stateEncoder;
    /**
     * Set when a pass through the stock made some move. solve clears it when the stock runs out,
     * so a pass with no moves can be detected.
     */
    public boolean moved;
    public int result;
    public int moves;
    public int depth;
    public int passes;
    public boolean flipAllowed;
    // The slot size of the piles the scene hands over
    public int cardWidth, cardHeight, cardBorder;

    /**
     * True when a may be placed on b: a ranks exactly one below b and the two differ in colour. A
     * black 6 fits on a red 7, but not on a red 8 or a black 7.
     */
    public static boolean isAdjacent(Card a, Card b) {
        if (a.rank + 1 != b.rank) {
            return false;
        }
        return (a.isRed() && b.isBlack()) || (a.isBlack() && b.isRed());
    }

    /**
     * Returns the index of the foundation that accepts card, or -1. An ace takes the lowest-index
     * empty foundation. Any other card needs a foundation whose top has the same suit and a rank
     * one lower, searched from the last index down.
     */
    public final int findPileFor(Card card) {
        int rank = card.rank;
        if (rank == 1) {
            for (int i = 0; i < kumifudas.items.size(); i++) {
                if (((Pile) kumifudas.get(i)).isEmpty()) {
                    return i;
                }
            }
        }
        for (int i = kumifudas.items.size() - 1; i >= 0; i--) {
            Pile pile = (Pile) kumifudas.get(i);
            if (pile.isEmpty()) continue;
            Card top = pile.top();
            if (top.suit == card.suit && top.rank == rank - 1) {
                return i;
            }
        }
        return -1;
    }

    // Collects index, face-down count and first face-up card of every bafuda, sorted by the face-down count.
    public final void rebuildIndex() {
        indexes.clear();
        scores.clear();
        cards.clear();
        for (int i = 0; i < bafudas.items.size(); i++) {
            indexes.add(i);
            if (((Pile) bafudas.get(i)).isEmpty()) {
                scores.add(0);
            } else {
                int score = 0;
                ComponentList list = ((Pile) bafudas.get(i)).cards;
                for (int j = 0; j < list.items.size(); j++) {
                    Card card = (Card) list.get(j);
                    if (card.faceUp) {
                        cards.add(card);
                        break;
                    }
                    score++;
                }
                scores.add(score);
            }
            // Pads cards with null for an empty pile or one with no face-up card, keeping cards
            // the same length as indexes and scores.
            while (cards.items.size() < i + 1) {
                cards.add(null);
            }
        }

        // Bubble sort on scores, moving indexes and cards in step. Ties keep their order, and each
        // pass shrinks the range until a pass swaps nothing. Scores 2,0,1 for piles 0,1,2 end as
        // 0,1,2 for piles 1,2,0.
        boolean changed = true;
        for (int n = indexes.items.size() - 1; changed; n--) {
            changed = false;
            for (int j = 0; j < n; ) {
                int a = (Integer) scores.get(j);
                int b = (Integer) scores.get(j + 1);
                if (b < a) {
                    // Inserting at j the element removed from j+1 swaps the adjacent pair.
                    scores.insert(j, scores.items.remove(j + 1));
                    indexes.insert(j, indexes.items.remove(j + 1));
                    cards.insert(j, cards.items.remove(j + 1));
                    changed = true;
                }
                j++;
            }
        }
    }

    /**
     * A foundation counts as complete at 13 cards. With no foundations at all, this returns true.
     */
    public final boolean allKumifudasDone() {
        for (int i = kumifudas.items.size() - 1; i >= 0; i--) {
            if (((Pile) kumifudas.get(i)).size() < 13) {
                return false;
            }
        }
        return true;
    }

    public final void logMove(Card a, Card b) {
        if (debug) {
            System.out.println(a.toString() + " - " + b.toString());
        }
    }

    public final void logLine(Object obj) {
        if (debug) {
            System.out.println(obj.toString());
        }
    }

    /**
     * Moves the whole face-up run of one bafuda, headed by its first face-up card, onto another
     * bafuda whose top fits it, then flips the source's top. Sources are tried from the most
     * face-down cards downwards. With collect set, piles without face-down cards are skipped,
     * since moving them would uncover nothing. Returns after the first move.
     */
    public final boolean tryFlipMove(boolean collect) {
        rebuildIndex();
        for (int i = indexes.items.size() - 1; i >= 0; i--) {
            if (collect && ((Integer) scores.get(i)) == 0) {
                continue;
            }
            int from = (Integer) indexes.get(i);
            Pile pile = (Pile) bafudas.get(from);
            if (pile.isEmpty()) continue;
            Card moving = (Card) cards.get(i);
            for (int j = indexes.items.size() - 1; j >= 0; j--) {
                int to = (Integer) indexes.get(j);
                if (from == to) continue;
                Pile dest = (Pile) bafudas.get(to);
                if (dest.isEmpty()) continue;
                if (isAdjacent(moving, dest.top())) {
                    logMove(moving, pile.top());
                    // The number of cards moved is size minus the face-down count: 7 cards with 4
                    // face down moves a run of 3.
                    dest.moveFrom(pile, pile.size() - ((Integer) scores.get(i)), true);
                    pile.flipTop(1, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves one low card to a foundation. The hand top is tried first; then, unless available is
     * set, the bafuda tops are tried by rank, lowest rank first, scanning piles left to right
     * within each rank.
     */
    public final boolean tryPlayFromStock(boolean available) {
        // A card may go up only while its rank is at most one above the smallest foundation, with
        // the cap never below 2. Foundations of 3, 5, 2 and 4 cards allow ranks up to 3; all empty
        // allows aces and twos.
        int minInSuit = 13;
        for (int i = kumifudas.items.size() - 1; i >= 0; i--) {
            int size = ((Pile) kumifudas.get(i)).size();
            if (size < minInSuit) {
                minInSuit = size;
            }
        }
        int maxRank = minInSuit + 1;
        if (2 >= maxRank) {
            maxRank = 2;
        }

        if (!handPile.isEmpty()) {
            // The hand top is the same card on every iteration, so this loop only checks its rank
            // against 1 to maxRank.
            for (int rank = 1; rank <= maxRank; rank++) {
                Card card = handPile.top();
                if (!forbidden.items.contains(card)) {
                    if (card.rank == rank) {
                        int index = findPileFor(card);
                        if (index != -1) {
                            logLine(card);
                            ((Pile) kumifudas.get(index)).moveFrom(handPile, 1, false);
                            return true;
                        }
                    }
                }
            }
        }

        if (available) return false;

        for (int rank = 1; rank <= maxRank; rank++) {
            for (int i = 0; i < bafudas.items.size(); i++) {
                Pile pile = (Pile) bafudas.get(i);
                if (pile.isEmpty()) continue;
                Card card = pile.top();
                if (forbidden.items.contains(card)) continue;
                if (card.rank == rank) {
                    int index = findPileFor(card);
                    if (index != -1) {
                        logLine(card);
                        ((Pile) kumifudas.get(index)).moveFrom(pile, 1, false);
                        pile.flipTop(1, true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Plays the hand top onto a bafuda whose top fits it. If another bafuda's first face-up card
     * fits under the hand card, that card and everything above it follow, and the source top is
     * then flipped. Targets are tried from the last index down; sources are tried in rebuildIndex
     * order, most face-down cards first.
     */
    public final boolean tryPlayTefuda(boolean collect) {
        if (handPile.isEmpty()) return false;
        rebuildIndex();
        Card card = handPile.top();
        for (int i = bafudas.items.size() - 1; i >= 0; i--) {
            Pile target = (Pile) bafudas.get(i);
            if (target.isEmpty()) continue;
            if (!isAdjacent(card, target.top())) continue;
            for (int j = indexes.items.size() - 1; j >= 0; j--) {
                int index = (Integer) indexes.get(j);
                if (index == i) continue;
                Pile source = (Pile) bafudas.get(index);
                Card pick = (Card) cards.get(j);
                if (collect && ((Integer) scores.get(j)) == 0) continue;
                // pick is null for a pile with no face-up card, so such piles never supply a run.
                if (pick == null || !isAdjacent(pick, card)) continue;
                logLine(card);
                logMove(pick, source.top());
                target.moveFrom(handPile, 1, false);
                // Counts cards from the source top down to pick, inclusive: with pick at position
                // 2 in a 5-card pile, count is 3.
                int count = 0;
                for (int k = source.size() - 1; k >= 0; k--) {
                    count++;
                    if (((Card) source.cards.get(k)).equals(pick)) {
                        break;
                    }
                }
                if (count <= source.size()) {
                    target.moveFrom(source, count, true);
                }
                source.flipTop(1, true);
                return true;
            }
            // Without collect, the hand card goes onto the first fitting target even when no run
            // follows it. With collect, the next target is tried instead.
            if (!collect) {
                target.moveFrom(handPile, 1, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 after one move when singleStep is set. Otherwise it returns 1 when all foundations
     * are full and 2 when stuck, and keeps the same value in result. Move kinds are tried in a
     * fixed order, and any success restarts from the top, so earlier kinds always take priority.
     */
    public final int solve(boolean singleStep) {
        if (allKumifudasDone()) {
            result = 1;
            return 1;
        }
        search:
        while (true) {
            if (tryPlayFromStock(false)) {
                if (allKumifudasDone()) {
                    result = 1;
                    break;
                }
                moved = true;
                if (singleStep) {
                    logLine("moveCardToKumifuda (bafuda)");
                    return 0;
                }
                continue;
            }
            if (tryFlipMove(true)) {
                moved = true;
                if (singleStep) {
                    logLine("moveBafudasToBafudas (flip)");
                    return 0;
                }
                continue;
            }
            // A king moves to an empty bafuda only when it is face up and not already at the
            // bottom of its pile, so the move leaves cards behind to uncover.
            int emptySlot = -1;
            for (int i = bafudas.items.size() - 1; i >= 0; i--) {
                if (((Pile) bafudas.get(i)).isEmpty()) {
                    emptySlot = i;
                    break;
                }
            }
            if (emptySlot != -1) {
                for (int i = bafudas.items.size() - 1; i >= 0; i--) {
                    Pile pile = (Pile) bafudas.get(i);
                    if (pile.isEmpty()) continue;
                    ComponentList cards = pile.cards;
                    for (int j = 0; j < cards.items.size(); j++) {
                        Card card = (Card) cards.get(j);
                        if (card.faceUp && j != 0 && card.rank == 13) {
                            logMove(card, pile.top());
                            ((Pile) bafudas.get(emptySlot)).moveFrom(pile, pile.size() - j, true);
                            pile.flipTop(1, true);
                            moved = true;
                            if (singleStep) {
                                logLine("moveKingToEmptyBafuda");
                                return 0;
                            }
                            continue search;
                        }
                    }
                }
            }
            if (tryFlipMove(false)) {
                moved = true;
                if (singleStep) {
                    logLine("moveBafudasToBafudas (no flip)");
                    return 0;
                }
                continue;
            }
            // Deals three cards to the hand when flipAllowed is set, otherwise one, turning them
            // face up. With an empty stock, nothing is dealt and the current hand is tried again.
            if (!stockPile.isEmpty()) {
                int count;
                if (flipAllowed) {
                    count = 3;
                } else {
                    count = 1;
                }
                handPile.moveFrom(stockPile, count, false);
                handPile.flipTop(count, true);
            }
            if (tryPlayFromStock(true)) {
                if (allKumifudasDone()) {
                    result = 1;
                    break;
                }
                moved = true;
                logLine("moveCardToKumifuda (tefuda)");
                if (singleStep) {
                    return 0;
                }
                continue;
            }
            if (tryPlayTefuda(true)) {
                moved = true;
                logLine("moveTefudaToBafudas (flip)");
                if (singleStep) {
                    return 0;
                }
                continue;
            }
            // After a pass with moves, an exhausted stock is refilled from the hand and the flag
            // is cleared, so the next pass shows whether anything still moves. While stock
            // remains, dealing simply continues.
            if (moved) {
                if (stockPile.isEmpty()) {
                    moved = false;
                    if (!handPile.isEmpty()) {
                        stockPile.moveAllFrom(handPile, false);
                        stockPile.reset();
                    }
                }
                continue;
            }
            // From here on, successful moves leave the moved flag unchanged.
            if (tryPlayTefuda(false)) {
                if (singleStep) {
                    logLine("moveTefudaToBafudas (no flip)");
                    return 0;
                }
                continue;
            }
            if (!handPile.isEmpty() && handPile.top().rank == 13) {
                for (int i = bafudas.items.size() - 1; i >= 0; i--) {
                    if (((Pile) bafudas.get(i)).isEmpty()) {
                        ((Pile) bafudas.get(i)).moveFrom(handPile, 1, false);
                        if (singleStep) {
                            logLine("moveKingToEmptyBafudaFromTefuda");
                            return 0;
                        }
                        continue search;
                    }
                }
            }
            // Unlike tryPlayFromStock, this sends the hand top to a foundation with no rank cap
            // and no forbidden check.
            int toKumi;
            if (!handPile.isEmpty() && (toKumi = findPileFor(handPile.top())) != -1) {
                ((Pile) kumifudas.get(toKumi)).moveFrom(handPile, 1, false);
                if (allKumifudasDone()) {
                    result = 1;
                    break;
                }
                logLine("moveTefudaToKumifudas");
                if (singleStep) {
                    return 0;
                }
                continue;
            }
            // Recycles the hand after a pass that moved nothing, so cycling goes on until the
            // repetition check below ends it.
            if (!moved && stockPile.isEmpty() && !handPile.isEmpty()) {
                stockPile.moveAllFrom(handPile, false);
                stockPile.reset();
            }
            // Remember every position; once one has come up four times, stop cycling through the stock.
            String state = CalvenexScene.describeState(stockPile, handPile, bafudas, kumifudas);
            // The first five states are recorded without counting.
            if (history.items.size() <= 4) {
                history.add(state);
                continue;
            }
            // Counts earlier copies of this state, stopping once four are found.
            int repeats = 0;
            for (int i = history.items.size() - 1; i >= 0; i--) {
                if (history.get(i).equals(state) && ++repeats == 4) {
                    break;
                }
            }
            if (repeats != 4) {
                history.add(state);
                continue;
            }
            // This local int shadows the moved field. It records which bafuda's top went to a
            // foundation, or -1 when none did.
            int moved = -1;
            // As a last resort, any bafuda top a foundation accepts is played, ignoring the rank
            // cap. If none fits, the search gives up.
            for (int i = bafudas.items.size() - 1; i >= 0; i--) {
                Pile pile = (Pile) bafudas.get(i);
                if (pile.isEmpty()) continue;
                toKumi = findPileFor(pile.top());
                if (toKumi != -1) {
                    logLine(pile.top());
                    ((Pile) kumifudas.get(toKumi)).moveFrom(pile, 1, false);
                    if (!pile.isEmpty() && !pile.top().faceUp) {
                        pile.flipTop(1, true);
                    }
                    moved = i;
                    break;
                }
            }
            if (moved == -1) {
                break;
            }
            if (allKumifudasDone()) {
                result = 1;
                break;
            }
            logLine("moveBafudaToKumifudas");
            if (singleStep) {
                return 0;
            }
        }
        // Only a break reaches here. A result still at 0 means the loop gave up, so 2 is reported.
        if (result == 0) {
            result = 2;
        }
        return result;
    }
}
