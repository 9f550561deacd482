package domino.engine;

import domino.model.Tile;

/**
 * A tile a player can play right now : which hand tile and which end of the chain.
 * When both ends are playable, two Move entries point to the same tile.
 */
public final class Move {
    /**
     * Position in the hand when the move was computed; it stays valid only until that hand
     * changes.
     */
    private final int tileIndex;
    private final Tile tile;
    private final End end;

    public Move(int tileIndex, Tile tile, End end) {
        this.tileIndex = tileIndex;
        this.tile = tile;
        this.end = end;
    }

    public int getTileIndex() { return tileIndex; }
    public Tile getTile() { return tile; }
    public End getEnd() { return end; }
}
