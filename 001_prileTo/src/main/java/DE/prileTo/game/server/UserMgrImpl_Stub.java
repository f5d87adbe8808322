/*
 * Client-side RMI proxy for UserMgr: each of the five interface methods sends its arguments to the
 * remote object through the inherited RemoteRef ref and returns the decoded reply. Class
 * initialization decides once, in useNewInvoke, which of two call styles every method uses. One
 * style is the reflective RemoteRef.invoke with a Method and an argument array. The other is the
 * older sequence of newCall, writing the arguments, invoke, reading the result, then done, indexed
 * into operations. Both styles end in the same exception mapping, so callers see only
 * RuntimeException, RemoteException and its subclasses, and GameProtocolError where it is
 * declared.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Account;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.User;
import DE.prileTo.game.protocol.UserMgr;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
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

public final class UserMgrImpl_Stub
    extends RemoteStub
    implements UserMgr, Remote
{
    /**
     * Signatures for the older call style; the array position is the index passed to newCall, from
     * addUser at 0 to modifyUser at 4, so reordering entries means changing those indices too.
     */
    private static final Operation operations[] = {
        new Operation("DE.prileTo.game.protocol.User addUser(DE.prileTo.game.protocol.User, java.io.Serializable)"),
        new Operation("void deleteUser(DE.prileTo.game.protocol.User)"),
        new Operation("DE.prileTo.game.protocol.Account getAccount(DE.prileTo.game.protocol.User)"),
        new Operation("boolean isValidUser(DE.prileTo.game.protocol.User)"),
        new Operation("DE.prileTo.game.protocol.User modifyUser(DE.prileTo.game.protocol.User, DE.prileTo.game.protocol.User, java.io.Serializable)")
    };
    /**
     * Passed unchanged, alongside the operation index, to every newCall in the older call style.
     */
    private static final long interfaceHash = -3576703763069969660L;
    private static final long serialVersionUID = 2L;

    /**
     * True only if RemoteRef exposes the four-argument invoke and all five UserMgr methods were
     * found; it is decided once in the static block and read by every call.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles for the newer call style; they are only read when useNewInvoke is true,
     * and they stay null if the invoke lookup fails first.
     */
    private static Method $method_addUser_0;
    private static Method $method_deleteUser_1;
    private static Method $method_getAccount_2;
    private static Method $method_isValidUser_3;
    private static Method $method_modifyUser_4;

    /**
     * Class caches, each filled on first need by the conditional expressions in the static block,
     * so a type used repeatedly, such as User, is loaded only once.
     */
    static Class userMgrClass;

    static Class userClass;

    static Class remoteRefClass;

    static Class remoteClass;

    static Class methodClass;

    static Class objectArrayClass;

    static Class serializableClass;

    static {
        // Probing for invoke(Remote, Method, Object[], long) selects the call style; a
        // NoSuchMethodException here or from any of the five UserMgr lookups below falls back to
        // the older style.
        try {
            Class remoteRefCl = (remoteRefClass != null) ? remoteRefClass : (remoteRefClass = $classForName("java.rmi.server.RemoteRef"));

            Class params[] = {(remoteClass != null) ? remoteClass : (remoteClass = $classForName("java.rmi.Remote")), (methodClass != null) ? methodClass : (methodClass = $classForName("java.lang.reflect.Method")), (objectArrayClass != null) ? objectArrayClass : (objectArrayClass = $classForName("[Ljava.lang.Object;")), Long.TYPE};

            remoteRefCl.getMethod("invoke", params);
            // Set before the method lookups, so the catch below can still reset it if one of them
            // fails.
            useNewInvoke = true;

            $method_addUser_0 = ((userMgrClass != null) ? userMgrClass : (userMgrClass = $classForName("DE.prileTo.game.protocol.UserMgr"))).getMethod("addUser", new Class[] {
(userClass != null) ? userClass : (userClass = $classForName("DE.prileTo.game.protocol.User")), 
(serializableClass != null) ? serializableClass : (serializableClass = $classForName("java.io.Serializable"))
});
            $method_deleteUser_1 = ((userMgrClass != null) ? userMgrClass : (userMgrClass = $classForName("DE.prileTo.game.protocol.UserMgr"))).getMethod("deleteUser", new Class[] {
(userClass != null) ? userClass : (userClass = $classForName("DE.prileTo.game.protocol.User"))
});
            $method_getAccount_2 = ((userMgrClass != null) ? userMgrClass : (userMgrClass = $classForName("DE.prileTo.game.protocol.UserMgr"))).getMethod("getAccount", new Class[] {
(userClass != null) ? userClass : (userClass = $classForName("DE.prileTo.game.protocol.User"))
});
            $method_isValidUser_3 = ((userMgrClass != null) ? userMgrClass : (userMgrClass = $classForName("DE.prileTo.game.protocol.UserMgr"))).getMethod("isValidUser", new Class[] {
(userClass != null) ? userClass : (userClass = $classForName("DE.prileTo.game.protocol.User"))
});
            // modifyUser takes two User parameters, so the cached User class appears twice in its
            // parameter list.
            $method_modifyUser_4 = ((userMgrClass != null) ? userMgrClass : (userMgrClass = $classForName("DE.prileTo.game.protocol.UserMgr"))).getMethod("modifyUser", new Class[] {
(userClass != null) ? userClass : (userClass = $classForName("DE.prileTo.game.protocol.User")), 
(userClass != null) ? userClass : (userClass = $classForName("DE.prileTo.game.protocol.User")), 
(serializableClass != null) ? serializableClass : (serializableClass = $classForName("java.io.Serializable"))
});
        } catch (NoSuchMethodException e) {
            // Only NoSuchMethodException is handled here; a missing class surfaces as
            // NoClassDefFoundError from $classForName and aborts class initialization instead.
            useNewInvoke = false;
        }
    }

    public UserMgrImpl_Stub() {
    }

    /**
     * Every call goes through the inherited ref field that is set here.
     */
    public UserMgrImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Sends user and init to the remote addUser and returns the User from the reply.
     */
    public User addUser(User user, Serializable init) throws RemoteException, GameProtocolError {
        try {
            if (useNewInvoke) {
                // Each of the five methods passes its own fixed long constant as the last argument
                // of invoke.
                Object $result = ref.invoke(this, $method_addUser_0, new Object[] {user, init}, -1346298450836448872L);
                return ((User) $result);
            } else {
                // In the older style, index 0 selects the addUser entry of operations, and the
                // arguments are then written in parameter order.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(user);
                    out.writeObject(init);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Executes the call; the reply stream is read only after this returns.
                ref.invoke(call);
                User $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = ((User) in.readObject());
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally so the call is released whether reading the reply
                    // succeeds or fails.
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (GameProtocolError e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteUser(User user) throws RemoteException, GameProtocolError {
        try {
            if (useNewInvoke) {
                // deleteUser returns nothing, so the result of invoke is discarded.
                ref.invoke(this, $method_deleteUser_1, new Object[] {user}, 4120269771853825362L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(user);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                // No reply is read, so done follows directly after invoke.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (GameProtocolError e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Account getAccount(User user) throws RemoteException, GameProtocolError {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getAccount_2, new Object[] {user}, 8068284833121557781L);
                return ((Account) $result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(user);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                Account $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = ((Account) in.readObject());
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (GameProtocolError e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares no GameProtocolError, so its mapping has no clause for it, and every checked
     * exception other than RemoteException is wrapped.
     */
    public boolean isValidUser(User user) throws RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_isValidUser_3, new Object[] {user}, -5348374618772445925L);
                // The reflective path yields a boxed Boolean that is unwrapped here, while the
                // older path reads a primitive with readBoolean.
                return ((java.lang.Boolean) $result).booleanValue();
            } else {
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(user);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                boolean $result;
                // readBoolean cannot throw ClassNotFoundException, so only IOException is mapped
                // here.
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the old user, its replacement and init, and passes back the User from the reply.
     */
    public User modifyUser(User oldUser, User newUser, Serializable init) throws RemoteException, GameProtocolError {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_modifyUser_4, new Object[] {oldUser, newUser, init}, 3245055090669881243L);
                return ((User) $result);
            } else {
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Written in parameter order: oldUser, newUser, then init.
                    out.writeObject(oldUser);
                    out.writeObject(newUser);
                    out.writeObject(init);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                User $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = ((User) in.readObject());
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (GameProtocolError e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error, so the static block's
     * catch does not absorb it.
     */
    static Class $classForName(String cn) {
        try {
            return Class.forName(cn);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
