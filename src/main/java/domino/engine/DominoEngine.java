package domino.engine;

import domino.model.PlacedTile;
import domino.model.Player;
import domino.model.Tile;
import domino.model.TileSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Pure domino game engine + state machine. Holds the full game state and
 * mutates it in response to high-level actions (playing a tile).
 * Produces a textual log via {@link #drainLog()} for screen updates.
 */
public class DominoEngine {

    /**
     * deal() takes players.size() * HAND_SIZE tiles from the full set, so the set must hold at
     * least that many or all.get throws IndexOutOfBoundsException.
     */
    private static final int HAND_SIZE = 7;

    public enum Phase { TURN, GAME_OVER }

    private final List<Player> players;
    private final List<Tile> boneyard = new ArrayList<>();
    // entry 0 is the leftmost matching tile; the last entry is the rightmost
    private final List<PlacedTile> chain = new ArrayList<>();
    private final Random random;

    // false while no tile has been played yet (the board is empty)
    private boolean chainStarted = false;
    /**
     * Both ends stay -1 until the first tile is played; getLegalMoves and playTile ignore them
     * while chainStarted is false.
     */
    private int leftEnd = -1;
    private int rightEnd = -1;
    private Tile openingTile;   // forced tile at the very first move
    private int currentPlayerIndex;
    // number of consecutive players that had to skip without any playable
    // tile ; once it reaches players.size() the game is blocked
    private int consecutivePasses = 0;
    private Phase phase = Phase.TURN;
    private Player winner;
    private boolean draw = false;
    private List<Player> tiedPlayers = Collections.emptyList();
    private final List<String> pendingLog = new ArrayList<>();

    public DominoEngine(List<Player> players, long seed) {
        this.players = new ArrayList<>(players);
        this.random = new Random(seed);
        // deal() must run first, because the opening choice scans the dealt hands.
        deal();
        chooseOpeningPlayerAndTile();
        log("Nouvelle partie de dominos avec " + players.size()
                + " joueurs. Chaque joueur reçoit " + HAND_SIZE
                + " dominos ; " + boneyard.size() + " restent dans la pioche.");
        log(players.get(currentPlayerIndex).getName()
                + " doit ouvrir la partie avec le domino " + openingTile
                + (openingTile.isDouble() ? " (double le plus fort)." : " (domino le plus fort)."));
    }

    /**
     * Shuffles the full set of tiles and deals {@link #HAND_SIZE} to each player ;
     * the remainder goes into the boneyard.
     */
    private void deal() {
        List<Tile> all = TileSet.buildFullSet();
        Collections.shuffle(all, random);
        int idx = 0;
        for (Player p : players) {
            for (int i = 0; i < HAND_SIZE; i++) {
                p.getHand().add(all.get(idx++));
            }
        }
        while (idx < all.size()) {
            boneyard.add(all.get(idx++));
        }
    }

    /**
     * The strongest double in the round goes first ; if nobody holds a
     * double, the strongest tile decides.
     */
    private void chooseOpeningPlayerAndTile() {
        Tile bestDouble = null;
        Player holder = null;
        Tile bestOverall = null;
        Player overallHolder = null;
        for (Player p : players) {
            for (Tile t : p.getHand()) {
                // The strict comparison keeps the first holder scanned when doubles tie on getA.
                if (t.isDouble() && (bestDouble == null || t.getA() > bestDouble.getA())) {
                    bestDouble = t;
                    holder = p;
                }
                // The best tile overall is tracked in the same pass but is used only when nobody
                // holds a double. Ties on pip sum keep the tile scanned first.
                if (bestOverall == null || t.pipSum() > bestOverall.pipSum()) {
                    bestOverall = t;
                    overallHolder = p;
                }
            }
        }
        if (bestDouble != null) {
            openingTile = bestDouble;
            currentPlayerIndex = players.indexOf(holder);
        } else {
            openingTile = bestOverall;
            currentPlayerIndex = players.indexOf(overallHolder);
        }
    }

    // --------------------------------------------------------------- queries

    public Phase getPhase() { return phase; }
    /**
     * Unmodifiable views of live lists; they reflect later changes, and the hands reached through
     * each Player stay mutable.
     */
    public List<Player> getPlayers() { return Collections.unmodifiableList(players); }
    public Player getCurrentPlayer() { return players.get(currentPlayerIndex); }
    public List<PlacedTile> getChain() { return Collections.unmodifiableList(chain); }
    public boolean isChainStarted() { return chainStarted; }
    public int getLeftEnd() { return leftEnd; }
    public int getRightEnd() { return rightEnd; }
    public int getBoneyardSize() { return boneyard.size(); }
    public Tile getOpeningTile() { return openingTile; }
    public Player getWinner() { return winner; }
    public boolean isDraw() { return draw; }
    /**
     * Empty unless the game ended in a blocked draw.
     */
    public List<Player> getTiedPlayers() { return tiedPlayers; }

    /**
     * Drains all log lines accumulated since the last call.
     */
    public List<String> drainLog() {
        // Copy before clearing, so the caller keeps the lines once the buffer is emptied.
        List<String> copy = new ArrayList<>(pendingLog);
        pendingLog.clear();
        return copy;
    }

    /**
     * Returns every (tile, end) combination the given player can legally
     * play right now. Empty list means the player must skip.
     */
    public List<Move> getLegalMoves(Player player) {
        List<Move> moves = new ArrayList<>();
        List<Tile> hand = player.getHand();

        if (!chainStarted) {
            // First move : only the mandatory opening tile, at the LEFT end.
            // No ambiguity since the board is empty.
            for (int i = 0; i < hand.size(); i++) {
                // Only the holder of the opening tile gets a move here; every other player gets an
                // empty list.
                if (hand.get(i).equals(openingTile)) {
                    moves.add(new Move(i, hand.get(i), End.LEFT));
                }
            }
            return moves;
        }

        for (int i = 0; i < hand.size(); i++) {
            Tile t = hand.get(i);
            // A tile that fits both ends gets two entries with the same index, one per end.
            if (t.matches(leftEnd)) {
                moves.add(new Move(i, t, End.LEFT));
            }
            if (t.matches(rightEnd)) {
                moves.add(new Move(i, t, End.RIGHT));
            }
        }
        return moves;
    }

    // ----------------------------------------------------------------- moves

    /**
     * Plays the tile at {@code tileIndex} from the current player's hand at
     * {@code end}. If the tile doesn't match the requested end the
     * move is rejected (the UI must pre-filter via {@link #getLegalMoves}).
     */
    public void playTile(int tileIndex, End end) {
        requirePhase(Phase.TURN);
        Player player = getCurrentPlayer();
        if (tileIndex < 0 || tileIndex >= player.getHand().size()) {
            throw new IllegalStateException("Domino invalide.");
        }
        Tile tile = player.getHand().get(tileIndex);

        // The opening move ignores the requested end and sets both ends from the tile.
        if (!chainStarted) {
            if (!tile.equals(openingTile)) {
                throw new IllegalStateException(
                        "Vous devez ouvrir la partie avec le domino " + openingTile + ".");
            }
            // The opening tile lies getA on the left and getB on the right, so leftEnd = A and
            // rightEnd = B.
            chain.add(new PlacedTile(tile, tile.getA(), tile.getB()));
            leftEnd = tile.getA();
            rightEnd = tile.getB();
            chainStarted = true;
            player.getHand().remove(tileIndex);
            log(player.getName() + " ouvre la partie avec " + tile + ".");
        } else {
            // Any end other than LEFT, null included, is played on the right.
            if (end == End.LEFT) {
                if (!tile.matches(leftEnd)) {
                    throw new IllegalStateException(
                            "Ce domino ne correspond pas à l'extrémité gauche (" + leftEnd + ").");
                }
                // The matching half faces the chain and the other half becomes the new end.
                // Example: leftEnd 3 and tile 5-3 give PlacedTile(5, 3), and leftEnd becomes 5.
                int newLeft = tile.otherValue(leftEnd);
                chain.add(0, new PlacedTile(tile, newLeft, leftEnd));
                leftEnd = newLeft;
            } else {
                if (!tile.matches(rightEnd)) {
                    throw new IllegalStateException(
                            "Ce domino ne correspond pas à l'extrémité droite (" + rightEnd + ").");
                }
                int newRight = tile.otherValue(rightEnd);
                chain.add(new PlacedTile(tile, rightEnd, newRight));
                rightEnd = newRight;
            }
            // Every check above runs before any mutation, so a rejected move leaves hand, chain
            // and ends unchanged.
            player.getHand().remove(tileIndex);
            log(player.getName() + " pose " + tile + " à "
                    + (end == End.LEFT ? "gauche" : "droite")
                    + " (" + player.getHand().size() + " domino(s) restant(s)).");
        }

        consecutivePasses = 0;
        // The win check comes before endTurn, so the winner stays current and the game stops
        // immediately.
        if (player.isEmpty()) {
            winner = player;
            draw = false;
            phase = Phase.GAME_OVER;
            log(player.getName() + " n'a plus de dominos et remporte la partie !");
            return;
        }
        endTurn();
    }

    // ---------------------------------------------------------------- turns

    /**
     * Moves to the next player. If they have no playable tile, they draw
     * from the boneyard until they either can play or the boneyard is
     * empty. If both conditions fail, the turn is recorded as a pass and
     * we test for the block situation (see {@link #resolveBlock()}).
     */
    private void endTurn() {
        while (true) {
            // The turn always advances at least once; with a single player it comes back to the
            // same index.
            currentPlayerIndex = (currentPlayerIndex + 1) % players.size();
            Player p = players.get(currentPlayerIndex);
            List<Move> moves = getLegalMoves(p);

            // Draw phase for the new current player
            while (moves.isEmpty() && !boneyard.isEmpty()) {
                Tile drawn = boneyard.remove(boneyard.size() - 1);
                p.getHand().add(drawn);
                log(p.getName() + " pioche un domino ("
                        + boneyard.size() + " restant(s) dans la pioche).");
                moves = getLegalMoves(p);
            }

            if (!moves.isEmpty()) {
                consecutivePasses = 0;
                return; // this player can act
            }

            consecutivePasses++;
            log(p.getName() + " passe (aucun domino jouable).");
            // Each pass either returns or raises the counter, so once the boneyard is empty this
            // loop ends after at most players.size() iterations.
            if (consecutivePasses >= players.size()) {
                resolveBlock();
                return;
            }

            // Loop again so the next player becomes "current" for drawing.
        }
    }

    /**
     * All players are stuck (boneyard empty AND every hand has no playable
     * tile). Winner = the player with the smallest total pip sum ;
     * tie → draw.
     */
    private void resolveBlock() {
        // Example: totals 12, 7, 7 give min 7 and two tied players, which is a draw.
        int min = Integer.MAX_VALUE;
        for (Player p : players) {
            int total = p.pipTotal();
            log(p.getName() + " termine avec " + total + " point(s) en main.");
            if (total < min) min = total;
        }
        List<Player> tied = new ArrayList<>();
        for (Player p : players) {
            if (p.pipTotal() == min) tied.add(p);
        }
        phase = Phase.GAME_OVER;
        if (tied.size() == 1) {
            winner = tied.get(0);
            draw = false;
            log("La partie est bloquée : " + winner.getName()
                    + " l'emporte avec le moins de points en main.");
        } else {
            // On a draw, winner is null and tiedPlayers lists everyone on the minimum.
            winner = null;
            draw = true;
            tiedPlayers = tied;
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < tied.size(); i++) {
                if (i > 0) names.append(", ");
                names.append(tied.get(i).getName());
            }
            log("La partie est bloquée : égalité entre " + names + ".");
        }
    }

    // -------------------------------------------------------------- helpers

    private void requirePhase(Phase expected) {
        if (phase != expected) {
            throw new IllegalStateException(
                    "Action impossible dans la phase " + phase + ".");
        }
    }

    private void log(String message) {
        pendingLog.add(message);
    }

    // ---- test-only accessors (package-private) -----------------------------

    void debugSetCurrentPlayer(Player p) {
        // A player missing from the list gives index -1, and getCurrentPlayer would then throw.
        this.currentPlayerIndex = players.indexOf(p);
    }

    void debugSetHand(Player p, List<Tile> tiles) {
        p.getHand().clear();
        p.getHand().addAll(tiles);
    }

    void debugSetBoneyard(List<Tile> tiles) {
        boneyard.clear();
        boneyard.addAll(tiles);
    }

    void debugForceEnds(int left, int right) {
        // Marks the chain as started without adding tiles, so the chain can stay empty while the
        // ends hold values.
        this.leftEnd = left;
        this.rightEnd = right;
        this.chainStarted = true;
    }

    void debugSetConsecutivePasses(int n) {
        this.consecutivePasses = n;
    }

    int debugGetConsecutivePasses() {
        return consecutivePasses;
    }

    void debugEndTurn() {
        endTurn();
    }

    void debugResolveBlock() {
        resolveBlock();
    }
}
