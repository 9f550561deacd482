package domino.gui;

import java.awt.Color;
import java.awt.Font;

/**
 * Centralized visual theme for the Swing domino client.
 * All colors and fonts are kept here so the look is consistent
 * across the whole UI.
 */
public final class Theme {
    /**
     * Holder of constants and factories only; it is never instantiated.
     */
    private Theme() {}

    // ---------------------------------------------------------------------
    // Palette
    // ---------------------------------------------------------------------
    public static final Color BG_TOP = new Color(0x0E2B1E);          // dark green
    public static final Color BG_BOTTOM = new Color(0x081C13);
    public static final Color TABLE_BG = new Color(0x0B2418);        // board felt
    public static final Color PANEL_BG = new Color(0x141E18);        // sidebar / side panels
    public static final Color PANEL_BG_LIGHT = new Color(0x202E26);

    public static final Color TEXT_LIGHT = new Color(0xF2F5EF);
    public static final Color TEXT_MUTED = new Color(0xACBCB0);
    public static final Color TEXT_DARK = new Color(0x1A1A1A);

    public static final Color ACCENT = new Color(0xE0B020);          // gold
    public static final Color DANGER = new Color(0xD8342A);          // red
    public static final Color SUCCESS = new Color(0x2E9E4C);         // green

    public static final Color TILE_BG = new Color(0xF4EFE2);         // ivory tile face
    /**
     * Used instead of TILE_BG to mark tiles that have a legal move.
     */
    public static final Color TILE_BG_PLAYABLE = new Color(0xFFF6D8); // ivory when playable
    public static final Color TILE_BORDER = new Color(0x2A2218);
    public static final Color TILE_DIVIDER = new Color(0x6A6050);

    public static final Color PIP_COLOR = new Color(0x221A12);
    public static final Color PIP_COLOR_MUTED = new Color(0xB8B0A0);

    /** Color from a packed 0xRRGGBB value of the shared model. */
    public static Color forRgb(int rgb) {
        return new Color(rgb);
    }

    // ---------------------------------------------------------------------
    // Fonts
    // ---------------------------------------------------------------------
    public static Font titleFont() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 26);
    }

    public static Font headingFont() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 15);
    }

    public static Font bodyFont() {
        return new Font(Font.SANS_SERIF, Font.PLAIN, 13);
    }

    public static Font bodyBoldFont() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 13);
    }

    public static Font smallFont() {
        return new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    }

    public static Font logFont() {
        return new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }
}
