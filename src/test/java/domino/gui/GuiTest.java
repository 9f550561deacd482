/*
 * Swing tests that build the real setup and end-choice dialogs, the hand panel and the main
 * window, then click them as a user would. Every component access runs on the event thread through
 * onEdt, and waitFor polls there for windows or state that appear later. Calls that open a modal
 * dialog are queued with invokeLater, so the test thread stays free to find that dialog and answer
 * it. The helpers find components by walking the container tree by type or button text, and find
 * windows by type and owner. Tests that open a main window dispose it at the end.
 */
package domino.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import domino.engine.DominoEngine;
import domino.engine.End;
import domino.model.Player;
import domino.model.PlayerColor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Drives the real Swing classes; needs a display (xvfb-run in CI). */
class GuiTest {

    @Test
    void setupDialogReturnsTheChosenPlayers() throws Exception {
        onEdt(() -> {
            SetupDialog dialog = new SetupDialog(null);
            // The first combo box sets the player count; with 3 chosen, the fourth name row's
            // container must be hidden.
            all(dialog, JComboBox.class).get(0).setSelectedItem(3);
            List<JTextField> names = all(dialog, JTextField.class);
            List<JCheckBox> ai = all(dialog, JCheckBox.class);
            assertFalse(names.get(3).getParent().isVisible());
            names.get(0).setText("Alice");
            // A blank name must fall back to "Joueur 2", and the expected flags show that row 1's
            // computer box starts ticked and row 0's does not.
            names.get(1).setText("  ");
            ai.get(2).setSelected(false);
            button(dialog, "Commencer la partie").doClick();

            assertTrue(dialog.isConfirmed());
            List<SetupDialog.PlayerSetup> setups = dialog.getPlayerSetups();
            assertEquals(3, setups.size());
            assertEquals("Alice", setups.get(0).name);
            assertEquals("Joueur 2", setups.get(1).name);
            assertFalse(setups.get(0).ai);
            assertTrue(setups.get(1).ai);
            assertFalse(setups.get(2).ai);
            return null;
        });
    }

    @Test
    void handPanelOnlyPlaysHighlightedTiles() throws Exception {
        onEdt(() -> {
            List<Player> players = List.of(new Player("A", PlayerColor.ROUGE, false),
                    new Player("B", PlayerColor.BLEU, false));
            DominoEngine engine = new DominoEngine(players, 9L);
            Player cur = engine.getCurrentPlayer();
            int opening = cur.getHand().indexOf(engine.getOpeningTile());
            final List<Integer> clicked = new ArrayList<>();
            HandPanel panel = new HandPanel();
            panel.setListener(new HandPanel.TileClickListener() {
                @Override public void onTileClicked(int handIndex) {
                    clicked.add(handIndex);
                }
            });
            // Before the opening only the opening tile is legal, so only its button may be
            // enabled, and clicking all seven must report that index alone.
            panel.showHand(cur, engine.getLegalMoves(cur));
            List<DominoTileButton> buttons = all(panel, DominoTileButton.class);
            assertEquals(7, buttons.size());
            for (int i = 0; i < buttons.size(); i++) {
                assertEquals(i == opening, buttons.get(i).isEnabled());
                buttons.get(i).doClick();
            }
            assertEquals(List.of(opening), clicked);
            return null;
        });
    }

