/*
 * Wraps the RMI stubs of a remote game server, its user manager, a per-user account and a roulette
 * table, and hides reconnection and retrying from the client frame. Every remote operation follows
 * one pattern: it lights the status bar, obtains any missing stub lazily through initServer,
 * initAccount or initRoulette, and calls it. On a RemoteException it drops the stale stub and
 * calls itself again with one fewer trial. On a GameProtocolError it shows a dialog and gives up
 * at once. The stubs and the pending roulette ticket are instance state guarded by synchronized
 * methods, while a static lock guards the one-time socket factory setup and the shared
 * SecureRandom.
 */
package DE.prileTo.game.client;

import DE.prileTo.game.protocol.Account;
import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.GameServer;
import DE.prileTo.game.protocol.Receipt;
import DE.prileTo.game.protocol.Roulette;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;
import DE.prileTo.game.protocol.SignedAmount;
import DE.prileTo.game.protocol.Ticket;
import DE.prileTo.game.protocol.User;
import DE.prileTo.game.protocol.UserMgr;
import DE.prileTo.security.LivisSSLSocketFactory;

import java.awt.Cursor;
import java.io.Serializable;
import java.rmi.Naming;
import java.rmi.server.RMISocketFactory;
import java.security.SecureRandom;

/**
 * Represents an aggregation of server stub connections for
 * Roulette, Account and UserManagement remote objects, and provides some
 * convenience methods for deferring requests and handling failures and
 * retries. It also supports the coupling with <code>Rootframe</code>'s status
 * bar.
 */
public class GameServerDriver implements Runnable {
    /**
     * Used protocol version
     */
    static final int VERSION = 11010;
    /**
     * Static monitor shared by all driver instances; it serializes creation of rnd and the
     * one-time installation of the RMI socket factory.
     */
    private static Integer lock = new Integer(0);
    /**
     * Becomes true before the factory is built, so a failed installation is not attempted again by
     * later initServer calls.
     */
    private static boolean socketFactoryIsSet = false;
    /**
     * background RNG
     */
    private static SecureRandom rnd;
    /**
     * Rebuilt from root.servername on every initServer call.
     */
    private String serverurl;
    /**
     * A null value means no server connection; statComerr and statGameerr test it to decide
     * whether the status bar goes offline.
     */
    private GameServer server;
    /**
     * Obtained from server in initServer and nulled together with server whenever a user-manager
     * call or lookup fails to communicate.
     */
    private UserMgr usermgr;
    /**
     * Fetched through usermgr.getAccount for the User passed to whichever account call first finds
     * it null. Later calls reuse it whatever User they pass, until a communication failure or
     * flush clears it.
     */
    private Account account;
    /**
     * Obtained per user through server.getRoulette; like account, it is reused until cleared.
     */
    private Roulette roulette;
    /**
     * Game accepted by roulette.makeGame but not yet spun. It survives a RemoteException so the
     * retry spins the already placed bets instead of placing them a second time.
     */
    private Ticket ticket;
    /**
     * Supplies the cursor, servername, location and statusbar. The status helpers dereference it
     * without a null check, so every remote operation needs it non-null.
     */
    private Rootframe root;

    /**
     * Instantiate new Gameserver driver for the given root frame.
     */
    public GameServerDriver(Rootframe root) {
        this.root = root;
        // Creation of the SecureRandom runs on its own thread, so the constructor returns without
        // waiting for seeding.
        new Thread(this).start();
    }

    /**
     * Run rng in background.
     */
    public void run() {
        // Locking the static monitor lets concurrent drivers share exactly one generator.
        synchronized (lock) {
            if (rnd == null)
                rnd = new SecureRandom();
        }
    }

    /**
     * Makes a game, retries once if necessary.
     */
    public synchronized RouletteResult makeGameRoulette(User user,
                                                        RouletteGame game) {
        // Two trials means one first attempt plus one retry after a communication failure; the
        // other two-argument wrappers use the same count.
        return makeGameRoulette(user, game, 2);
    }

