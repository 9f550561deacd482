package domino.model;

import java.util.ArrayList;
import java.util.List;

/** Joueur : humain ou IA, possède une couleur et une main de tuiles. */
public class Player {
    private final String name;
    private final PlayerColor color;
    private final boolean ai;
    private final List<Tile> hand = new ArrayList<>();

    public Player(final String name, final PlayerColor color, final boolean ai) {
        this.name = name;
        this.color = color;
        this.ai = ai;
    }

    public String getName() { return name; }
    public PlayerColor getColor() { return color; }
    public boolean isAi() { return ai; }
    /**
     * The live list is returned, so callers add and remove tiles through it.
     */
    public List<Tile> getHand() { return hand; }

    public boolean hasTile(final Tile tile) {
        // Matches by value through Tile.equals, not by instance.
        return hand.contains(tile);
    }

    /** Somme des points sur les tuiles de la main. */
    public int pipTotal() {
        // An empty hand totals 0.
        int sum = 0;
        for (final Tile tile : hand) {
            sum += tile.pipSum();
        }
        return sum;
    }

    public boolean isEmpty() { return hand.isEmpty(); }
}
