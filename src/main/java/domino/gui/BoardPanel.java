/*
 * Draws the table from a DominoEngine's state on each repaint: the played chain laid out left to
 * right in wrapping rows, a boneyard stack icon with its count at the top right, and the two open
 * ends along the bottom. The panel only reads the engine, and setEngine does not repaint by
 * itself.
 */
package domino.gui;

import domino.engine.DominoEngine;
import domino.model.PlacedTile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import javax.swing.JPanel;

/**
 * Renders the dominos chain placed on the table plus a small boneyard badge.
 */
public class BoardPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Tile sizes derive from UNIT: a non-double lies flat at 52 by 26 pixels, and a double stands
     * upright at 26 by 52.
     */
    private static final int UNIT = 26;          // short side of a tile, in pixels
    private static final int TILE_LONG = 2 * UNIT;
    private static final int TILE_SHORT = UNIT;
    private static final int GAP = 8;            // horizontal space between tiles
    private static final int ROW_GAP = 14;       // vertical gap between rows
    private static final int MARGIN = 30;

    /**
     * Null until setEngine is called; until then paintComponent draws only the background.
     */
    private DominoEngine engine;

    public BoardPanel() {
        setBackground(Theme.TABLE_BG);
        setPreferredSize(new Dimension(760, 560));
    }

    public void setEngine(DominoEngine engine) {
        this.engine = engine;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        if (engine == null) return;

        paintChain(g2);
        paintBoneyard(g2);
        paintOpeningHint(g2);
    }

    private void paintChain(Graphics2D g2) {
        List<PlacedTile> chain = engine.getChain();
        int panelW = getWidth();
        int rowH = TILE_LONG; // worst case (a double tile is vertical)
        int x = MARGIN;
        int y = MARGIN;
        // Chain entry 0 is the leftmost tile, so drawing in list order keeps the screen order
        // consistent with the chain's left and right ends.
        for (int i = 0; i < chain.size(); i++) {
            PlacedTile pt = chain.get(i);
            boolean vertical = pt.getTile().isDouble();
            int w = vertical ? TILE_SHORT : TILE_LONG;
            int h = vertical ? TILE_LONG : TILE_SHORT;
            // Wraps to a new row, 66 pixels lower (52 + 14), when the tile would cross the right
            // margin; the x > MARGIN test keeps a tile wider than an empty row on that row instead
            // of starting row after row.
            if (x + w > panelW - MARGIN && x > MARGIN) {
                x = MARGIN;
                y += rowH + ROW_GAP;
            }
            // Every row is TILE_LONG tall so upright doubles fit, and flat tiles are centred in
            // it, e.g. ty = y + (52 - 26) / 2 = y + 13.
            int ty = y + (rowH - h) / 2;
            DominoTileGraphics.paintTile(g2,
                    pt.getLeftValue(), pt.getRightValue(),
                    x, ty, w, h, vertical,
                    Theme.TILE_BG, Theme.TILE_BORDER,
                    Theme.PIP_COLOR, Theme.TILE_DIVIDER);
            x += w + GAP;
        }

        if (chain.isEmpty()) {
            g2.setColor(Theme.TEXT_MUTED);
            g2.setFont(Theme.headingFont());
            g2.drawString("Le plateau est vide : jouez le domino d'ouverture.",
                    MARGIN, MARGIN + 20);
        }
    }

    private void paintOpeningHint(Graphics2D g2) {
        // The ends are still -1 before the first tile is played, so no hint is drawn then.
        if (!engine.isChainStarted()) return;
        g2.setColor(Theme.TEXT_MUTED);
        g2.setFont(Theme.smallFont());
        String text = "Extrémités ouvertes : " + engine.getLeftEnd() + "  —  " + engine.getRightEnd();
        g2.drawString(text, MARGIN, getHeight() - 16);
    }

    private void paintBoneyard(Graphics2D g2) {
        int count = engine.getBoneyardSize();
        int x = getWidth() - 96;
        int y = 20;
        int w = 44;
        int h = 24;

        // Draw a small stack-looking icon
        int stack = Math.min(4, Math.max(1, count));
        // The layer count is clamped to 1..4, so an empty boneyard still shows one tile and a
        // large one shows four, each shifted 3 pixels up and left.
        for (int i = 0; i < stack; i++) {
            int offX = x - i * 3;
            int offY = y - i * 3;
            RoundRectangle2D r = new RoundRectangle2D.Double(offX, offY, w, h, 6, 6);
            g2.setColor(Theme.TILE_BORDER);
            g2.fill(r);
            g2.draw(r);
            // dots
            g2.setColor(new Color(0x55, 0x4A, 0x3A));
            Ellipse2D dot = new Ellipse2D.Double(offX + w / 2.0 - 2, offY + h / 2.0 - 2, 4, 4);
            g2.fill(dot);
        }

        g2.setColor(Theme.TEXT_LIGHT);
        Font f = Theme.smallFont();
        g2.setFont(f);
        FontMetrics fm = g2.getFontMetrics(f);
        String label = "Pioche : " + count;
        // Centres the label under the icon: its left edge is the icon's centre, x + w/2, minus
        // half the text width.
        g2.drawString(label, x - fm.stringWidth(label) / 2 + w / 2, y + h + 16);
    }
}
