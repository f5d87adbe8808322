package DE.prileTo.game.server;

import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.Roulette;
import DE.prileTo.game.protocol.RouletteGame;
import DE.prileTo.game.protocol.RouletteResult;
import DE.prileTo.game.protocol.Ticket;
import DE.prileTo.game.protocol.User;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Stub class for remote object RouletteImpl.
 *
 */
public final class RouletteImpl_Stub
    extends RemoteStub implements Roulette, Remote
{
    // constructors
    public RouletteImpl_Stub()
    {
	super();
    }
    public RouletteImpl_Stub(RemoteRef ref)
    {
	super(ref);
    }
    // methods from remote interfaces

    // implementation of makeGame(User, RouletteGame)
    public Ticket makeGame(User user, RouletteGame juego)
	throws RemoteException, GameProtocolError
    {
	try {
	    if (useNewInvoke) {
	Object $result = ref.invoke(this, makeGameMethod, new Object[] {user, juego}, 7925676182011910880L);
	return ((Ticket) $result);
	    } else {
	RemoteCall call =
	    ref.newCall(this, operations, 0, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(user);
	    out.writeObject(juego);
	} catch (IOException $ex) {
	    throw new MarshalException("error marshalling arguments", $ex);
	}
	ref.invoke(call);
	Ticket $result;
	try {
	    ObjectInput in = call.getInputStream();
	    $result = (Ticket) in.readObject();
	} catch (IOException $ex) {
	    throw new UnmarshalException("error unmarshalling return", $ex);
	} catch (ClassNotFoundException $ex) {
	    throw new UnmarshalException("error unmarshalling return", $ex);
	} finally {
	    ref.done(call);
	}
	return $result;
	    }
	} catch (RuntimeException $ex) {
	    throw $ex;
	} catch (RemoteException $ex) {
	    throw $ex;
	} catch (GameProtocolError $ex) {
	    throw $ex;
	} catch (Exception $ex) {
	    throw new UnexpectedException("undeclared checked exception", $ex);
	}
    }
    // implementation of spinWheel(User, Ticket)
    public RouletteResult spinWheel(User user, Ticket ticket)
	throws RemoteException, GameProtocolError
    {
	try {
	    if (useNewInvoke) {
	Object $result = ref.invoke(this, spinWheelMethod, new Object[] {user, ticket}, 3233845825380955722L);
	return ((RouletteResult) $result);
	    } else {
	RemoteCall call =
	    ref.newCall(this, operations, 1, interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(user);
	    out.writeObject(ticket);
	} catch (IOException $ex) {
	    throw new MarshalException("error marshalling arguments", $ex);
	}
	ref.invoke(call);
	RouletteResult $result;
	try {
	    ObjectInput in = call.getInputStream();
	    $result = (RouletteResult) in.readObject();
	} catch (IOException $ex) {
	    throw new UnmarshalException("error unmarshalling return", $ex);
	} catch (ClassNotFoundException $ex) {
	    throw new UnmarshalException("error unmarshalling return", $ex);
	} finally {
	    ref.done(call);
	}
	return $result;
	    }
	} catch (RuntimeException $ex) {
	    throw $ex;
	} catch (RemoteException $ex) {
	    throw $ex;
	} catch (GameProtocolError $ex) {
	    throw $ex;
	} catch (Exception $ex) {
	    throw new UnexpectedException("undeclared checked exception", $ex);
	}
    }
    // static initializer
    static {
	try {
	    Class $class;
	    $class = (RouletteImpl_Stub.remoteRefClass != null ? RouletteImpl_Stub.remoteRefClass :
		       (remoteRefClass = loadClass("java.rmi.server.RemoteRef")));
	    $class.getMethod("invoke",
		(RouletteImpl_Stub.remoteClass != null ? RouletteImpl_Stub.remoteClass : (remoteClass = loadClass("java.rmi.Remote"))),
		(RouletteImpl_Stub.methodClass != null ? RouletteImpl_Stub.methodClass : (methodClass = loadClass("java.lang.reflect.Method"))),
		(RouletteImpl_Stub.objectArrayClass != null ? RouletteImpl_Stub.objectArrayClass : (objectArrayClass = loadClass("[Ljava.lang.Object;"))),
		Long.TYPE);
	    useNewInvoke = true;
	    $class = (RouletteImpl_Stub.rouletteClass != null ? RouletteImpl_Stub.rouletteClass :
		       (rouletteClass = 
			loadClass("DE.prileTo.game.protocol.Roulette")));
	    makeGameMethod = $class.getMethod("makeGame", new Class[] {
		RouletteImpl_Stub.userClass != null? RouletteImpl_Stub.userClass : (userClass = loadClass("DE.prileTo.game.protocol.User")),
		RouletteImpl_Stub.rouletteGameClass != null? RouletteImpl_Stub.rouletteGameClass : (rouletteGameClass = loadClass("DE.prileTo.game.protocol.RouletteGame"))
	    });
	    $class = (RouletteImpl_Stub.rouletteClass != null ? RouletteImpl_Stub.rouletteClass :
		       (rouletteClass = 
			loadClass("DE.prileTo.game.protocol.Roulette")));
	    spinWheelMethod = $class.getMethod("spinWheel", new Class[] {
		RouletteImpl_Stub.userClass != null? RouletteImpl_Stub.userClass : (userClass = loadClass("DE.prileTo.game.protocol.User")),
		RouletteImpl_Stub.ticketClass != null? RouletteImpl_Stub.ticketClass : (ticketClass = loadClass("DE.prileTo.game.protocol.Ticket"))
	    });
	} catch (NoSuchMethodException $ex) {
	    useNewInvoke = false;
	}
    }
    // type-to-Class lookup helper
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException $ex) {
	    throw new NoClassDefFoundError($ex.getMessage());
	}
    }
    // array of operations (for pre-1.2 RMI stub protocol)
    private static final Operation operations[] = {
	new Operation("DE.prileTo.game.protocol.Ticket makeGame(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.RouletteGame)"),
	new Operation("DE.prileTo.game.protocol.RouletteResult spinWheel(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.Ticket)")
    };
    // stub version hash (for pre-1.2 RMI stub protocol)
    private static final long interfaceHash = -6166571244876680220L;
    // flag indicating whether to use new Java 2 "invoke" method
    private static boolean useNewInvoke;
    // java.lang.reflect.Method element for makeGame
    private static Method makeGameMethod;
    // java.lang.reflect.Method element for spinWheel
    private static Method spinWheelMethod;
    static Class rouletteGameClass;
    static Class remoteRefClass;
    static Class objectArrayClass;
    static Class rouletteClass;
    static Class ticketClass;
    static Class methodClass;
    static Class userClass;
    static Class remoteClass;
    // serial version UID
    private static final long serialVersionUID = 2;
}
