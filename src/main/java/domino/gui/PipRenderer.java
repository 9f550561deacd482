package domino.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Draws the dot (pip) layout of each face value (0–6) on a half of a domino.
 * Positions follow the standard 3×3 grid:
 * <pre>
 *   0 1 2
 *   3 4 5
 *   6 7 8
 * </pre>
 */
public final class PipRenderer {
    private PipRenderer() {}

    /** Pip cell indices (0..8) for each value 0..6. */
    private static final int[][] LAYOUTS = {
        {},                     // 0
        {4},                    // 1
        {0, 8},                 // 2
        {0, 4, 8},              // 3
        {0, 2, 6, 8},           // 4
        {0, 2, 4, 6, 8},        // 5
        {0, 2, 3, 5, 6, 8}      // 6
    };

    public static void paintPips(Graphics2D g2, int value, int x, int y, int w, int h, Color color) {
        // Values outside 0..6 draw nothing.
        if (value < 0 || value >= LAYOUTS.length) {
            return;
        }
        g2.setColor(color);
        // The dot diameter is 16% of the shorter side. For example, a 60×60 half gets 9.6 px dots,
        // each centred in a 20×20 cell.
        double dot = Math.min(w, h) * 0.16;
        double cellW = w / 3.0;
        double cellH = h / 3.0;
        for (int pos : LAYOUTS[value]) {
            // Cell index to grid position: cell 5 is row 1, col 2.
            int row = pos / 3;
            int col = pos % 3;
            // Cell centre. With x=0 and w=60, col 2 gives cx = 20 × 2.5 = 50.
            double cx = x + cellW * (col + 0.5);
            double cy = y + cellH * (row + 0.5);
            Ellipse2D dotShape = new Ellipse2D.Double(cx - dot / 2, cy - dot / 2, dot, dot);
            g2.fill(dotShape);
        }
    }
}
