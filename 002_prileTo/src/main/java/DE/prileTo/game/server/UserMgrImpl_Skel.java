/*
 * Dispatches incoming RMI calls to UserMgrImpl. For each RemoteCall it works out which of the five
 * UserMgr methods is meant, reads that method's arguments from the call's input stream, invokes
 * the method on the target object and writes the return value to the result stream. Operation
 * numbers 0 to 4 follow the order of the operations array, which getOperations exposes. A client
 * names the method either by a non-negative number, checked against the interface hash, or by a
 * per-method hash passed with a negative number.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Account;
import DE.prileTo.game.protocol.User;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Skeleton class for remote object UserMgrImpl.
 *
 */
public final class UserMgrImpl_Skel implements Skeleton
{
    // constructor
    public UserMgrImpl_Skel()
    {}
    // implementations of methods for dispatch during RPC calls

    // Skeleton array of operations (for pre-1.2 RMI stub protocol)
    private static final Operation operations[] = {
	new Operation("DE.prileTo.game.protocol.User addUser(DE.prileTo.game.protocol.User, java.io.Serializable)"),
	new Operation("void deleteUser(DE.prileTo.game.protocol.User)"),
	new Operation("DE.prileTo.game.protocol.Account getAccount(DE.prileTo.game.protocol.User)"),
	new Operation("boolean isValidUser(DE.prileTo.game.protocol.User)"),
	new Operation("DE.prileTo.game.protocol.User modifyUser(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.User, java.io.Serializable)")
    };
    // method to return Operation[] references (to support pre-1.2 RMI protocol)
    public Operation[] getOperations() {
	// Hands out a clone so callers cannot replace entries in the shared static array.
	return (Operation[]) operations.clone();
    }
    // method to dispatch by method hash (to support 1.1 RMI stub protocol)
    public void dispatch(Remote $this,
			 RemoteCall $call,
			 int $opnum,
			 long $hash)
	throws Exception
    {
	// A negative opnum means the client named the method by its method hash. Each known hash is
	// turned into the matching array index, and any other hash is rejected with
	// UnmarshalException.
	if ($opnum < 0) {
	    if ($hash == -1346298450836448872L) {
		$opnum = 0;
	    } else if ($hash == 4120269771853825362L) {
		$opnum = 1;
	    } else if ($hash == 8068284833121557781L) {
		$opnum = 2;
	    } else if ($hash == -5348374618772445925L) {
		$opnum = 3;
	    } else if ($hash == 3245055090669881243L) {
		$opnum = 4;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With an explicit opnum, the client's hash must equal interfaceHash, so a client built
	    // against a different UserMgr interface is refused.
	    if ($hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	// The cast throws ClassCastException if this skeleton is invoked for any object other than a
	// UserMgrImpl.
	UserMgrImpl server = (UserMgrImpl) $this;
	switch ($opnum) {
	case 0: // addUser(User, Serializable)
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    java.io.Serializable $param_Serializable_2;
	    // Arguments are read in declaration order. The finally block releases the input stream
	    // even when reading fails, and both I/O and missing-class failures surface as
	    // UnmarshalException.
	    try {
		ObjectInput in = $call.getInputStream();
		$param_User_1 = (DE.prileTo.game.protocol.User) in.readObject();
		$param_Serializable_2 = (java.io.Serializable) in.readObject();
	    } catch (IOException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } catch (ClassNotFoundException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } finally {
		$call.releaseInputStream();
	    }
	
	    // Exceptions thrown by the server method, such as GameProtocolError, leave dispatch before
	    // any result stream is requested.
	    DE.prileTo.game.protocol.User $result = server.addUser($param_User_1, $param_Serializable_2);
	    try {
		// Passing true to getResultStream marks a normal return before the value is written.
		ObjectOutput out = $call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException $ex) {
		throw new MarshalException("error marshalling return", $ex);
	    }

	    break;
	}

	case 1: // deleteUser(User)
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    try {
		ObjectInput in = $call.getInputStream();
		$param_User_1 = (DE.prileTo.game.protocol.User) in.readObject();
	    } catch (IOException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } catch (ClassNotFoundException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } finally {
		$call.releaseInputStream();
	    }
	
	    server.deleteUser($param_User_1);
	    try {
		// deleteUser returns nothing, yet the result stream is still requested to signal a normal
		// return.
		$call.getResultStream(true);
	    } catch (IOException $ex) {
		throw new MarshalException("error marshalling return", $ex);
	    }

	    break;
	}

	case 2: // getAccount(User)
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    try {
		ObjectInput in = $call.getInputStream();
		$param_User_1 = (DE.prileTo.game.protocol.User) in.readObject();
	    } catch (IOException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } catch (ClassNotFoundException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } finally {
		$call.releaseInputStream();
	    }
	
	    // Any exception from getAccount, including a failed lookup, propagates before the result
	    // stream is opened, just as in the other cases.
	    DE.prileTo.game.protocol.Account $result = server.getAccount($param_User_1);
	    try {
		ObjectOutput out = $call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException $ex) {
		throw new MarshalException("error marshalling return", $ex);
	    }

	    break;
	}

	case 3: // isValidUser(User)
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    try {
		ObjectInput in = $call.getInputStream();
		$param_User_1 = (DE.prileTo.game.protocol.User) in.readObject();
	    } catch (IOException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } catch (ClassNotFoundException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } finally {
		$call.releaseInputStream();
	    }
	
	    boolean $result = server.isValidUser($param_User_1);
	    try {
		ObjectOutput out = $call.getResultStream(true);
		// A boolean result uses writeBoolean rather than writeObject, matching the primitive
		// return type.
		out.writeBoolean($result);
	    } catch (IOException $ex) {
		throw new MarshalException("error marshalling return", $ex);
	    }

	    break;
	}

	case 4: // modifyUser(User, User, Serializable)
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    DE.prileTo.game.protocol.User $param_User_2;
	    java.io.Serializable $param_Serializable_3;
	    try {
		// newuser is read before olduser, matching the order of modifyUser's parameters.
		ObjectInput in = $call.getInputStream();
		$param_User_1 = (DE.prileTo.game.protocol.User) in.readObject();
		$param_User_2 = (DE.prileTo.game.protocol.User) in.readObject();
		$param_Serializable_3 = (java.io.Serializable) in.readObject();
	    } catch (IOException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } catch (ClassNotFoundException $ex) {
		throw new UnmarshalException("error unmarshalling arguments", $ex);
	    } finally {
		$call.releaseInputStream();
	    }
	
	    DE.prileTo.game.protocol.User $result = server.modifyUser($param_User_1, $param_User_2, $param_Serializable_3);
	    try {
		ObjectOutput out = $call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException $ex) {
		throw new MarshalException("error marshalling return", $ex);
	    }

	    break;
	}

	default:
	    // Reached only when a caller passes an opnum outside 0 to 4 together with a matching
	    // interface hash.
	    throw new UnmarshalException("invalid method number");
	}
    }
    // stub version hash for server validation
    private static final long interfaceHash = -3576703763069969660L;
}
