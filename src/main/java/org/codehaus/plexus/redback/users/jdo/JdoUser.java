/*
 * Holds one user account as a mutable bean, with one getter and one setter per field and no checks
 * on any value. The StAX reader fills it from a user element, and callers read it back through the
 * getters.
 */
package org.codehaus.plexus.redback.users.jdo;

import java.util.Date;
import java.util.List;

public class JdoUser
{
    private String username;

    private String password;

    private String encodedPassword;

    private String fullName;

    private String email;

    private Date lastPasswordChange;

    private Date lastLoginDate;

    /**
     * Defaults to 0 when never set; the lenient reader also leaves 0 for a non-integer value such
     * as "many".
     */
    private int countFailedLoginAttempts;

    /**
     * Like the other boolean flags, this stays false unless the document sets it.
     */
    private boolean locked;

    private boolean permanent;

    private boolean validated;

    private boolean passwordChangeRequired;

    /**
     * Raw list of strings, kept in document order; it stays null, not empty, when the user has no
     * such element.
     */
    private List previousEncodedPasswords;

    private Date accountCreationDate;

    /**
     * Set by the reader to the document's declared encoding, the same value that UserDatabase
     * reports, for example "UTF-8".
     */
    private String modelEncoding;

    public String getUsername()
    {
        return username;
    }

    public void setUsername( String username )
    {
        this.username = username;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword( String password )
    {
        this.password = password;
    }

    public String getEncodedPassword()
    {
        return encodedPassword;
    }

    public void setEncodedPassword( String encodedPassword )
    {
        this.encodedPassword = encodedPassword;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName( String fullName )
    {
        this.fullName = fullName;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail( String email )
    {
        this.email = email;
    }

    /**
     * Returns the stored Date object itself, so changing it through the caller changes this user.
     */
    public Date getLastPasswordChange()
    {
        return lastPasswordChange;
    }

    public void setLastPasswordChange( Date lastPasswordChange )
    {
        this.lastPasswordChange = lastPasswordChange;
    }

    public Date getLastLoginDate()
    {
        return lastLoginDate;
    }

    public void setLastLoginDate( Date lastLoginDate )
    {
        this.lastLoginDate = lastLoginDate;
    }

    public int getCountFailedLoginAttempts()
    {
        return countFailedLoginAttempts;
    }

    public void setCountFailedLoginAttempts( int countFailedLoginAttempts )
    {
        this.countFailedLoginAttempts = countFailedLoginAttempts;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked( boolean locked )
    {
        this.locked = locked;
    }

    public boolean isPermanent()
    {
        return permanent;
    }

    public void setPermanent( boolean permanent )
    {
        this.permanent = permanent;
    }

    public boolean isValidated()
    {
        return validated;
    }

    public void setValidated( boolean validated )
    {
        this.validated = validated;
    }

    public boolean isPasswordChangeRequired()
    {
        return passwordChangeRequired;
    }

    public void setPasswordChangeRequired( boolean passwordChangeRequired )
    {
        this.passwordChangeRequired = passwordChangeRequired;
    }

    public List getPreviousEncodedPasswords()
    {
        // Returns the stored list itself, not a copy, so adding to it changes this user.
        return previousEncodedPasswords;
    }

    public void setPreviousEncodedPasswords( List previousEncodedPasswords )
    {
        // Keeps the caller's list reference, so later changes to that list show here.
        this.previousEncodedPasswords = previousEncodedPasswords;
    }

    public Date getAccountCreationDate()
    {
        return accountCreationDate;
    }

    public void setAccountCreationDate( Date accountCreationDate )
    {
        this.accountCreationDate = accountCreationDate;
    }

    public String getModelEncoding()
    {
        return modelEncoding;
    }

    public void setModelEncoding( String modelEncoding )
    {
        this.modelEncoding = modelEncoding;
    }
}
