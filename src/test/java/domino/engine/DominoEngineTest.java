/*
 * Unit tests that drive DominoEngine through its public calls and its debug setters, which force
 * hands, stock, board ends and the current player so that each rule can be checked from a known
 * position. Most tests build an engine with a fixed seed and overwrite the state they care about.
 * They then call playTile or debugEndTurn and check the phase, the ends, the chain, the hands and
 * the drained French log lines. The last test checks DominoAiPlayer.chooseMove against hands set
 * the same way.
 */
package domino.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import domino.model.Player;
import domino.model.PlayerColor;
import domino.model.Tile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class DominoEngineTest {

    /**
     * Names run J1, J2, … and colours follow PlayerColor declaration order, so an n above the
     * number of colours throws ArrayIndexOutOfBoundsException.
     */
    private static List<Player> players(int n) {
        List<Player> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new Player("J" + (i + 1), PlayerColor.values()[i], false));
        }
        return list;
    }

    private static Tile t(int a, int b) {
        return new Tile(a, b);
    }

    /** A two-player game in progress with ends (left, right), where J1 is to play holding {@code hand}. */
    private static DominoEngine firstPlayerToPlay(int left, int right, Tile... hand) {
        // Ends, current player and J1's hand are then overwritten, so the seeded deal still shapes
        // only J2's hand and the stock.
        DominoEngine engine = new DominoEngine(players(2), 1L);
        Player p1 = engine.getPlayers().get(0);
        engine.debugForceEnds(left, right);
        engine.debugSetCurrentPlayer(p1);
        engine.debugSetHand(p1, List.of(hand));
        return engine;
    }

    @Test
    void newGameDealsSevenEachAndHighestDoubleOpens() {
        // Seeds 14, 21 and 28 give a different deal for each player count; the expected opener is
        // the best tile by rank across every hand.
        for (int n = 2; n <= 4; n++) {
            DominoEngine engine = new DominoEngine(players(n), 7L * n);
            Set<Tile> dealt = new HashSet<>();
            Tile expected = null;
            for (Player p : engine.getPlayers()) {
                assertEquals(7, p.getHand().size());
                dealt.addAll(p.getHand());
                for (Tile tile : p.getHand()) {
                    if (expected == null || rank(tile) > rank(expected)) {
                        expected = tile;
                    }
                }
            }
            // A set of 7n distinct tiles shows that no tile was dealt twice, and the stock must
            // hold the rest of the 28, e.g. 14 for two players.
            assertEquals(7 * n, dealt.size());
            assertEquals(28 - 7 * n, engine.getBoneyardSize());
            assertEquals(expected, engine.getOpeningTile());
            Player opener = engine.getCurrentPlayer();
            // Before the first tile, the opening tile is the opener's only legal move and every
            // other player has none.
            List<Move> moves = engine.getLegalMoves(opener);
            assertEquals(1, moves.size());
            assertEquals(expected, moves.get(0).getTile());
            for (Player p : engine.getPlayers()) {
                if (p != opener) {
                    assertTrue(engine.getLegalMoves(p).isEmpty());
                }
            }
            String log = String.join("\n", engine.drainLog());
            assertTrue(log.contains(opener.getName() + " doit ouvrir la partie avec le domino " + expected));
        }
    }

    /** Doubles above every other tile, then by pip sum. */
    private static int rank(Tile tile) {
        // A double scores 100 plus its value, so (0,0) at 100 still beats the best non-double,
        // (5,6) at 11.
        return tile.isDouble() ? 100 + tile.getA() : tile.pipSum();
    }

    @Test
    void openingRefusesAnotherTileThenSetsBothEnds() {
        DominoEngine engine = new DominoEngine(players(2), 1L);
        Player opener = engine.getCurrentPlayer();
        int openingIndex = opener.getHand().indexOf(engine.getOpeningTile());
        // Any index but the opening tile's: 1 when the opening tile sits at 0, otherwise 0.
        int other = openingIndex == 0 ? 1 : 0;
        assertThrows(IllegalStateException.class, () -> engine.playTile(other, End.LEFT));
        assertTrue(engine.getChain().isEmpty());
        assertEquals(7, opener.getHand().size());

        Tile opening = engine.getOpeningTile();
        // The opening tile is expected to lie as stored, A on the left and B on the right, even
        // though End.RIGHT is asked.
        engine.playTile(openingIndex, End.RIGHT);
        assertEquals(1, engine.getChain().size());
        assertEquals(opening.getA(), engine.getLeftEnd());
        assertEquals(opening.getB(), engine.getRightEnd());
        assertFalse(opener.hasTile(opening));
    }

    @Test
    void playsAtEitherEndAndRefusesAMisfitUnchanged() {
        // With ends 3 and 5, (2,3) fits on the left and is turned so its 3 meets the 3, leaving 2
        // as the new left end.
        DominoEngine engine = firstPlayerToPlay(3, 5, t(2, 3), t(5, 6), t(0, 0));
        Player p1 = engine.getPlayers().get(0);

        engine.playTile(0, End.LEFT);
        assertEquals(2, engine.getChain().get(0).getLeftValue());
        assertEquals(3, engine.getChain().get(0).getRightValue());
        assertEquals(2, engine.getLeftEnd());

        // A play passes the turn to J2, so J1 is made current again before each further move.
        engine.debugSetCurrentPlayer(p1);
        // Index 1 is now (0,0), which matches neither 2 nor 5; the refusal must leave hand, chain
        // and both ends as they were.
        assertThrows(IllegalStateException.class, () -> engine.playTile(1, End.RIGHT));
        assertEquals(List.of(t(5, 6), t(0, 0)), p1.getHand());
        assertEquals(1, engine.getChain().size());
        assertEquals(2, engine.getLeftEnd());
        assertEquals(5, engine.getRightEnd());

        // (5,6) joins on the right unturned, its 5 against the 5, which makes the right end 6.
        engine.playTile(0, End.RIGHT);
        assertEquals(2, engine.getChain().size());
        assertEquals(t(5, 6), engine.getChain().get(1).getTile());
        assertEquals(5, engine.getChain().get(1).getLeftValue());
        assertEquals(6, engine.getRightEnd());
    }

    @Test
    void nextPlayerDrawsUntilATileFitsThenPassesOnAnEmptyStock() {
        // J1's (6,5) on the left makes the ends 5 and 6; J2's (1,1) fits neither, so J2 must draw
        // until a tile fits: three draws, (6,4) kept in hand and one tile left in the stock.
        DominoEngine engine = firstPlayerToPlay(6, 6, t(6, 5), t(6, 6), t(6, 2));
        Player p1 = engine.getPlayers().get(0);
        Player p2 = engine.getPlayers().get(1);
        engine.debugSetHand(p2, List.of(t(1, 1)));
        engine.debugSetBoneyard(List.of(t(0, 1), t(6, 4), t(1, 2), t(2, 3)));
        // Drops the setup lines so that only the draw lines from this move are counted.
        engine.drainLog();

        engine.playTile(0, End.LEFT);
        assertEquals(p2, engine.getCurrentPlayer());
        assertEquals(4, p2.getHand().size());
        assertEquals(1, engine.getBoneyardSize());
        assertTrue(p2.hasTile(t(6, 4)));
        assertEquals(3, engine.drainLog().stream().filter(l -> l.startsWith("J2 pioche")).count());

        // With the stock empty and (1,1) still unplayable, J2 must pass and the turn returns to J1
        // while the phase stays TURN.
        engine.debugSetBoneyard(List.of());
        engine.debugSetHand(p2, List.of(t(1, 1)));
        engine.debugSetCurrentPlayer(p1);
        engine.playTile(0, End.RIGHT);
        assertEquals(p1, engine.getCurrentPlayer());
        assertEquals(DominoEngine.Phase.TURN, engine.getPhase());
        assertTrue(engine.drainLog().contains("J2 passe (aucun domino jouable)."));
    }

    @Test
    void blockedGameGoesToFewestPipsOrIsADraw() {
        // J1 holds 3 pips, J2 2 and J3 12, so J2 wins; in the second case J1 and J2 tie at 3.
        DominoEngine engine = blocked(List.of(t(1, 2)), List.of(t(1, 1)), List.of(t(6, 6)));
        assertEquals(DominoEngine.Phase.GAME_OVER, engine.getPhase());
        assertEquals("J2", engine.getWinner().getName());
        assertFalse(engine.isDraw());

        engine = blocked(List.of(t(1, 2)), List.of(t(1, 2)), List.of(t(6, 6)));
        assertTrue(engine.isDraw());
        assertNull(engine.getWinner());
        assertEquals(engine.getPlayers().subList(0, 2), engine.getTiedPlayers());
        assertTrue(engine.drainLog().contains("La partie est bloquée : égalité entre J1, J2."));
    }

    /**
     * Ends 0|0, an empty stock and hands without a 0 leave nobody able to play, so debugEndTurn
     * must close the game as blocked.
     */
    private static DominoEngine blocked(List<Tile> h1, List<Tile> h2, List<Tile> h3) {
        DominoEngine engine = new DominoEngine(players(3), 4L);
        List<Player> ps = engine.getPlayers();
        engine.debugSetHand(ps.get(0), h1);
        engine.debugSetHand(ps.get(1), h2);
        engine.debugSetHand(ps.get(2), h3);
        engine.debugSetBoneyard(List.of());
        engine.debugForceEnds(0, 0);
        engine.debugEndTurn();
        return engine;
    }

    @Test
    void playingTheLastTileWinsAndEndsTheGame() {
        // (3,3) on the left and then (5,5) on the right empty J1's hand; the winner stays current
        // and any further play is refused.
        DominoEngine engine = firstPlayerToPlay(3, 5, t(3, 3), t(5, 5));
        Player p1 = engine.getPlayers().get(0);
        engine.playTile(0, End.LEFT);
        engine.debugSetCurrentPlayer(p1);
        engine.playTile(0, End.RIGHT);
        assertEquals(p1, engine.getWinner());
        assertEquals(DominoEngine.Phase.GAME_OVER, engine.getPhase());
        assertEquals(p1, engine.getCurrentPlayer());
        assertThrows(IllegalStateException.class, () -> engine.playTile(0, End.LEFT));
    }

    @Test
    void computerPlaysHighestPipSumThenDoubleElseNothing() {
        // With ends 3|1, the fitting sums are 5, 7 and 6, so (1,6) is chosen; next, (1,5) and
        // (3,3) tie at 6 and the double at index 2 wins on the left 3; (4,4) fits nothing, giving
        // null.
        DominoEngine engine = new DominoEngine(players(2), 6L);
        Player p1 = engine.getPlayers().get(0);
        engine.debugForceEnds(3, 1);
        engine.debugSetHand(p1, List.of(t(3, 2), t(1, 6), t(3, 3)));
        assertEquals(t(1, 6), DominoAiPlayer.chooseMove(engine, p1).getTile());

        engine.debugSetHand(p1, List.of(t(3, 2), t(1, 5), t(3, 3)));
        Move move = DominoAiPlayer.chooseMove(engine, p1);
        assertEquals(2, move.getTileIndex());
        assertEquals(End.LEFT, move.getEnd());

        engine.debugSetHand(p1, List.of(t(4, 4)));
        assertNull(DominoAiPlayer.chooseMove(engine, p1));
    }
}
