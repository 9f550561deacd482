package domino.model;

/** Une tuile placée dans la chaîne, avec ses deux bouts orientés correctement. */
public final class PlacedTile {
    private final Tile tile;
    private final int leftValue;   // valeur lue sur le bout gauche
    private final int rightValue;  // valeur lue sur le bout droit

    /**
     * Orientation is up to the caller: Tile(2, 5) laid reversed gets leftValue 5 and rightValue 2.
     */
    public PlacedTile(final Tile tile, final int leftValue, final int rightValue) {
        this.tile = tile;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public Tile getTile() { return tile; }
    public int getLeftValue() { return leftValue; }
    public int getRightValue() { return rightValue; }
}
