/*
 * Asks which end of the chain to play a tile on, through a modal dialog with one button per end.
 * Each open call resets the choice, shows both end values, and blocks until a button records LEFT
 * or RIGHT and hides the dialog, so the same instance can be opened again.
 */
package domino.gui;

import domino.engine.End;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog asking the player which end of the dominos chain to play
 * when the tile matches both. Returns null when the dialog is hidden
 * without a choice.
 */
public class EndChoiceDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel = new JLabel("", SwingConstants.CENTER);
    private End chosen;

    public EndChoiceDialog(Frame owner) {
        super(owner, "Choisir une extrémité", true);
        // The window close control is ignored, so the dialog is normally dismissed only through
        // the two buttons; open still returns null if it is hidden any other way.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().setBackground(Theme.PANEL_BG);
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(18, 22, 18, 22));
        setLayout(new BorderLayout(0, 14));

        titleLabel.setFont(Theme.headingFont());
        titleLabel.setForeground(Theme.TEXT_LIGHT);

        RoundButton leftButton = new RoundButton("Jouer à gauche", Theme.PANEL_BG_LIGHT);
        RoundButton rightButton = new RoundButton("Jouer à droite", Theme.ACCENT);
        leftButton.setForeground(Theme.TEXT_LIGHT);
        rightButton.setForeground(Theme.TEXT_DARK);

        leftButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                chosen = End.LEFT;
                setVisible(false);
            }
        });
        rightButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                chosen = End.RIGHT;
                setVisible(false);
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 12, 6));
        buttons.setOpaque(false);
        buttons.add(leftButton);
        buttons.add(rightButton);

        add(titleLabel, BorderLayout.NORTH);
        add(buttons, BorderLayout.CENTER);

        setResizable(false);
        // Only the width is constrained; the tiny height lets pack size the dialog to fit the
        // label and the buttons.
        setMinimumSize(new Dimension(420, 10));
    }

    /** Opens the dialog and returns the chosen end, or null if none was chosen. */
    public End open(int leftEnd, int rightEnd) {
        // HTML text lets the label break the question over two lines.
        titleLabel.setText("<html>Ce domino correspond aux deux extrémités.<br>"
                + "Le jouer à gauche (" + leftEnd + ") ou à droite ("
                + rightEnd + ") ?</html>");
        // Reset so that a choice left over from an earlier opening is not returned.
        this.chosen = null;
        pack();
        setLocationRelativeTo(getOwner());
        // Because the dialog is modal, this call returns only after a button handler hides it, and
        // by then chosen has been set.
        setVisible(true); // blocks until hidden
        return chosen;
    }
}
