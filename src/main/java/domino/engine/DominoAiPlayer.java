package domino.engine;

import domino.model.Player;

import java.util.List;

/**
 * Automatic "bot" player for the Dominos game.
 *
 * <p>Strategy: whenever the bot has at least one legal move, it greedily plays
 * the highest-value tile in hand (largest pip sum; double tie-break), reducing
 * its hand quickly. Among equally ranked moves the first one found is kept.</p>
 *
 * <p>When {@link DominoEngine#getLegalMoves} reports zero moves the bot
 * returns no decision.</p>
 */
public final class DominoAiPlayer {

    private DominoAiPlayer() {
        // stateless helper class
    }

    /**
     * Picks the bot's move for the current turn, or {@code null} when the bot
     * has no legal move.
     */
    public static Move chooseMove(DominoEngine engine, Player player) {
        List<Move> moves = engine.getLegalMoves(player);
        if (moves.isEmpty()) {
            return null;
        }
        // Seeding with the first move and replacing it only on a strictly better candidate keeps
        // the earliest of equal moves. A tile that fits both ends therefore goes LEFT, because
        // getLegalMoves adds LEFT before RIGHT.
        Move best = moves.get(0);
        for (Move m : moves) {
            if (isBetter(m, best)) {
                best = m;
            }
        }
        return best;
    }

    /**
     * Ranks {@code candidate} above {@code current}: higher pip sum first, then a
     * double beats a non-double, then keeps {@code current} (first-found tie).
     */
    private static boolean isBetter(Move candidate, Move current) {
        int candidateSum = candidate.getTile().pipSum();
        int currentSum = current.getTile().pipSum();
        if (candidateSum != currentSum) {
            return candidateSum > currentSum;
        }
        boolean candidateDouble = candidate.getTile().isDouble();
        boolean currentDouble = current.getTile().isDouble();
        if (candidateDouble != currentDouble) {
            return candidateDouble;
        }
        // Equal pip sum and equal double status: keep the move found first.
        return false;
    }

}
