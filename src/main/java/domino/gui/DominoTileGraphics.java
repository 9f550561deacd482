package domino.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

/**
 * Shared drawing helpers for domino tiles (used by both the board panel and
 * the hand buttons).
 */
public final class DominoTileGraphics {

    private DominoTileGraphics() {
    }

    /**
     * Paints a single tile with up to two halves of pips separated by a divider.
     *
     * @param x top-left
     * @param y top-left
     * @param w total width of the tile
     * @param h total height of the tile
     * @param vertical true when the tile drawn vertically (used for doubles)
     */
    public static void paintTile(Graphics2D g2,
                                 int firstValue, int secondValue,
                                 int x, int y, int w, int h,
                                 boolean vertical,
                                 Color bg, Color border, Color pipColor, Color dividerColor) {
        // Draws on a copy, so the hint, stroke and colour changes do not leak into the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) g2.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The corner arc is 22% of the short side; a 26-pixel side gives about 5.7.
        double arc = Math.min(w, h) * 0.22;
        RoundRectangle2D outline = new RoundRectangle2D.Double(x, y, w, h, arc, arc);
        g.setColor(bg);
        g.fill(outline);
        g.setColor(border);
        g.setStroke(new BasicStroke(1.6f));
        g.draw(outline);

        if (vertical) {
            // With an odd height, the second half gets the extra pixel: h 41 splits into 20 and
            // 21.
            int halfH = h / 2;
            // firstValue goes in the top half when vertical and the left half when horizontal.
            PipRenderer.paintPips(g, firstValue, x, y, w, halfH, pipColor);
            PipRenderer.paintPips(g, secondValue, x, y + halfH, w, h - halfH, pipColor);
            g.setColor(dividerColor);
            // The divider stops 3 pixels short of each edge so it stays off the rounded border.
            g.drawLine(x + 3, y + halfH, x + w - 3, y + halfH);
        } else {
            int halfW = w / 2;
            PipRenderer.paintPips(g, firstValue, x, y, halfW, h, pipColor);
            PipRenderer.paintPips(g, secondValue, x + halfW, y, w - halfW, h, pipColor);
            g.setColor(dividerColor);
            g.drawLine(x + halfW, y + 3, x + halfW, y + h - 3);
        }

        g.dispose();
    }
}
