package domino.model;

/** Une tuile de domino : deux valeurs, la plus petite rangée dans a. */
public final class Tile {
    private final int a;
    private final int b;

    /**
     * Values are stored sorted, so Tile(5, 2) and Tile(2, 5) are equal and share a hash code.
     */
    public Tile(final int a, final int b) {
        this.a = Math.min(a, b);
        this.b = Math.max(a, b);
    }

    public int getA() { return a; }
    public int getB() { return b; }

    public boolean isDouble() {
        return a == b;
    }

    /** Total des points de la tuile. */
    public int pipSum() {
        return a + b;
    }

    public boolean matches(final int value) {
        return a == value || b == value;
    }

    /** Valeur de l'autre bout que celui portant la valeur donnée. */
    public int otherValue(final int value) {
        // A value absent from the tile yields a; on a double both ends match, so the same value
        // comes back.
        return (a == value) ? b : a;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Tile)) {
            return false;
        }
        final Tile t = (Tile) o;
        return a == t.a && b == t.b;
    }

    @Override
    public int hashCode() {
        return 31 * a + b;
    }

    @Override
    public String toString() {
        return "[" + a + "|" + b + "]";
    }
}
