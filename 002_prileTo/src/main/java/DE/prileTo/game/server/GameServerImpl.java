package DE.prileTo.game.server;

import DE.prileTo.database.RecordMgr;
import DE.prileTo.database.RecordMgrFactory;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.GameServer;
import DE.prileTo.game.protocol.Roulette;
import DE.prileTo.game.protocol.User;
import DE.prileTo.game.protocol.UserMgr;
import DE.prileTo.security.LivisSSLSocketFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;

/** The main server class with all relevant data structures.
 */
public class GameServerImpl extends UnicastRemoteObject implements GameServer {

    /** Oldest client version that we accept. */
    final static int FIRST_CLIENT_VERSION = 11010;

     /** file extension for serialized on-disk data.
     */
    private static final String DBSX = ".database";

    /** file name for the user database.
     */
    private static final String USERDB = "server/user";

    /** file name for the pay database.
     */
    private static final String PAYDB = "server/pay";

    /** file name for the game database.
     */
    private static final String GAMEDB = "server/game";

    /** file name for the server configuration.
     */
    private static final String SERVERCONFIG = "server/server.properties";

    /** Are we invoked as stand-alone server ?
     */
    private boolean invokedStandalone = false;

    /** The user database.
     */
    private UserDB userdb;

    /** The pay database.
     */
    private PayDB paydb;

    /** The game database.
     */
    private GameDB gamedb;

    /** The user manager for all games.
     */
    private UserMgrImpl usermgr;

    /** Our singleton random number generator.
     */
    private static SecureRandom rnd;

    /** The static lock for random number generator.
     */
    private static Integer rlock = new Integer(0);

    /** The static registry.
     */
    private static Registry registry;

    /** The static server configuration.
     */
    private static Properties serverprops = new Properties();

    /** The static record manager factory.
     */
    private static RecordMgrFactory rmfactory;

    /** The singleton persistent connection.
     */
    private static Connection connection;


    /** Constructor - must be public for remote declaration of Game.
     * @param userdb        the user database.
     * @param paydb         the pay database.
     * @param gamedb        the game database.
     * @exception RemoteException   if the remote objects cannot be created.
     */
    public GameServerImpl (UserDB userdb, PayDB paydb, GameDB gamedb) throws RemoteException {
        this.userdb = userdb;
        this.paydb = paydb;
        this.gamedb = gamedb;
	this.usermgr = new UserMgrImpl(userdb, paydb);
    }
    
    /** Answers a user manager.
     * @param clientversion the version of the client software.
     * @param location      the location of the client.
     * @return Returns a new user manager.
     * @exception       GameProtocolError if the game cannot be played.
     */
    public UserMgr getUserMgr (long clientversion, String location)
      throws GameProtocolError {
	if (clientversion < FIRST_CLIENT_VERSION)
	    throw new GameProtocolError("Unsupported client version!");
	try {
	    return new UserMgrImpl(userdb, paydb);
	} catch  (RemoteException e) {
	    throw new GameProtocolError("too many users! ("+e+")");
        }
    }

    /** Answers a game object.
     * @param user  the user who wants to play.
     * @param clientversion the version of the client software.
     * @param location      the location of the client.
     * @return Returns the newly created remote game object.
     * @exception       GameProtocolError if the game cannot be played.
     */
    public Roulette getRoulette (User user, long clientversion, String location)
      throws GameProtocolError {
	if (usermgr.isValidUser(user) == false)
	    throw new GameProtocolError("Not a valid user!");
	if (clientversion < FIRST_CLIENT_VERSION)
	    throw new GameProtocolError("Unsupported client version!");
	try {
	    User owner = userdb.get(user).getUser();
	    AccountMgr accmgr = new AccountMgr(owner, userdb, paydb);
	    return new RouletteImpl(owner, accmgr, gamedb);
	} catch  (RemoteException e) {
	    throw new GameProtocolError("too many games! ("+e+")");
	} catch  (GameServerError e) {
	    throw new GameProtocolError("Internal: "+e);
	}
    }

    /** Spins the roulette wheel.
     * Draws random bytes until the upper seven bits of the first byte
     * give a value in the range 0..37.
     * @return the drawn number.
     */
    static int spinRouletteWheel () {
	synchronized (rlock) {
	    if (rnd == null) {
		message("Info", "Seeding random...");
      		rnd = new SecureRandom();
		message("Info", "...seed done.");
  	    }
	    int r;
	    byte bytes[] = new byte[7];
	    do {
      		rnd.nextBytes(bytes);
      		r = bytes[0] >>> 1;
	    } while (r > 37);
	    return r;
	}
    }

