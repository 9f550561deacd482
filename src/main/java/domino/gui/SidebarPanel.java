/*
 * Right-hand column of the window, with the title, status line and player list stacked on top, the
 * game log filling the middle and the new-game button at the bottom. The player list is cleared
 * and rebuilt on each refresh, either from a plain list or through the engine, so names and hand
 * counts reflect the current state. The log keeps adding lines until clearLog is called and
 * scrolls to the newest line. The panel only displays information; the owner attaches the new-game
 * action through getNewGameButton.
 */
package domino.gui;

import domino.engine.DominoEngine;
import domino.model.Player;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Right-hand sidebar: player list, status line, event log and the
 * "New game" button.
 */
public class SidebarPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel = new JLabel("", SwingConstants.LEFT);
    private final JPanel playersPanel = new JPanel();
    private final JTextArea logArea = new JTextArea();
    private final RoundButton newGameButton = new RoundButton("Nouvelle partie", Theme.PANEL_BG_LIGHT);

    public SidebarPanel() {
        // Only the width of 340 matters here; in the frame's EAST slot BorderLayout stretches the
        // height to fill the window.
        setPreferredSize(new Dimension(340, 10));
        setBackground(Theme.PANEL_BG);
        setBorder(new EmptyBorder(18, 18, 18, 18));
        setLayout(new BorderLayout(0, 12));

        // ---- Title ----
        JLabel title = new JLabel("Dominos");
        title.setFont(Theme.titleFont());
        title.setForeground(Theme.TEXT_LIGHT);

        statusLabel.setFont(Theme.headingFont());
        statusLabel.setForeground(Theme.ACCENT);

        JPanel top = new JPanel();
        top.setOpaque(false);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        statusLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(title);
        top.add(Box.createVerticalStrut(10));
        top.add(statusLabel);
        top.add(Box.createVerticalStrut(10));

        // ---- Players ----
        playersPanel.setOpaque(false);
        playersPanel.setLayout(new BoxLayout(playersPanel, BoxLayout.Y_AXIS));
        top.add(playersPanel);

        // ---- Log ----
        JLabel journalTitle = new JLabel("Journal de la partie");
        journalTitle.setFont(Theme.headingFont());
        journalTitle.setForeground(Theme.TEXT_LIGHT);
        journalTitle.setBorder(new EmptyBorder(10, 0, 4, 0));
        journalTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(journalTitle);

        logArea.setEditable(false);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setFont(Theme.logFont());
        logArea.setBackground(Theme.PANEL_BG_LIGHT);
        logArea.setForeground(Theme.TEXT_MUTED);
        logArea.setBorder(new EmptyBorder(8, 8, 8, 8));
        // The scroll pane sits in CENTER, so the log takes whatever height the top section and the
        // button leave.
        JScrollPane logScroll = new JScrollPane(logArea);
        logScroll.setBorder(null);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(newGameButton);

        newGameButton.setForeground(Theme.TEXT_LIGHT);

        add(top, BorderLayout.NORTH);
        add(logScroll, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    /**
     * Same rebuild as refreshPlayers, but taking the player list directly, so it can be called
     * with the list just built for a new game.
     */
    public void initPlayers(List<Player> players) {
        refreshPlayers(players);
    }

    /** Rebuild the player list from the engine (updates hand counts). */
    public void refreshPlayers(DominoEngine engine) {
        refreshPlayers(engine.getPlayers());
    }

    private void refreshPlayers(List<Player> players) {
        // The old rows are removed first so that each refresh replaces the list instead of adding
        // duplicate rows.
        playersPanel.removeAll();
        for (Player p : players) {
            JPanel row = new JPanel(new BorderLayout(8, 0));
            row.setOpaque(false);
            row.setBorder(new EmptyBorder(3, 0, 3, 0));
            row.setAlignmentX(Component.LEFT_ALIGNMENT);

            JLabel swatch = new JLabel("●");
            swatch.setForeground(Theme.forRgb(p.getColor().getRgb()));
            swatch.setFont(Theme.titleFont());

            // HTML lets the name and the hand count sit on two lines in a single label.
            String info = "<html><b>" + p.getName() + "</b>"
                    + (p.isAi() ? " (IA)" : "")
                    + "<br>" + p.getHand().size() + " domino(s)</html>";
            JLabel infoLabel = new JLabel(info);
            infoLabel.setFont(Theme.bodyFont());
            infoLabel.setForeground(Theme.TEXT_LIGHT);

            row.add(swatch, BorderLayout.WEST);
            row.add(infoLabel, BorderLayout.CENTER);
            playersPanel.add(row);
        }
        playersPanel.revalidate();
        playersPanel.repaint();
        // The whole sidebar is revalidated as well, because a change in the list's height moves
        // the log area below it.
        revalidate();
        repaint();
    }

    public void setStatus(String text) {
        statusLabel.setText("<html>" + text + "</html>");
    }

    public void clearLog() {
        logArea.setText("");
    }

    public void appendLog(String line) {
        logArea.append(line + "\n");
        // Moving the caret to the end of the document makes the scroll pane follow the newest log
        // line.
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    public RoundButton getNewGameButton() {
        return newGameButton;
    }
}
