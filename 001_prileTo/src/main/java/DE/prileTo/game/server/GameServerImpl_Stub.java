/*
 * Client-side proxy for the remote game server: each method sends its arguments through the
 * inherited remote reference and casts the reply to the declared return type. The static block
 * picks one of two call paths, once per class load. One is the reflective RemoteRef.invoke, which
 * takes a Method and a method hash. The other is the newCall path, which writes the arguments in
 * order, invokes, reads the result and releases the call. Both methods share the flag, the Method
 * fields, the operations table and interfaceHash.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.GameServer;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class GameServerImpl_Stub
    extends RemoteStub
    implements GameServer, Remote
{
    private static final long serialVersionUID = 2;
    
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_getRoulette_0;
    private static java.lang.reflect.Method $method_getUserMgr_1;
    
    // use the reflective RemoteRef.invoke if the runtime offers it, else fall back to newCall
    static {
	try {
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new java.lang.Class[] {java.rmi.Remote.class, java.lang.reflect.Method.class, java.lang.Object[].class, long.class});
	    useNewInvoke = true;
	    $method_getRoulette_0 = DE.prileTo.game.protocol.GameServer.class.getMethod("getRoulette", new java.lang.Class[] {DE.prileTo.game.protocol.User.class, long.class, java.lang.String.class});
	    $method_getUserMgr_1 = DE.prileTo.game.protocol.GameServer.class.getMethod("getUserMgr", new java.lang.Class[] {long.class, java.lang.String.class});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    // constructors
    public GameServerImpl_Stub() {
	super();
    }
    
    /**
     * Every call below goes through ref, inherited from RemoteObject.
     */
    public GameServerImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of getRoulette(User, long, String)
    public DE.prileTo.game.protocol.Roulette getRoulette(DE.prileTo.game.protocol.User $param_User_1, long $param_long_2, java.lang.String $param_String_3)
	throws java.rmi.RemoteException, DE.prileTo.game.protocol.GameProtocolError
    {
	try {
	    if (useNewInvoke) {
		// The long primitive is boxed with the other arguments. The trailing constant is the
		// method hash that tells the remote side which method to run.
		Object $result = ref.invoke(this, $method_getRoulette_0, new java.lang.Object[] {$param_User_1, new java.lang.Long($param_long_2), $param_String_3}, -916129854690314005L);
		return ((DE.prileTo.game.protocol.Roulette) $result);
	    } else {
		// Index 0 must match the getRoulette entry in operations. interfaceHash lets the remote
		// side check that it speaks the same interface.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The write order User, long, String must match the order the remote side reads in.
		    // Swapping it corrupts the call.
		    out.writeObject($param_User_1);
		    out.writeLong($param_long_2);
		    out.writeObject($param_String_3);
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		// The reply stream is only read after this returns.
		ref.invoke(call);
		DE.prileTo.game.protocol.Roulette $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (DE.prileTo.game.protocol.Roulette) in.readObject();
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		finally {
		    // Runs whether or not unmarshalling fails, so the call is always released.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException ex) {
	    // RuntimeException, RemoteException and GameProtocolError pass through unchanged. Any
	    // other checked exception, for example from the reflective invoke, reaches the last catch
	    // and is wrapped in UnexpectedException.
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (DE.prileTo.game.protocol.GameProtocolError ex) {
	    throw ex;
	} catch (java.lang.Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
    
    // implementation of getUserMgr(long, String)
    public DE.prileTo.game.protocol.UserMgr getUserMgr(long $param_long_1, java.lang.String $param_String_2)
	throws java.rmi.RemoteException, DE.prileTo.game.protocol.GameProtocolError
    {
	try {
	    if (useNewInvoke) {
		// Follows the same path as getRoulette with its own method hash. Only the long argument
		// needs boxing.
		Object $result = ref.invoke(this, $method_getUserMgr_1, new java.lang.Object[] {new java.lang.Long($param_long_1), $param_String_2}, -6991025523786137022L);
		return ((DE.prileTo.game.protocol.UserMgr) $result);
	    } else {
		// Index 1 must match the getUserMgr entry in operations. Reordering that array sends calls
		// to the wrong method.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Arguments go out as long then String, in parameter order.
		    out.writeLong($param_long_1);
		    out.writeObject($param_String_2);
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		DE.prileTo.game.protocol.UserMgr $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (DE.prileTo.game.protocol.UserMgr) in.readObject();
		}
		catch (java.io.IOException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		catch (java.lang.ClassNotFoundException ex) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
		}
		finally {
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
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Roulette getRoulette(DE.prileTo.game.protocol.User, long, java.lang.String)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.UserMgr getUserMgr(long, java.lang.String)")
    };
    /**
     * Sent by both newCall paths to identify the GameServer interface to the remote side.
     */
    private static final long interfaceHash = 6975993605423004706L;
}