    /** Answers a new record manager for our persistent db stuff.
     */
    static public RecordMgr createRecordMgr(String dbtable, String dbkey) {
	return rmfactory.create(dbtable, dbkey);
    }

    /** Answers the server properties.
     */
    static public Properties getServerProperties () {
	return serverprops;
    }

    /** Creates a server message.
     */
    static public void message (String header, String body) {
	System.out.println(new Date().toString() + " [" + header +"]: "+ body);
    }

    /** Creates and installs a new server.
     */
    public static void main(String args[]) throws Exception {
	System.setSecurityManager(null);

	/* read and set the server properties */
	Properties systemprops = System.getProperties();

	// the codebase is the parent of the working directory
	URL cwd = new File(".").getAbsoluteFile().getParentFile().toURL();

	message("Info", "ECasino working directory: "+cwd.toExternalForm());
	systemprops.put("java.rmi.server.codebase", cwd.toExternalForm());
	systemprops.put("java.rmi.server.useCodebaseOnly", "true");
	systemprops.put("java.rmi.server.logCalls", "true");
	System.setProperties(systemprops);

	try {
	    FileInputStream f = new FileInputStream(SERVERCONFIG);
	    try {
		serverprops.load(f);
	    } finally {
		f.close();
	    }
	} catch (Exception e) {
	    /* add default entries to the server properties */
	    serverprops.put("jdbc.driver", "com.sap.dbtech.jdbc.DriverSapDB");
	    serverprops.put("jdbc.url", "jdbc:sapdb://localhost/ECASINO");
	    serverprops.put("user", "DBA");
	    serverprops.put("password", "*");
	    serverprops.put("jdbc.columns", "(KEYVALUE   VARCHAR(252) NOT NULL, VERSION    INTEGER, DELETED    BOOLEAN, STAMPVALUE TIMESTAMP, BLOB       LONG BYTE)");
            serverprops.put("mail.host", "localhost");
            serverprops.put("mail.from", "donotreply@casino-server.example");

	    try {
		FileOutputStream f = new FileOutputStream(SERVERCONFIG);
		serverprops.save(f, "database configuration");
		f.close();
	    } catch (IOException ioe) {
		throw new RuntimeException("unable to save server.properties\n"+ioe);
	    }
	}

	try {
	    /* connect to the record manager database */
	    rmfactory = new RecordMgrFactory(serverprops);
	    connection = rmfactory.getConnection();
	    Statement stmt = connection.createStatement();

	    /* create the tables */
	    final String dbtables[] = { UserDB.USER_TABLE, AccountDB.TABLE, PayDB.PAY_TABLE, GameDB.GAME_TABLE };

	    for (int i = 0; i < dbtables.length; i++) {
		try {
		    String sql = "CREATE TABLE " + dbtables[i] + " " + serverprops.getProperty("jdbc.columns");
		    stmt.execute(sql);
		    message("Info", "missing database table was automatically created: "+dbtables[i]);
		} catch (Exception e) {
		    // but this exception is ignored because usually it happens 'normally', when table already exists
		}
	    }
	} catch (Exception e) {
	    throw new GameServerError("Unable to connect to ECasino database (" + e.toString() +")");
	}

	try {
            LivisSSLSocketFactory fac = new LivisSSLSocketFactory(System.out);
            RMISocketFactory.setSocketFactory(fac);
        } catch (Exception e) {
	    throw new GameServerError("SSL usage failed! "+e.toString());
	}

	try {
	    registry = LocateRegistry.createRegistry(PORT);
	    message("Info", "registry creation succeeded at port: "+PORT);
	} catch (RemoteException e) {
	    message("Error", "registry creation failed! "+e.toString());
	}

        /* receive the databases */
        UserDB udb = UserDB.restore(USERDB, DBSX);
        PayDB pdb = PayDB.restore(PAYDB, DBSX);
        GameDB gdb = GameDB.restore(GAMEDB, DBSX);

	/* create the GameServer */
        GameServerImpl gameServer = new GameServerImpl(udb, pdb, gdb);
	gameServer.invokedStandalone = true;

	/* bind the server into the registry */
        String regname = "//" + InetAddress.getLocalHost().getHostName() + ":" + PORT + "/GamblingServer";
        try {
            Naming.bind(regname, gameServer);
            message("Info", regname+" up.");
        } catch (AlreadyBoundException e) {
            Naming.rebind(regname, gameServer);
            message("Info", regname+" rebound.");
        }
    }

}
