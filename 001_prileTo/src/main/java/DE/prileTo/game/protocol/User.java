package DE.prileTo.game.protocol;

import java.io.Serializable;

/** Represents a User with a login name, a password and a unique ID.
 */
public class User implements Serializable, Cloneable {

	static final long serialVersionUID = -4574095739733722345L;

    private long uniqueID;
    /** The login name. */
    private String name;
    /** The password, held as cleartext. */
    private String password;
    
    /** Compares the unique ID, login name and password of this User. */
    public boolean equals(Object rhs) {
        return rhs instanceof User
            && this.uniqueID == ((User) rhs).uniqueID
            && (this.name==null && ((User)rhs).name==null || this.name!=null && this.name.equals(((User)rhs).name))
            && (this.password==null && ((User)rhs).password==null
               || this.password!=null && this.password.equals(((User)rhs).password))
            ;
    }

    /** A hashcode constructed by uniqueID, login and password */
    public int hashCode() {
        return new Long(uniqueID).hashCode()
            ^ (name==null ? 0 : name.hashCode())
            ^ (password==null ? 0 : password.hashCode())
            ;
    }

    public Object clone() {
        try{
            return super.clone();
        } catch (CloneNotSupportedException e){
            return new User(name, password, uniqueID);
        }
    }

    public User() {
    }
    
    /** Construct a User with the given login name, password and unique ID. */
    public User(String loginName, String password, long uniqueID) {
        this.name=loginName;
        this.password=password;
        this.uniqueID=uniqueID;
    }

	public String toString() {
		return name + " <" + uniqueID +">";
	}    

    /** The principal login name. */
    public String getName() {
        return name;
    }

    /** The user's password; null if no password is associated with the user.*/
    public synchronized String getPassword() {
        return password;
    }
    
    public synchronized void setPassword(String newPassword) {
        this.password=newPassword;
    }
    
    public boolean isUniqueID(long id) {
        return this.uniqueID == id;
    }

    /** The Key used to index this user: the login name.
     * @see #getName() */
    public String getKey() {
        return getName();
    }

    protected long getUniqueID() {
		return uniqueID;
	}
    
    
 }
