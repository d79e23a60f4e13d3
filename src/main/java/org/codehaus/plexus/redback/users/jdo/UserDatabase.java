/*
 * Holds the users read from one document, along with that document's declared encoding.
 */
package org.codehaus.plexus.redback.users.jdo;

import java.util.List;

public class UserDatabase
{
    private List users;

    private String modelEncoding;

    public List getUsers()
    {
        return users;
    }

    public void setUsers( List users )
    {
        this.users = users;
    }

    public void addUser( JdoUser jdoUser )
    {
        // Appends to the existing list, so setUsers must run first or this throws
        // NullPointerException.
        users.add( jdoUser );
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
