/*
 * Builds the game window, owns the current DominoEngine and drives the turn loop. startNewGame
 * makes a fresh engine from the setup dialog, then pump brings the log, board and sidebar in line
 * with the engine and either shows the human's hand or schedules a delayed AI step. Every move,
 * whether a human tile click through attemptPlay or a timer-driven performAiAction, calls
 * engine.playTile and then pump again, so pump is where control always returns after an action.
 * The engine and aiTimer fields are shared state replaced on each new game, and all of this runs
 * on the Swing event thread, where both the timer and the button listeners fire.
 */
package domino.gui;

import domino.engine.DominoAiPlayer;
import domino.engine.DominoEngine;
import domino.engine.End;
import domino.engine.Move;
import domino.model.Player;
import domino.model.PlayerColor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Main window: hosts the {@link DominoEngine}, orchestrates turns between human
 * players and the AI (with a short delay so AI moves are visible), and wires the
 * three panels together.
 */
public class MainFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    /**
     * Pause in milliseconds before each AI action runs, so the board repaints between AI moves
     * instead of jumping ahead.
     */
    private static final int AI_STEP_DELAY_MS = 700;

    private final BoardPanel boardPanel = new BoardPanel();
    private final SidebarPanel sidebar = new SidebarPanel();
    private final HandPanel handPanel = new HandPanel();
    private final EndChoiceDialog endChoiceDialog;

    /**
     * Stays null until the first confirmed setup; startNewGame uses that null to tell a first
     * launch from a later restart.
     */
    private DominoEngine engine;
    /** The pending AI step, stopped when a new game starts so it cannot act on the new engine. */
    private Timer aiTimer;

    public MainFrame() {
        super("Dominos");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().setBackground(Theme.BG_TOP);
        setLayout(new BorderLayout());
        add(boardPanel, BorderLayout.CENTER);
        add(sidebar, BorderLayout.EAST);
        add(handPanel, BorderLayout.SOUTH);
        setSize(1180, 800);
        setMinimumSize(new Dimension(900, 620));
        setLocationRelativeTo(null);

        // One dialog is created here and reused for every choice between the two chain ends.
        endChoiceDialog = new EndChoiceDialog(this);

        handPanel.setListener(new HandPanel.TileClickListener() {
            @Override public void onTileClicked(int handIndex) {
                attemptPlay(handIndex);
            }
        });

        sidebar.getNewGameButton().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                int confirm = JOptionPane.showConfirmDialog(MainFrame.this,
                        "Démarrer une nouvelle partie ? La partie en cours sera perdue.",
                        "Nouvelle partie", JOptionPane.YES_NO_OPTION);
                if (confirm == JOptionPane.YES_OPTION) {
                    startNewGame();
                }
            }
        });

        // Queued rather than called directly, so the setup dialog opens only after main's runnable
        // has made the frame visible.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                startNewGame();
            }
        });
    }

    /** Starts the program: shows the main window on the Swing event thread. */
    public static void main(String[] args) {
        // Swing's own dialog buttons (Oui / Non, OK) follow the game's French text.
        Locale.setDefault(Locale.FRENCH);
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    /** Open the setup dialog and start a fresh game with the chosen players. */
    private void startNewGame() {
        SetupDialog dlg = new SetupDialog(this);
        dlg.setVisible(true);
        // A cancelled setup on first launch exits, because there is no game to fall back to; a
        // cancelled restart just keeps the current game.
        if (!dlg.isConfirmed()) {
            if (engine == null) {
                System.exit(0);
            }
            return;
        }
        // The old AI step is stopped only after confirmation, so cancelling the dialog leaves the
        // running game and its pending AI step untouched.
        if (aiTimer != null) {
            aiTimer.stop();
        }

        List<Player> players = new ArrayList<>();
        PlayerColor[] colors = PlayerColor.values();
        int i = 0;
        for (SetupDialog.PlayerSetup s : dlg.getPlayerSetups()) {
            // Colours are given by seat and wrap with the modulo if there are more players than
            // PlayerColor values.
            players.add(new Player(s.name, colors[i % colors.length], s.ai));
            i++;
        }

        // A new random seed for each game, so each game starts from a different deal.
        long seed = new Random().nextLong();
        engine = new DominoEngine(players, seed);
        boardPanel.setEngine(engine);
        sidebar.initPlayers(players);
        sidebar.clearLog();
        pump();
    }

    /** Synchronize the UI with the engine and advance AI turns until human input is needed. */
    private void pump() {
        // The log is drained before the phase check, so the lines from a winning move show up
        // before the game-over message.
        drainLogToSidebar();
        boardPanel.repaint();
        sidebar.refreshPlayers(engine);

        DominoEngine.Phase phase = engine.getPhase();
        if (phase == DominoEngine.Phase.GAME_OVER) {
            onGameOver();
            return;
        }

        Player cur = engine.getCurrentPlayer();
        sidebar.setStatus("Au tour de " + cur.getName() + (cur.isAi() ? " (ordinateur)" : "") + ".");
        if (cur.isAi()) {
            handPanel.showWaiting("L'ordinateur (" + cur.getName() + ") réfléchit...");
            // This returns at once; the timer later calls performAiAction, which calls pump again,
            // so several AI players in a row are chained by timers without blocking the event
            // thread.
            scheduleAiStep();
        } else {
            handPanel.showHand(cur, engine.getLegalMoves(cur));
        }
    }

    private void scheduleAiStep() {
        aiTimer = new Timer(AI_STEP_DELAY_MS, new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                performAiAction();
            }
        });
        // Single-shot: each AI step fires once, and the next one is scheduled by the following
        // pump.
        aiTimer.setRepeats(false);
        aiTimer.start();
    }

    private void performAiAction() {
        // The game may have ended between scheduling and firing; pump then takes the game-over
        // path and schedules nothing more.
        if (engine.getPhase() == DominoEngine.Phase.GAME_OVER) {
            pump();
            return;
        }
        Player cur = engine.getCurrentPlayer();
        // When chooseMove returns null no tile is played, but pump still runs and looks at the
        // current player again.
        Move move = DominoAiPlayer.chooseMove(engine, cur);
        if (move != null) {
            try {
                engine.playTile(move.getTileIndex(), move.getEnd());
            } catch (IllegalStateException ex) {
                sidebar.appendLog("(IA) action ignorée : " + ex.getMessage());
            }
        }
        pump();
    }

    /** A human clicked one of their tiles. */
    private void attemptPlay(int handIndex) {
        Player cur = engine.getCurrentPlayer();
        // Clicks are ignored while an AI player is to act, so a human can never move for it.
        if (cur.isAi()) {
            return;
        }
        List<Move> moves = engine.getLegalMoves(cur);
        // Is at least one legal move for this tile?
        List<Move> forTile = new ArrayList<>();
        for (Move m : moves) {
            if (m.getTileIndex() == handIndex) {
                forTile.add(m);
            }
        }
        if (forTile.isEmpty()) {
            // Not playable — ignore the click.
            return;
        }

        End end;
        // With exactly one legal move for this tile, its end is used without asking; for example,
        // a tile that fits only the left end is played there.
        if (forTile.size() == 1) {
            end = forTile.get(0).getEnd();
        } else {
            // Both ends fit: ask the player which one.
            end = endChoiceDialog.open(engine.getLeftEnd(), engine.getRightEnd());
        }

        // pump runs whether or not playTile throws, so the hand and board are redrawn in both
        // cases.
        try {
            engine.playTile(handIndex, end);
        } catch (IllegalStateException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                    "Action impossible", JOptionPane.WARNING_MESSAGE);
        }
        pump();
    }

    private void onGameOver() {
        handPanel.showWaiting("La partie est terminée.");
        String msg;
        // In a blocked game the tied names are joined with commas, e.g. two tied players A and B
        // give "égalité entre A, B".
        if (engine.isDraw()) {
            StringBuilder names = new StringBuilder();
            List<Player> tied = engine.getTiedPlayers();
            for (int i = 0; i < tied.size(); i++) {
                if (i > 0) {
                    names.append(", ");
                }
                names.append(tied.get(i).getName());
            }
            msg = "Partie bloquée : égalité entre " + names + ".";
        } else {
            Player winner = engine.getWinner();
            msg = winner.getName() + " remporte la partie !";
        }
        sidebar.setStatus(msg);
        JOptionPane.showMessageDialog(this, msg, "Fin de la partie",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Copies each pending engine log line into the sidebar, once at the start of every pump.
     */
    private void drainLogToSidebar() {
        for (String line : engine.drainLog()) {
            sidebar.appendLog(line);
        }
    }
}
