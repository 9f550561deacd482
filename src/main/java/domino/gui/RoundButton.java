package domino.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Button drawn as a rounded pill of the given background colour, with its text
 * in the button's foreground colour.
 */
public class RoundButton extends JButton {
    private static final long serialVersionUID = 1L;

    private final Color background;

    public RoundButton(String text, Color background) {
        super(text);
        this.background = background;
        // The look comes from paintComponent alone.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setOpaque(false);
        setFont(Theme.bodyBoldFont());
        setBorder(new EmptyBorder(8, 20, 8, 20));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color bg = getModel().isPressed() ? background.darker()
                : getModel().isRollover() ? background.brighter() : background;
        g2.setColor(bg);
        g2.fill(new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1,
                getHeight(), getHeight()));
        g2.dispose();
        // With the content area unfilled, super paints only the text and icon.
        super.paintComponent(g);
    }
}
