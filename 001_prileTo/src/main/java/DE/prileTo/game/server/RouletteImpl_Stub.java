/*
 * Client-side proxy for the remote roulette service: makeGame sends a User and RouletteGame and
 * gets back a Ticket. spinWheel sends a User and Ticket and gets back a RouletteResult. A static
 * block checks once whether RemoteRef offers reflective invoke, and both methods branch on that
 * flag. The reflective path passes a Method and a method hash. The newCall path streams both
 * arguments, invokes, reads the result and releases the call. Each method lets declared exceptions
 * through and wraps any other checked exception in UnexpectedException.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Roulette;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class RouletteImpl_Stub
    extends RemoteStub
    implements Roulette, Remote
{
    private static final long serialVersionUID = 2;
    
    /**
     * Stays false if RemoteRef lacks the reflective invoke or if either Roulette method cannot be
     * found. In that case the Method fields remain null and are never read.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_makeGame_0;
    private static java.lang.reflect.Method $method_spinWheel_1;
    
    // use the reflective RemoteRef.invoke if the runtime offers it, else fall back to newCall
    static {
	try {
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new java.lang.Class[] {java.rmi.Remote.class, java.lang.reflect.Method.class, java.lang.Object[].class, long.class});
	    useNewInvoke = true;
	    $method_makeGame_0 = DE.prileTo.game.protocol.Roulette.class.getMethod("makeGame", new java.lang.Class[] {DE.prileTo.game.protocol.User.class, DE.prileTo.game.protocol.RouletteGame.class});
	    $method_spinWheel_1 = DE.prileTo.game.protocol.Roulette.class.getMethod("spinWheel", new java.lang.Class[] {DE.prileTo.game.protocol.User.class, DE.prileTo.game.protocol.Ticket.class});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    // constructors
    public RouletteImpl_Stub() {
	super();
    }
    
    /**
     * The given reference becomes the inherited ref that both methods call through.
     */
    public RouletteImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of makeGame(User, RouletteGame)
    public DE.prileTo.game.protocol.Ticket makeGame(DE.prileTo.game.protocol.User $param_User_1, DE.prileTo.game.protocol.RouletteGame $param_RouletteGame_2)
	throws java.rmi.RemoteException, DE.prileTo.game.protocol.GameProtocolError
    {
	try {
	    if (useNewInvoke) {
		// Both arguments are objects, so nothing is boxed. The constant is the method hash that
		// tells the remote side to run makeGame.
		Object $result = ref.invoke(this, $method_makeGame_0, new java.lang.Object[] {$param_User_1, $param_RouletteGame_2}, -2561089574827411923L);
		return ((DE.prileTo.game.protocol.Ticket) $result);
	    } else {
		// Index 0 must stay aligned with the makeGame entry in operations.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The User comes first and the RouletteGame second, matching the order the remote side
		    // reads.
		    out.writeObject($param_User_1);
		    out.writeObject($param_RouletteGame_2);
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		// Sends the marshalled arguments. The Ticket can only be read after this returns.
		ref.invoke(call);
		DE.prileTo.game.protocol.Ticket $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (DE.prileTo.game.protocol.Ticket) in.readObject();
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		finally {
		    // Releases the call even when reading the Ticket throws.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException ex) {
	    // The declared exception types are rethrown as they are. Only other checked exceptions are
	    // wrapped.
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (DE.prileTo.game.protocol.GameProtocolError ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of spinWheel(User, Ticket)
    public DE.prileTo.game.protocol.RouletteResult spinWheel(DE.prileTo.game.protocol.User $param_User_1, DE.prileTo.game.protocol.Ticket $param_Ticket_2)
	throws java.rmi.RemoteException, DE.prileTo.game.protocol.GameProtocolError
    {
	try {
	    if (useNewInvoke) {
		// Uses a different hash than makeGame, so the remote side dispatches to spinWheel.
		Object $result = ref.invoke(this, $method_spinWheel_1, new java.lang.Object[] {$param_User_1, $param_Ticket_2}, -3537884020203912258L);
		return ((DE.prileTo.game.protocol.RouletteResult) $result);
	    } else {
		// Index 1 refers to the spinWheel entry. Changing the order of operations breaks this
		// path.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Writes the User, then the Ticket that makeGame returned earlier.
		    out.writeObject($param_User_1);
		    out.writeObject($param_Ticket_2);
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		DE.prileTo.game.protocol.RouletteResult $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (DE.prileTo.game.protocol.RouletteResult) in.readObject();
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		finally {
		    // Releases the call whether or not the RouletteResult was read successfully.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (DE.prileTo.game.protocol.GameProtocolError ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // stub class descriptor
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Ticket makeGame(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.RouletteGame)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.RouletteResult spinWheel(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.Ticket)")
    };
    /**
     * Shared by both newCall paths to identify the Roulette interface to the remote side.
     */
    private static final long interfaceHash = -6166571244876680220L;
}
