package domino.model;

import java.util.ArrayList;
import java.util.List;

/** Le jeu complet double-six : chaque paire de valeurs de 0 à 6 une seule fois, soit 28 tuiles. */
public final class TileSet {
    private TileSet() {
    }

    /** Nouvelle liste des 28 tuiles, que l'appelant peut mélanger. */
    public static List<Tile> buildFullSet() {
        final List<Tile> tiles = new ArrayList<>();
        for (int a = 0; a <= 6; a++) {
            for (int b = a; b <= 6; b++) {
                tiles.add(new Tile(a, b));
            }
        }
        return tiles;
    }
}