    @Test
    void endChoiceDialogReturnsTheChosenEnd() throws Exception {
        // open returns only once an end is chosen, so it is queued with invokeLater and the test
        // waits for the dialog to show before clicking.
        final EndChoiceDialog dialog = onEdt(() -> new EndChoiceDialog(null));
        final AtomicReference<End> chosen = new AtomicReference<>();
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                chosen.set(dialog.open(2, 5));
            }
        });
        waitFor(() -> dialog.isVisible());
        onEdt(() -> {
            button(dialog, "Jouer à droite").doClick();
            return null;
        });
        waitFor(() -> chosen.get() != null);
        assertEquals(End.RIGHT, chosen.get());
    }

    /** Start, a human move, and a cancelled new game that keeps the game in progress. */
    @Test
    void startPlayAndCancelledNewGame() throws Exception {
        // main must show the frame, and then the setup dialog owned by it.
        MainFrame.main(new String[0]);
        final MainFrame frame = (MainFrame) waitFor(() -> visible(MainFrame.class, null));
        assertEquals("Dominos", frame.getTitle());
        SetupDialog setup = (SetupDialog) waitFor(() -> visible(SetupDialog.class, frame));
        assertEquals("Nouvelle partie — Dominos", setup.getTitle());
        onEdt(() -> {
            button(setup, "Commencer la partie").doClick();
            return null;
        });
        // An enabled tile means a human player is to move.
        final AbstractButton tile = (AbstractButton) waitFor(() -> enabledTile(frame));
        // The log is saved so the cancelled new game can be shown to leave it unchanged.
        final String log = onEdt(() -> all(frame, JTextArea.class).get(0).getText());

        final Window again = confirmNewGame(frame);
        // Hiding the setup dialog without starting is the cancel; the old log and tile must
        // survive it.
        onEdt(() -> {
            again.setVisible(false);
            return null;
        });
        waitFor(() -> visible(SetupDialog.class, frame) == null ? frame : null);
        assertEquals(log, onEdt(() -> all(frame, JTextArea.class).get(0).getText()));
        assertTrue(onEdt(() -> tile.isShowing()));

        // The click may open the modal end-choice dialog, so it is queued; the probe answers that
        // dialog if it shows and succeeds once the log reports Joueur 1's move.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                tile.doClick();
            }
        });
        waitFor(() -> {
            Window choice = visible(EndChoiceDialog.class, frame);
            if (choice != null) {
                button(choice, "Jouer à gauche").doClick();
            }
            String text = all(frame, JTextArea.class).get(0).getText();
            return text.contains("Joueur 1 pose") || text.contains("Joueur 1 ouvre") ? frame : null;
        });
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /** Computer players take their turns on the timer until the game ends, and the sidebar follows. */
    @Test
    void computerGamePlaysToTheEnd() throws Exception {
        final MainFrame frame = startComputerGame();
        // The game-over dialog is any JDialog owned by the frame, given up to 90 seconds because
        // every turn waits on the computer timer.
        JDialog over = (JDialog) waitFor(() -> visible(JDialog.class, frame), 90_000);
        onEdt(() -> {
            assertEquals("Fin de la partie", over.getTitle());
            String msg = (String) all(over, JOptionPane.class).get(0).getMessage();
            assertTrue(msg.endsWith(" remporte la partie !") || msg.startsWith("Partie bloquée : égalité"), msg);
            List<String> labels = new ArrayList<>();
            for (JLabel l : all(frame, JLabel.class)) {
                labels.add(l.getText());
            }
            // The sidebar must repeat the dialog message inside html, and list Joueur 1 in bold
            // marked as a computer player.
            assertTrue(labels.contains("<html>" + msg + "</html>"), labels.toString());
            assertTrue(labels.stream().anyMatch(s -> s.contains("<b>Joueur 1</b> (IA)<br>")), labels.toString());
            JTextArea log = all(frame, JTextArea.class).get(0);
            // A trailing newline and the caret at the document end mean the log shows its last
            // line.
            assertTrue(log.getText().endsWith("\n"));
            assertEquals(log.getDocument().getLength(), log.getCaretPosition());
            over.dispose();
            frame.dispose();
            return null;
        });
    }

    /** A new game stops the computer step still pending from the game before. */
    @Test
    void newGameStopsThePendingComputerStep() throws Exception {
        final MainFrame frame = startComputerGame();
        // The new game starts while a computer step from the old game may still be pending; all
        // players in the new game are then human.
        final Window humans = confirmNewGame(frame);
        onEdt(() -> {
            for (JCheckBox ai : all(humans, JCheckBox.class)) {
                ai.setSelected(false);
            }
            button(humans, "Commencer la partie").doClick();
            return null;
        });
        // After 1.5 s, no computer opening line may appear and a human tile must be enabled, so
        // the old step must not have run against the new game.
        Thread.sleep(1_500);
        onEdt(() -> {
            String log = all(frame, JTextArea.class).get(0).getText();
            assertFalse(log.contains("ouvre la partie avec"), log);
            assertNotNull(enabledTile(frame));
            frame.dispose();
            return null;
        });
    }

    // ---- helpers -------------------------------------------------------------

    /** Opens a main window and starts a game with computer players alone. */
    private static MainFrame startComputerGame() throws Exception {
        final MainFrame frame = onEdt(() -> new MainFrame());
        SetupDialog setup = (SetupDialog) waitFor(() -> visible(SetupDialog.class, frame));
        onEdt(() -> {
            // Ticks the first row's computer box, which starts unticked, before starting.
            all(setup, JCheckBox.class).get(0).setSelected(true);
            button(setup, "Commencer la partie").doClick();
            return null;
        });
        return frame;
    }

    /** Clicks "Nouvelle partie", answers yes and returns the setup dialog that opens. */
    private static Window confirmNewGame(final MainFrame frame) throws Exception {
        // The click opens a modal confirmation, so it is queued; setting YES on its option pane
        // closes it and lets the setup dialog open.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                button(frame, "Nouvelle partie").doClick();
            }
        });
        JDialog confirm = (JDialog) waitFor(() -> visible(JDialog.class, frame));
        onEdt(() -> {
            all(confirm, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION);
            return null;
        });
        return waitFor(() -> visible(SetupDialog.class, frame));
    }

    /**
     * Runs the task with invokeAndWait and catches whatever it throws; Errors, including failed
     * assertions, are rethrown as they are, and any other exception is wrapped in an
     * AssertionError so that the test fails with it as cause.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override public void run() {
                try {
                    result.set(task.call());
                } catch (Throwable t) {
                    error.set(t);
                }
            }
        });
        if (error.get() instanceof Error) {
            throw (Error) error.get();
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    private static <T> T waitFor(Callable<T> probe) throws Exception {
        return waitFor(probe, 10_000);
    }

    /** Polls on the event thread until the probe gives something other than null or false. */
    private static <T> T waitFor(Callable<T> probe, long timeoutMs) throws Exception {
        // Each try runs the probe on the event thread, 50 ms apart; on timeout fail throws, so the
        // final return null is never reached.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
        return null;
    }

    /** A showing window of the given type, owned by {@code owner} when one is given. */
    private static Window visible(Class<? extends Window> type, Frame owner) {
        // Returns the first match in Window.getWindows order; the owner is compared by identity,
        // and a null owner accepts any window.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing() && (owner == null || w.getOwner() == owner)) {
                return w;
            }
        }
        return null;
    }

    /**
     * null when no tile is enabled, which keeps waitFor polling.
     */
    private static AbstractButton enabledTile(Container root) {
        for (DominoTileButton b : all(root, DominoTileButton.class)) {
            if (b.isEnabled()) {
                return b;
            }
        }
        return null;
    }

    /**
     * Takes the first button whose text matches exactly; fail throws when none does.
     */
    private static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        fail("no button " + text);
        return null;
    }

    /**
     * Depth-first through the children of root in component order, leaving root itself out;
     * windows that root owns are not among its components, so they are not searched.
     */
    private static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
