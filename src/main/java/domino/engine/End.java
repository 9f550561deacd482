package domino.engine;

/** The end of the domino chain where a tile can be appended. */
public enum End {
    /**
     * LEFT inserts at chain index 0; RIGHT appends after the last entry.
     */
    LEFT,
    RIGHT
}
