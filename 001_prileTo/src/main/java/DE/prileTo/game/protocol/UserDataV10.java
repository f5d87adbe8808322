package DE.prileTo.game.protocol;

import java.io.Serializable;

/** 
 * Personal and contact data of a user, as entered for registration.
 */

public class UserDataV10 implements Serializable,Cloneable {
    
    static final long serialVersionUID = 3071191980916167845L;

    /** Identity and postal address data. Maximal sizes are not checked, except for the zip!*/
    public String name;
    public String address;
    public String city;
    public String state;
    public String zip;
    public String country;

    /** Electronic address identity. */
    
    public String phone;
    public String email;
    
    public UserDataV10() {
        this("","","","","","Select Your country","+1 (","@");
    }
    
    public UserDataV10(String name,String address,String city,String state,String zip,
        String country,String phone,String email) {
        this.name=name;
        this.address=address;
        this.city=city;
        this.state=state;
        this.zip=zip;
        this.country=country;
        this.phone=phone;
        this.email=email;
    }

    public Object clone() {
        return new UserDataV10(name,address,city,state,zip,country,phone,email);
    }

    /** Verifies completion and formatting of the user data.
     * @return true if the data is complete and well formed; false otherwise, also if a field is null. */
    public boolean verify() {
        try{
            return
            /** Minimal field lengths */
            name.length() >= 7 && address.length() >= 10 && city.length() >= 4 && state.length() >= 0 &&
            zip.length() >= 1 && country.length() >= 1 && phone.length()>=6 && email.length()>=0 &&
            /** Name must contain a space or a dot */
            (name.indexOf(" ") > 0 || name.indexOf(".") > 0) &&  
            /** A country must be selected */
            !country.equals("Select Your country") &&
            zip.length() < 10 && 
            /** Phone number must contain some formatting or be at least 8 characters long.*/
            (
            phone.indexOf("(") < phone.indexOf(")") 
            || phone.indexOf("[") < phone.indexOf("]") 
             || phone.indexOf(" ") != -1 
             || phone.indexOf(".") != -1
            || phone.indexOf("-") != -1 
            || phone.indexOf("/") != -1 
            || phone.length() >= 8
            )&& 
            /** Test of Email-format (at least); empty or "@" are accepted as well */
            (email.indexOf("@") > 0 && email.lastIndexOf(".") > email.indexOf("@")+1 && email.lastIndexOf(".") < email.length()-1
            || email.length()==0 || email.equals("@")) 
            ;
            
        } catch (Exception e){
            return false;
        }
    }
    
    public String toString() {
        return
            "[" + name + "]" +
            "[" + address + "]" +
            "[" + city + "]" +
            "[" + state + "]" +
            "[" + zip + "]" +
            "[" + country + "]" +
            "[" + phone + "]" +
            "[" + email + "]";
        }
}