    /**
     * Makes a game, ntrial times if necessary.
     */
    public synchronized RouletteResult makeGameRoulette(User user,
                                                        RouletteGame game,
                                                        int ntrial) {
        // Base case of the retry recursion. For example, 2 fails, then 1 fails, and 0 returns
        // null.
        if (ntrial <= 0) return null;
        // The cursor is saved so each exit path can restore it after the wait cursor shown during
        // remote calls.
        Cursor cu = root.getCursor();
        root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            statAccess();
            // initRoulette can leave roulette null without throwing, for instance when root has no
            // servername. The code then skips to the trial decrement below.
            if (roulette == null)
                initRoulette(user);
            if (roulette != null) {
                // A ticket left over from an attempt that lost contact after makeGame is reused,
                // so only the spin is repeated.
                if (ticket == null)
                    ticket = roulette.makeGame(user, game);
                RouletteResult result = roulette.spinWheel(user, ticket);
                // Cleared once the spin succeeds, so the next game requests a new ticket.
                ticket = null;
                root.setCursor(cu);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            root.setCursor(cu);
            // Only the last trial reports to the user. It tells apart total failure (no ticket
            // yet) from bets that were accepted but whose result was lost, and in the latter case
            // it drops the ticket.
            if (ntrial == 1) {
                if (ticket == null)
                    Gameclient.showError(root,
                            "Could not contact casino server!", ex);
                else {
                    Gameclient.showError(root, "Your bets have been accepted " +
                            "by the casino server,\n" +
                            "but we lost contact to see the result, " +
                            "retrying...", ex);
                    ticket = null;
                }
            }
            // Only the roulette stub is dropped. server and usermgr are kept, so the next attempt
            // reuses the server and statComerr leaves the status bar online.
            roulette = null;
            statComerr();
        } catch (GameProtocolError ex) {
            root.setCursor(cu);
            // A protocol refusal discards the ticket and ends without retrying.
            ticket = null;
            Gameclient.showError(root, "Your bets have been refused by " +
                    "the casino\n" +
                    "Maybe you do not have enough money anymore " +
                    "(you play twice?),\n" +
                    "or you exceeded the table's limit.\n", ex);
            statGameerr();
            return null;
        }
        // Reached after a communication failure or when no stub could be obtained. Recursing is
        // possible because Java monitors are reentrant, so the synchronized call to itself does
        // not block.
        root.setCursor(cu);
        ntrial--;
        return makeGameRoulette(user, game, ntrial);
    }

    /**
     * Checks the information in a user object against the user
     * database and returns a boolean which is true if the server
     * knows this user (i.e. an account exists).
     */
    public synchronized Boolean isValidUser(User user) {
        return isValidUser(user, 2);
    }

