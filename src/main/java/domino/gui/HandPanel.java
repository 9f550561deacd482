package domino.gui;

import domino.engine.Move;
import domino.model.Player;
import domino.model.Tile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Bottom panel that shows the tiles of the player to act. For a human, the
 * tiles are clickable; for the AI it only displays a waiting message.
 */
public class HandPanel extends JPanel {
    /**
     * Required by Serializable Swing components; the value only needs to change if serialized
     * instances must stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** Notified when a human clicks one of their tiles (by hand index). */
    public interface TileClickListener {
        /**
         * handIndex is the tile's position in the hand list as it was when showHand built the
         * buttons.
         */
        void onTileClicked(int handIndex);
    }

    private final JLabel titleLabel = new JLabel("", SwingConstants.LEFT);
    private final JPanel tilesRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 6));
    private TileClickListener listener;

    public HandPanel() {
        setOpaque(true);
        setBackground(Theme.PANEL_BG);
        setBorder(new EmptyBorder(10, 16, 10, 16));
        setLayout(new BorderLayout(0, 6));

        titleLabel.setFont(Theme.headingFont());
        titleLabel.setForeground(Theme.TEXT_LIGHT);

        tilesRow.setOpaque(false);

        add(titleLabel, BorderLayout.NORTH);
        add(tilesRow, BorderLayout.CENTER);
    }

    public void setListener(TileClickListener listener) {
        this.listener = listener;
    }

    /** Show {@code player}'s hand as a row of buttons; playable ones are highlighted. */
    public void showHand(final Player player, List<Move> legalMoves) {
        titleLabel.setText("Main de " + player.getName() + " (" + player.getHand().size() + " dominos)");

        // A tile that fits both ends yields two moves with the same index, so a set collapses them
        // into one highlight flag.
        Set<Integer> playableIndices = new HashSet<>();
        for (Move m : legalMoves) {
            playableIndices.add(m.getTileIndex());
        }

        // Buttons are rebuilt on every call, so old buttons and their captured indices never
        // outlive the hand they were made for.
        tilesRow.removeAll();
        List<Tile> hand = player.getHand();
        for (int i = 0; i < hand.size(); i++) {
            // A per-iteration final copy is needed because the anonymous listener cannot capture
            // the changing loop variable.
            final int index = i;
            DominoTileButton button = new DominoTileButton(hand.get(i));
            button.setPlayable(playableIndices.contains(i));
            button.addActionListener(new ActionListener() {
                @Override public void actionPerformed(ActionEvent e) {
                    // Clicks arriving before setListener are dropped.
                    if (listener != null) {
                        listener.onTileClicked(index);
                    }
                }
            });
            tilesRow.add(button);
        }
        // After removeAll and add, revalidate recomputes the layout and repaint clears the removed
        // buttons.
        revalidate();
        repaint();
    }

    /** Replace the hand row with a waiting message (used during AI actions). */
    public void showWaiting(String message) {
        titleLabel.setText(message);
        // With no buttons left, no tile click can reach the listener while the message is shown.
        tilesRow.removeAll();
        revalidate();
        repaint();
    }
}
