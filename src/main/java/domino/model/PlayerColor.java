/*
 * Maps each of the four player colours to a fixed packed RGB integer.
 */
package domino.model;

/**
 * Couleurs des joueurs.
 */
public enum PlayerColor {
    ROUGE(0xD8342A),
    BLEU(0x1E6FD9),
    JAUNE(0xE0B020),
    VERT(0x2E9E4C);

    /**
     * Six-digit hex value, so the top (alpha) byte stays zero.
     */
    private final int rgb;

    PlayerColor(final int rgb) {
        this.rgb = rgb;
    }

    public int getRgb() {
        return rgb;
    }
}
