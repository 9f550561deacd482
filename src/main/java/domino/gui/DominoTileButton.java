/*
 * Draws one hand tile as a button whose look follows its playable flag: playable tiles get the
 * accent border and a brighter background and react to hover and press, while the others are drawn
 * muted. setPlayable also enables or disables the button, so only playable tiles fire action
 * events.
 */
package domino.gui;

import domino.model.Tile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;

/**
 * Small button showing a single domino tile in the player's hand.
 * Visual state (active / grayed out) is driven by {@link #setPlayable(boolean)}.
 */
public class DominoTileButton extends JButton {
    private static final long serialVersionUID = 1L;

    private static final int W = 78;
    private static final int H = 42;

    private final Tile tile;
    private boolean playable;

    public DominoTileButton(Tile tile) {
        this.tile = tile;
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setOpaque(false);
        setPreferredSize(new Dimension(W, H));
        setToolTipText(tile.toString());
    }

    public Tile getTile() { return tile; }

    public void setPlayable(boolean playable) {
        this.playable = playable;
        setEnabled(playable);
        repaint();
    }

    public boolean isPlayable() { return playable; }

    /**
     * Skips the default button painting and draws the tile inset by one pixel on every side,
     * always horizontal.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Color bg = playable ? Theme.TILE_BG_PLAYABLE : Theme.TILE_BG;
        Color border = playable ? Theme.ACCENT : Theme.TILE_BORDER;
        Color pip = playable ? Theme.PIP_COLOR : Theme.PIP_COLOR_MUTED;
        // Pressed takes precedence over rollover, and neither effect applies to a muted tile.
        if (getModel().isPressed() && playable) {
            bg = bg.darker();
        } else if (getModel().isRollover() && playable) {
            // Hover lightens each colour channel by 10, capped at 255, so a channel at 250 stops
            // at 255 instead of exceeding the range Color accepts.
            bg = new Color(Math.min(255, bg.getRed() + 10),
                           Math.min(255, bg.getGreen() + 10),
                           Math.min(255, bg.getBlue() + 10));
        }
        DominoTileGraphics.paintTile(g2,
                tile.getA(), tile.getB(),
                /*x=*/1, /*y=*/1, getWidth() - 2, getHeight() - 2,
                /*vertical=*/false,
                bg, border,
                pip,
                Theme.TILE_DIVIDER);
    }
}
