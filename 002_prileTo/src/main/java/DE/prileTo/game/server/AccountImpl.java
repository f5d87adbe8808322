/*
 * Exposes one AccountMgr as a remote Account that only its owner may read or change. Each
 * balance-changing call forwards to the manager. It then stamps the returned receipt with the
 * balance read afterwards, so the client sees the state after the operation. Cash-back has two
 * paths. An incomplete account goes straight to the static manager routine with the user and
 * payment databases, while a complete one withdraws its whole balance.
 */
package DE.prileTo.game.server;

import DE.prileTo.game.protocol.Account;
import DE.prileTo.game.protocol.Amount;
import DE.prileTo.game.protocol.GameProtocolError;
import DE.prileTo.game.protocol.Receipt;
import DE.prileTo.game.protocol.SignedAmount;
import DE.prileTo.game.protocol.User;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

// implements the account

public class AccountImpl extends UnicastRemoteObject implements Account {
  private AccountMgr account;

  /**
   * The implicit UnicastRemoteObject constructor exports this object, hence the RemoteException.
   */
  public AccountImpl(AccountMgr account) throws RemoteException {
    this.account= account;
  }

  public Amount getBalance(User who) throws GameProtocolError {
    if (!who.equals(account.getOwner())) {
      throw new GameProtocolError("Not account's owner!");
    }
    return account.getBalance();
  }

  public Amount updateBalance(User who) throws GameProtocolError {
    if (!who.equals(account.getOwner())) {
      throw new GameProtocolError("Not account's owner!");
    }
    return account.updateBalance();
  }

  public SignedAmount depositPrepare(User from, 
				     SignedAmount amount) 
    throws GameProtocolError {
    if (!from.equals(account.getOwner())) {
      throw new GameProtocolError("Not account's owner!");
    }
    return account.depositPrepare(amount);
  }

  public Receipt depositCommit(User from, 
			       SignedAmount proof) 
    throws GameProtocolError {
    if (!from.equals(account.getOwner())) {
      throw new GameProtocolError("Not account's owner!");
    }
    Receipt receipt= account.depositCommit(proof);
    // getBalance repeats the owner test and reads the balance after the commit.
    receipt.setValue(getBalance(from).getValue());
    return receipt;
  }

  public Receipt deposit(User from, 
			 SignedAmount amount) 
    throws GameProtocolError {
    if (!from.equals(account.getOwner())) {
      throw new GameProtocolError("Not account's owner!");
    }
    // Prepare and commit run back to back, so the prepared amount never leaves the server.
    Receipt receipt= account.depositCommit(account.depositPrepare(amount));
    receipt.setValue(getBalance(from).getValue());
    return receipt;
  }


  public Receipt withdraw(User to, 
			  SignedAmount proof,
			  String certification) 
    throws GameProtocolError {
    if (!to.equals(account.getOwner())) {
      throw new GameProtocolError("Not account's owner!");
    }    
    Receipt receipt= account.withdraw(proof, certification);
    receipt.setValue(getBalance(to).getValue());
    return receipt;
  }

  public Receipt cashback(User to, boolean incomplete, 
			 String certification) 
    throws GameProtocolError {
    Receipt receipt;
    if (incomplete) {
      // incomplete account: cash back via the user and payment databases
      receipt= AccountMgr.cashback(account.userdb, account.paydb,
				   to.getName(), certification);
      receipt.setValue(0);
    } else {
      if (!to.equals(account.getOwner())) {
	throw new GameProtocolError("Not account's owner!");
      }    
      
      SignedAmount balance= new SignedAmount(account.getBalance().getValue());	
      // A zero balance skips the withdrawal and returns an empty receipt, still stamped with the
      // balance.
      if (balance.getValue()!=0) {
	receipt= account.withdraw(balance, certification);
      } else {
	// nothing to withdraw
	receipt= new Receipt();
      }
      receipt.setValue(getBalance(to).getValue());
    }
    return receipt;
  }
}
