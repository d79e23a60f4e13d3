/*
 * Stand-in for the XML tree node of the plexus-utils library, which is not taken from the
 * registry here. Only the members that UsersManagementStaxReader.buildDom and a caller
 * reading its tree use.
 */
package org.codehaus.plexus.util.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Xpp3Dom
{
    private final String name;

    private String value;

    private final Map<String, String> attributes = new HashMap<String, String>();

    private final List<Xpp3Dom> children = new ArrayList<Xpp3Dom>();

    public Xpp3Dom( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue( String value )
    {
        this.value = value;
    }

    public String getAttribute( String name )
    {
        return attributes.get( name );
    }

    /**
     * Stores null names and values; plexus-utils throws NullPointerException for either.
     */
    public void setAttribute( String name, String value )
    {
        attributes.put( name, value );
    }

    public void addChild( Xpp3Dom child )
    {
        children.add( child );
    }

    public Xpp3Dom getChild( int i )
    {
        return children.get( i );
    }

    public int getChildCount()
    {
        return children.size();
    }
}
