/*
 * Server-side RMI skeleton for AccountImpl. The runtime hands dispatch a call, an operation number
 * and a hash. Dispatch resolves which of seven remote methods is meant, reads its arguments from
 * the call's input stream, invokes that method on the AccountImpl and writes the result back.
 * Operation numbers index the operations table, whose alphabetical order must stay in step with
 * the switch cases. Exceptions thrown by the account methods pass out of dispatch unchanged, and
 * the runtime returns them to the caller.
 */
package DE.prileTo.game.server;

public final class AccountImpl_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Entry i describes the method served by switch case i; reordering entries without the cases
     * would route calls to the wrong method.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Receipt cashback(DE.prileTo.game.protocol.User, boolean, java.lang.String)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Receipt deposit(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.SignedAmount)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Receipt depositCommit(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.SignedAmount)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.SignedAmount depositPrepare(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.SignedAmount)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Amount getBalance(DE.prileTo.game.protocol.User)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Amount updateBalance(DE.prileTo.game.protocol.User)"),
	new java.rmi.server.Operation("DE.prileTo.game.protocol.Receipt withdraw(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.SignedAmount, java.lang.String)"),
    };
    
    /**
     * Checked only when the caller sends a non-negative operation number, to reject a stub built
     * against a different interface.
     */
    private static final long interfaceHash = 4587506685877134962L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot alter the shared static table.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller names the method by its own hash instead. Each known hash
	// becomes the matching case number; for example, the first maps to 0, which is cashback.
	if (opnum < 0) {
	    if (hash == -3592265841139148196L) {
		opnum = 0;
	    } else if (hash == 8413329406159797260L) {
		opnum = 1;
	    } else if (hash == -5741297153707157405L) {
		opnum = 2;
	    } else if (hash == -1538139850240411057L) {
		opnum = 3;
	    } else if (hash == 1615941980634365952L) {
		opnum = 4;
	    } else if (hash == -6621475684968257423L) {
		opnum = 5;
	    } else if (hash == 7280388967659873786L) {
		opnum = 6;
	    } else {
		// An unknown method hash fails before any argument is read.
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // With an explicit opnum, the whole-interface hash must match instead.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// The exported object must be an AccountImpl; any other remote object fails this cast.
	AccountImpl server = (AccountImpl) obj;
	// Each case reads the arguments in the exact order and types the stub wrote them, calls the
	// method, then writes back its result.
	switch (opnum) {
	case 0:
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    boolean $param_boolean_2;
	    java.lang.String $param_String_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_User_1 =
		    (DE.prileTo.game.protocol.User) in.readObject();
		// The primitive flag travels as a raw boolean, not as an object, so it must be read with
		// readBoolean between the two object reads.
		$param_boolean_2 = in.readBoolean();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		// A truncated stream and an unknown argument class both surface as an UnmarshalException.
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Releasing the input stream in finally ends the argument phase even when reading fails,
		// before the method runs.
		call.releaseInputStream();
	    }
	    // A GameProtocolError from cashback skips the result write and leaves dispatch unchanged.
	    DE.prileTo.game.protocol.Receipt $result = server.cashback($param_User_1, $param_boolean_2, $param_String_3);
	    try {
		// Passing true asks for a normal-return stream; false would mark an exceptional return.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    // The break keeps control from falling through into the next case's argument read.
	    break;
	}
	
	case 1:
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    DE.prileTo.game.protocol.SignedAmount $param_SignedAmount_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_User_1 =
		    (DE.prileTo.game.protocol.User) in.readObject();
		$param_SignedAmount_2 =
		    (DE.prileTo.game.protocol.SignedAmount) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // deposit shares its argument layout with depositCommit and depositPrepare: a User, then a
	    // SignedAmount.
	    DE.prileTo.game.protocol.Receipt $result = server.deposit($param_User_1, $param_SignedAmount_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 2:
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    DE.prileTo.game.protocol.SignedAmount $param_SignedAmount_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_User_1 =
		    (DE.prileTo.game.protocol.User) in.readObject();
		$param_SignedAmount_2 =
		    (DE.prileTo.game.protocol.SignedAmount) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    DE.prileTo.game.protocol.Receipt $result = server.depositCommit($param_User_1, $param_SignedAmount_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 3:
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    DE.prileTo.game.protocol.SignedAmount $param_SignedAmount_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_User_1 =
		    (DE.prileTo.game.protocol.User) in.readObject();
		$param_SignedAmount_2 =
		    (DE.prileTo.game.protocol.SignedAmount) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Unlike the other two-argument cases, this one returns a SignedAmount rather than a
	    // Receipt.
	    DE.prileTo.game.protocol.SignedAmount $result = server.depositPrepare($param_User_1, $param_SignedAmount_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 4:
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_User_1 =
		    (DE.prileTo.game.protocol.User) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // getBalance and updateBalance take only the User and return an Amount.
	    DE.prileTo.game.protocol.Amount $result = server.getBalance($param_User_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 5:
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_User_1 =
		    (DE.prileTo.game.protocol.User) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    DE.prileTo.game.protocol.Amount $result = server.updateBalance($param_User_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 6:
	{
	    DE.prileTo.game.protocol.User $param_User_1;
	    DE.prileTo.game.protocol.SignedAmount $param_SignedAmount_2;
	    java.lang.String $param_String_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_User_1 =
		    (DE.prileTo.game.protocol.User) in.readObject();
		$param_SignedAmount_2 =
		    (DE.prileTo.game.protocol.SignedAmount) in.readObject();
		// The certification string is read last, matching its place in withdraw's signature.
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    DE.prileTo.game.protocol.Receipt $result = server.withdraw($param_User_1, $param_SignedAmount_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // An opnum outside 0 to 6 that passed the interface hash check ends here.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