    /**
     * The answer is boxed so that null can mean "unable to decide", which is distinct from a false
     * verdict from the server.
     */
    public synchronized Boolean isValidUser(User user, int ntrial) {
        if (ntrial <= 0) return null;
        try {
            statAccess();
            // The user manager only exists after initServer has looked up the server.
            if (usermgr == null)
                initServer();
            if (usermgr != null) {
                Boolean result = new Boolean(usermgr.isValidUser(user));
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            // Both stubs are cleared so the next trial looks the server up again from scratch.
            server = null;
            usermgr = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "User validation failed!", ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return isValidUser(user, ntrial);
    }

    /**
     * Adds a new user to the database on the server, retries once if
     * necessary.
     */
    public synchronized User addUser(User newuser, Serializable data) {
        return addUser(newuser, data, 2);
    }

    public synchronized User addUser(User newuser, Serializable data,
                                     int ntrial) {
        // Same two-trial recursion as isValidUser; null means both trials failed or the server
        // rejected the user.
        if (ntrial <= 0) return null;
        try {
            statAccess();
            if (usermgr == null)
                initServer();
            // When usermgr is still null after initServer, the code skips to the decrement, so the
            // caller gets null without an error dialog.
            if (usermgr != null) {
                User result = usermgr.addUser(newuser, data);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            server = null;
            usermgr = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not create new user!", ex);
            statGameerr();
            return null;
        } catch (RuntimeException ex) {
// oops, we have probably some code inconsistency here?
            Gameclient.showError(root,
                    "Internal Error, could not create new user!", ex);
            // Unlike the other operations, a RuntimeException here is reported and then rethrown
            // to the caller without a retry.
            statGameerr();
            throw ex;
        }
        ntrial--;
        return addUser(newuser, data, ntrial);
    }

    /**
     * Allows modification of an existing user record in the database.
     */
    public synchronized User modifyUser(User newuser, User olduser,
                                        Serializable data) {
        return modifyUser(newuser, olduser, data, 2);
    }

    /**
     * The data argument is passed through unchanged to usermgr.modifyUser together with the old
     * and new records.
     */
    public synchronized User modifyUser(User newuser, User olduser,
                                        Serializable data, int ntrial) {
        if (ntrial <= 0) return null;
        try {
            statAccess();
            if (usermgr == null)
                initServer();
            if (usermgr != null) {
                User result = usermgr.modifyUser(newuser, olduser, data);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            server = null;
            usermgr = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not modify user record!", ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return modifyUser(newuser, olduser, data, ntrial);
    }

    /**
     * Allows deletion of an existing user record in the database, retries
     * once if necessary.
     */
    public synchronized boolean deleteUser(User user) {
        return deleteUser(user, 2);
    }

    public synchronized boolean deleteUser(User user, int ntrial) {
        // false covers both exhausted trials and a server refusal, so the caller cannot tell them
        // apart.
        if (ntrial <= 0) return false;
        try {
            statAccess();
            if (usermgr == null)
                initServer();
            if (usermgr != null) {
                usermgr.deleteUser(user);
                statSuccess();
                return true;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            server = null;
            usermgr = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not delete user!", ex);
            statGameerr();
            return false;
        }
        ntrial--;
        return deleteUser(user, ntrial);
    }

    /**
     * Determines the client's current balance of credit. This information
     * is stored on the server to avoid client-side double spending, retries
     * once if necessary.
     */
    public synchronized Amount getBalance(User user) {
        return getBalance(user, 2);
    }

    /**
     * The account stub may come from a usermgr obtained earlier. initAccount calls initServer only
     * when server is null.
     */
    public synchronized Amount getBalance(User user, int ntrial) {
        if (ntrial <= 0) return null;
        try {
            statAccess();
            if (account == null)
                initAccount(user);
            if (account != null) {
                Amount result = account.getBalance(user);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            // Only the account is dropped. The next trial calls usermgr.getAccount again on the
            // existing server connection.
            account = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not get balance!", ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return getBalance(user, ntrial);
    }

    /**
     * Also determines the client's current balance, retries once if
     * necessary.
     */
    public synchronized Amount updateBalance(User user) {
        return updateBalance(user, 2);
    }

    /**
     * Same flow as getBalance but calls account.updateBalance.
     */
    public synchronized Amount updateBalance(User user, int ntrial) {
        if (ntrial <= 0)
            return null;
        try {
            statAccess();
            if (account == null)
                initAccount(user);
            if (account != null) {
                Amount result = account.updateBalance(user);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            account = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not check your balance!", ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return updateBalance(user, ntrial);
    }

    /**
     * Prepare first step of a two-step-deposit.
     */
    public synchronized SignedAmount depositPrepare(User user,
                                                    SignedAmount sigdep) {
        return depositPrepare(user, sigdep, 2);
    }

    /**
     * First of the two deposit steps; its SignedAmount result is what depositCommit later
     * receives.
     */
    public synchronized SignedAmount depositPrepare(User user,
                                                    SignedAmount sigdep,
                                                    int ntrial) {
        if (ntrial <= 0) return null;
        try {
            statAccess();
            if (account == null)
                initAccount(user);
            if (account != null) {
                SignedAmount result = account.depositPrepare(user, sigdep);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            account = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not prepare deposit of money!",
                    ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return depositPrepare(user, sigdep, ntrial);
    }

    /**
     * Second step of a two-step-deposit: finalizes the prepared deposit
     * on the server.
     */
    public synchronized Receipt depositCommit(User user, SignedAmount sigdep) {
        return depositCommit(user, sigdep, 2);
    }

    public synchronized Receipt depositCommit(User user,
                                              SignedAmount sigdep,
                                              int ntrial) {
        if (ntrial <= 0) return null;
        try {
            statAccess();
            if (account == null)
                initAccount(user);
            if (account != null) {
                // A retry after a communication failure sends the same sigdep again.
                Receipt result = account.depositCommit(user, sigdep);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            account = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not finalize deposit of money!",
                    ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return depositCommit(user, sigdep, ntrial);
    }

    /**
     * One-step-deposit, this combines the two process steps of
     * <code>depositPrepare</code> and <code>depositCommit</code>.
     */
    public synchronized Receipt deposit(User user, SignedAmount sigdep) {
        return deposit(user, sigdep, 2);
    }

    /**
     * Single remote call in place of depositPrepare followed by depositCommit, with the same retry
     * handling.
     */
    public synchronized Receipt deposit(User user,
                                        SignedAmount sigdep,
                                        int ntrial) {
        if (ntrial <= 0) return null;
        try {
            statAccess();
            if (account == null)
                initAccount(user);
            if (account != null) {
                Receipt result = account.deposit(user, sigdep);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            account = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not deposit money!", ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return deposit(user, sigdep, ntrial);
    }

    /**
     * Deducts some amount from the balance.
     */
    public synchronized Receipt withdraw(User user,
                                         SignedAmount sigwith,
                                         String method) {
        return withdraw(user, sigwith, method, 2);
    }

    public synchronized Receipt withdraw(User user,
                                         SignedAmount sigwith,
                                         String method,
                                         int ntrial) {
        if (ntrial <= 0) return null;
        try {
            statAccess();
            if (account == null)
                initAccount(user);
            if (account != null) {
                // The method string is handed to the server unchanged.
                Receipt result = account.withdraw(user, sigwith, method);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            account = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not withdraw money!", ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return withdraw(user, sigwith, method, ntrial);
    }

    /**
     * Cashes back into an arbitrary account; the account stub is obtained
     * for <code>player</code>, the cashback goes to <code>destination</code>.
     */
    public synchronized Receipt cashback(User player,
                                         User destination,
                                         boolean incomplete,
                                         String method) {
        return cashback(player, destination, incomplete, method, 2);
    }

    public synchronized Receipt cashback(User player,
                                         User destination,
                                         boolean incomplete,
                                         String method,
                                         int ntrial) {
        if (ntrial <= 0) return null;
        // With no player there is no user to fetch an account stub for, so the call returns before
        // touching the status bar.
        if (player == null) return null;
        try {
            statAccess();
            if (account == null)
                initAccount(player);
            if (account != null) {
                // The stub belongs to player, but only destination is sent with the call. An
                // account stub cached from an earlier call is used even if it was fetched for
                // another user.
                Receipt result = account.cashback(destination, incomplete,
                        method);
                statSuccess();
                return result;
            }
        } catch (java.rmi.RemoteException ex) {
            Gameclient.showWarning(null, "Lost contact to casino server...",
                    ex);
            if (ntrial == 1) {
                Gameclient.showError(root, "Could not contact casino server!",
                        ex);
            }
            account = null;
            statComerr();
        } catch (GameProtocolError ex) {
            Gameclient.showError(root, "Could not execute cashback operation!",
                    ex);
            statGameerr();
            return null;
        }
        ntrial--;
        return cashback(player, destination, incomplete, method, ntrial);
    }

    /**
     * Reset all server stubs and status info.
     */
    public synchronized void flush() {
        // server and usermgr are kept, so only account and roulette are fetched again later;
        // statOffline switches the connection indicator off.
        account = null;
        roulette = null;
        ticket = null;
        statOffline();
    }

    private void initServer() throws GameProtocolError,
            java.rmi.RemoteException {
        // Returning without a stub is not an error here. Callers find their stub still null and
        // count the trial as spent, ending with null and no dialog.
        if (root == null || root.servername == null) return;
        Cursor cu = root.getCursor();
        root.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The RMI socket factory can be set only once per JVM. The static flag and lock ensure
        // that only the first initServer across all drivers installs it.
        synchronized (lock) {
            if (!socketFactoryIsSet) {
                socketFactoryIsSet = true;
                try {
// this must only be called once and before RMI connections are used
                    LivisSSLSocketFactory fac =
                            new LivisSSLSocketFactory(System.out);
                    RMISocketFactory.setSocketFactory(fac);
                } catch (Exception ex) {
                    // The internal-error dialog is shown on root, and server is left unchanged, so
                    // callers see no stub.
                    root.setCursor(cu);
                    Gameclient.showInternal(root,
                            "Failure in internal initialization of socket " +
                                    "layer!", ex);
                    return;
                }
            }
        }
        // Clearing both stubs before the lookup means every failure path below leaves them null.
        server = null;
        usermgr = null;
        // Registry URL of the form //host:PORT/GamblingServer, where host is the configured server
        // name.
        serverurl =
                "//" + root.servername +
                        ":" + GameServer.PORT +
                        "/GamblingServer";
        try {
            server = (GameServer) Naming.lookup(serverurl);
            usermgr =
                    server.getUserMgr(VERSION, root.location);
            root.setCursor(cu);
        } catch (java.rmi.RemoteException ex) {
            server = null;
            usermgr = null;
            root.setCursor(cu);
            throw ex;
        } catch (java.rmi.NotBoundException ex) {
            server = null;
            usermgr = null;
            root.setCursor(cu);
            throw new java.rmi.RemoteException("Server may be down - " +
                    "try again later!\n" +
                    "(name=" + root.servername + ")", ex);
        } catch (java.net.MalformedURLException ex) {
            server = null;
            usermgr = null;
            root.setCursor(cu);
            throw new java.rmi.RemoteException("Corrupted name of casino " +
                    "server -\n" +
                    "Check your settings " +
                    "in the general options dialog!\n" +
                    "(name=" + root.servername + ")", ex);
        } catch (GameProtocolError ex) {
            server = null;
            usermgr = null;
            root.setCursor(cu);
            throw ex;
        }
    }

    private void initAccount(User user) throws GameProtocolError,
            java.rmi.RemoteException {
        // Cleared first so any early return or exception leaves account null rather than stale.
        account = null;
        if (root == null) return;
        if (server == null)
            initServer();
        // usermgr is tested rather than server because initServer can return early and leave both
        // null.
        if (usermgr != null) {
            try {
                account = usermgr.getAccount(user);
            } catch (java.rmi.RemoteException ex) {
                // A communication failure while fetching the account also drops the server
                // connection, so the next trial reconnects fully.
                server = null;
                usermgr = null;
                throw ex;
            } catch (GameProtocolError ex) {
                account = null;
                throw ex;
            }
        }
    }

    private void initRoulette(User user) throws GameProtocolError,
            java.rmi.RemoteException {
        // Cleared first, as in initAccount, so a failure never leaves the old table stub behind.
        roulette = null;
        if (root == null) return;
        if (server == null)
            initServer();
        if (server != null) {
            try {
                // The roulette stub is requested directly from the server with the user, protocol
                // version and location; the user manager is not involved.
                roulette = server.getRoulette(user,
                        VERSION,
                        root.location);
            } catch (java.rmi.RemoteException ex) {
                server = null;
                usermgr = null;
                throw ex;
            } catch (GameProtocolError ex) {
                roulette = null;
                throw ex;
            }
        }
    }

    /**
     * The ACCESS LED stays lit while a call is in progress; statSuccess, statComerr or statGameerr
     * overwrite it afterwards.
     */
    private void statAccess() {
        if (root.statusbar != null) {
            root.statusbar.setComON(true);
            root.statusbar.setLED(Statusbar.ACCESS);
        }
    }

    private void statSuccess() {
        if (root.statusbar != null) {
            root.statusbar.setComON(true);
            root.statusbar.setLED(Statusbar.SUCCESS);
        }
    }

    private void statComerr() {
        if (root.statusbar != null) {
            root.statusbar.setComON(true);
            root.statusbar.setLED(Statusbar.COMERR);
        }
        // The indicator only goes offline when the server stub itself was lost. Losing the account
        // or roulette stub keeps it online.
        if (server == null)
            statOffline();
    }

    private void statGameerr() {
        if (root.statusbar != null) {
            root.statusbar.setComON(true);
            root.statusbar.setLED(Statusbar.GAMEERR);
        }
        if (server == null)
            statOffline();
    }

    /**
     * Only the connection indicator is switched off; the LED keeps its last state.
     */
    private void statOffline() {
        if (root.statusbar != null)
            root.statusbar.setComON(false);
    }
}
