/*
 * Modal dialog that collects the player setup before a game. It builds all four player rows up
 * front, shows only as many as the count combo box selects, and when the start button is pressed
 * reads the names and computer flags of the shown rows into a list of PlayerSetup. Because the
 * dialog is modal, the caller's setVisible(true) blocks until the start button hides it or the
 * window is closed; the caller then reads isConfirmed and getPlayerSetups. Closing the window
 * without pressing start leaves confirmed false and the result list empty.
 */
package domino.gui;

import domino.model.PlayerColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog shown before each game: lets the user pick the number of players
 * (2–4), give each a name, and mark players as human or computer.
 */
public class SetupDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Number of rows built; the combo box choices (2 to 4) must not exceed it, because rows,
     * nameFields and aiChecks are indexed by them.
     */
    private static final int MAX_PLAYERS = 4;

    /** Result of the dialog: name + isAi flag per player. */
    public static final class PlayerSetup {
        public final String name;
        public final boolean ai;
        public PlayerSetup(String name, boolean ai) {
            this.name = name;
            this.ai = ai;
        }
    }

    /**
     * Becomes true only in the start button listener.
     */
    private boolean confirmed = false;
    /**
     * Starts empty and is replaced by a new list on each press of start, not added to.
     */
    private List<PlayerSetup> result = new ArrayList<>();

    /**
     * buildPlayerRow fills these arrays at each row index, and the start listener reads back the
     * first n of them.
     */
    private final JTextField[] nameFields = new JTextField[MAX_PLAYERS];
    private final JCheckBox[] aiChecks = new JCheckBox[MAX_PLAYERS];
    private final JPanel[] rows = new JPanel[MAX_PLAYERS];

    public SetupDialog(Frame owner) {
        super(owner, "Nouvelle partie — Dominos", true);
        getContentPane().setBackground(Theme.PANEL_BG);
        setLayout(new BorderLayout(0, 12));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(20, 26, 20, 26));

        // ---- Player count ----
        final JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        JLabel countTitle = sectionLabel("Nombre de joueurs");
        final JComboBox<Integer> countBox = new JComboBox<>(new Integer[]{2, 3, 4});
        countBox.setSelectedItem(2);
        countBox.setMaximumSize(new Dimension(80, 28));
        JPanel countRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        countRow.setOpaque(false);
        countRow.add(countBox);

        JLabel playersTitle = sectionLabel("Joueurs (cochez « Ordinateur » pour une IA)");

        JPanel playersPanel = new JPanel();
        playersPanel.setOpaque(false);
        playersPanel.setLayout(new BoxLayout(playersPanel, BoxLayout.Y_AXIS));
        // Row i gets colour i modulo the number of colours, the same rule MainFrame uses, so each
        // swatch matches the colour the player gets in the game.
        PlayerColor[] colors = PlayerColor.values();
        for (int i = 0; i < MAX_PLAYERS; i++) {
            rows[i] = buildPlayerRow(i, colors[i % colors.length]);
            playersPanel.add(rows[i]);
        }

        // Show/hide rows according to the chosen count.
        countBox.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                int n = (Integer) countBox.getSelectedItem();
                for (int i = 0; i < MAX_PLAYERS; i++) {
                    rows[i].setVisible(i < n);
                }
                // pack resizes the dialog to fit the rows now visible, so hiding rows shrinks the
                // window.
                pack();
            }
        });
        // The initial visibility matches the default choice of 2 set above, because the listener
        // was not yet attached when setSelectedItem ran.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            rows[i].setVisible(i < 2);
        }

        content.add(countTitle);
        content.add(countRow);
        content.add(spacer());
        content.add(playersTitle);
        content.add(playersPanel);

        JLabel note = new JLabel("<html><div style='width:400px'><i>Chaque joueur reçoit 7 dominos ; le reste forme la pioche (0 domino de pioche à 4 joueurs).</i></div></html>");
        note.setFont(Theme.smallFont());
        note.setForeground(Theme.TEXT_MUTED);
        note.setBorder(new EmptyBorder(10, 0, 0, 0));
        note.setAlignmentX(Component.LEFT_ALIGNMENT);
        content.add(note);

        // ---- Buttons ----
        RoundButton startButton = new RoundButton("Commencer la partie", Theme.ACCENT);
        startButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                // Only the first n rows are read; text typed into rows that are hidden is ignored.
                int n = (Integer) countBox.getSelectedItem();
                result = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    String name = nameFields[i].getText().trim();
                    // A name that is blank after trimming falls back to its seat number, e.g. an
                    // empty third row (i = 2) becomes "Joueur 3".
                    if (name.isEmpty()) {
                        name = "Joueur " + (i + 1);
                    }
                    result.add(new PlayerSetup(name, aiChecks[i].isSelected()));
                }
                confirmed = true;
                // Hiding the dialog ends the modal wait in the caller, which then reads confirmed
                // and result.
                setVisible(false);
                dispose();
            }
        });

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(startButton);

        add(content, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        setResizable(false);
        // Only the width is forced (480); the height of 10 lets pack pick the real height.
        setMinimumSize(new Dimension(480, 10));
        pack();
        setLocationRelativeTo(owner);
    }

    private JPanel buildPlayerRow(int i, PlayerColor color) {
        JPanel row = new JPanel(new BorderLayout(8, 0));
        row.setOpaque(false);
        row.setBorder(new EmptyBorder(4, 0, 4, 0));
        // The 34-pixel maximum height keeps the vertical BoxLayout from stretching rows when the
        // dialog has spare room.
        row.setMaximumSize(new Dimension(2000, 34));
        row.setAlignmentX(Component.LEFT_ALIGNMENT);

        JLabel swatch = new JLabel("●");
        swatch.setForeground(Theme.forRgb(color.getRgb()));
        swatch.setFont(Theme.titleFont());

        JTextField field = new JTextField("Joueur " + (i + 1));
        field.setFont(Theme.bodyFont());
        nameFields[i] = field;

        JCheckBox ai = new JCheckBox("Ordinateur");
        ai.setOpaque(false);
        ai.setForeground(Theme.TEXT_MUTED);
        ai.setFont(Theme.bodyFont());
        // Row 0 starts as a human player and rows 1 to 3 start as computer players.
        ai.setSelected(i >= 1); // first player human by default
        aiChecks[i] = ai;

        row.add(swatch, BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        row.add(ai, BorderLayout.EAST);
        return row;
    }

    private JLabel sectionLabel(String text) {
        JLabel l = new JLabel(text);
        l.setFont(Theme.headingFont());
        l.setForeground(Theme.TEXT_LIGHT);
        l.setBorder(new EmptyBorder(6, 0, 4, 0));
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        return l;
    }

    /**
     * Small vertical gap of 6 pixels between the count section and the player section.
     */
    private JPanel spacer() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setPreferredSize(new Dimension(1, 6));
        return p;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public List<PlayerSetup> getPlayerSetups() {
        return result;
    }
}
