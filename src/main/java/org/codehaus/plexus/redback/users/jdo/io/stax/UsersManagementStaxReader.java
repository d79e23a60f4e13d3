/*
 * Reads an XML user database into a UserDatabase of JdoUser objects with a StAX pull parser. Each
 * public read method builds its own stream reader, with external entity support switched off, from
 * a Reader or a file path. It passes that reader and the document's declared encoding to
 * parseUserDatabase, which scans the whole document for the users element and hands each user
 * element to parseJdoUser. parseJdoUser maps each known child element to a setter through the
 * typed conversion helpers and rejects repeated elements. Unknown elements are rejected in strict
 * mode, or consumed as a throwaway tree through buildDom otherwise.
 */
package org.codehaus.plexus.redback.users.jdo.io.stax;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.codehaus.plexus.redback.users.jdo.JdoUser;
import org.codehaus.plexus.redback.users.jdo.UserDatabase;
import org.codehaus.plexus.util.xml.Xpp3Dom;

/**
 * The class has no fields, so each call depends only on its arguments and the reader's position.
 */
@SuppressWarnings("checkstyle:all")
public class UsersManagementStaxReader
{
    /**
     * Builds an Xpp3Dom tree from the element the reader is on through its matching end tag, using
     * two parallel stacks: elements holds the open nodes and values holds the text gathered for
     * each. Start tags push a node and attach it to the node below it; end tags pop both stacks.
     * When the outermost element closes, its node is returned and the reader is left on that end
     * tag. Running out of input first throws IllegalStateException.
     */
    public Xpp3Dom buildDom( XMLStreamReader xmlStreamReader )
        throws XMLStreamException
    {
        List<Xpp3Dom> elements = new ArrayList<Xpp3Dom>();
        List<StringBuffer> values = new ArrayList<StringBuffer>();
        // Uses the current event instead of calling next first, so the start tag the caller is
        // positioned on becomes the root of the tree.
        int eventType = xmlStreamReader.getEventType();
        while ( xmlStreamReader.hasNext() ) {
            if ( eventType == XMLStreamConstants.START_ELEMENT )
            {
                String rawName = xmlStreamReader.getLocalName();

                Xpp3Dom childConfiguration = new Xpp3Dom( rawName );

                // The stack size is the nesting depth; 0 means this element is the root and has no
                // parent to attach to.
                int depth = elements.size();
                if ( depth > 0 )
                {
                    Xpp3Dom parent = elements.get(depth - 1);
                    parent.addChild(childConfiguration);
                }

                elements.add(childConfiguration);

                if ( xmlStreamReader.isEndElement() )
                {
                    // empty element
                    values.add(null);
                }
                else
                {
                    // Each open element gets its own buffer, matched to it by position in the
                    // values stack.
                    values.add(new StringBuffer());
                }

                //
                // Process the attributes
                //
                int attributesSize = xmlStreamReader.getAttributeCount();
                // Attributes are copied by local name, so any namespace prefix is dropped.
                for ( int i = 0; i < attributesSize; i++ )
                {
                    String name = xmlStreamReader.getAttributeLocalName(i);
                    String value = xmlStreamReader.getAttributeValue(i);

                    childConfiguration.setAttribute(name, value);
                }
            }
            else if ( eventType == XMLStreamConstants.CHARACTERS )
            {
                // Text always belongs to the innermost open element, which is the last buffer on
                // the stack.
                int depth = values.size() - 1;

                StringBuffer valueBuffer = values.get(depth);
                String text = xmlStreamReader.getText();
                // Each chunk is trimmed on its own before appending, so whitespace between chunks
                // is lost: chunks " ab " and " c" give "abc".
                text = text.trim();

                valueBuffer.append(text);
            }
            else if ( eventType == XMLStreamConstants.END_ELEMENT )
            {
                // elements and values are pushed and popped together, so the same index removes
                // the node and its matching buffer.
                int depth = elements.size() - 1;

                Xpp3Dom finishedConfiguration = elements.remove(depth);
                Object accumulatedValue = values.remove(depth);

                // Only leaf elements get a value; text mixed in with child elements is gathered
                // but then discarded.
                if ( finishedConfiguration.getChildCount() == 0 )
                {
                    if ( accumulatedValue == null )
                    {
                        finishedConfiguration.setValue(null);
                    }
                    else
                    {
                        finishedConfiguration.setValue(accumulatedValue.toString());
                    }
                }

                // depth is the index of the element just popped, so 0 means the root has closed.
                if ( depth == 0 )
                {
                    return finishedConfiguration;
                }
            }

            // The reader advances only after the current event is handled, because the first pass
            // works on the event that was already current.
            eventType = xmlStreamReader.next();
        }

        throw new IllegalStateException( "End of document found before returning to 0 depth" );
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case; "yes", "1" or null all give
     * false. The attribute name and reader play no part in the result, so this never throws.
     */
    public boolean getBooleanValue( String s, String attribute, XMLStreamReader xmlStreamReader )
        throws XMLStreamException
    {
        if ( s != null )
        {
            return Boolean.valueOf( s ).booleanValue();
        }
        return false;
    }

    /**
     * Returns only the first character, so "abc" gives 'a'; null gives the character with code 0.
     */
    public char getCharacterValue( String s, String attribute, XMLStreamReader xmlStreamReader )
        throws XMLStreamException
    {
        if ( s != null )
        {
            return s.charAt( 0 );
        }
        return 0;
    }

    /**
     * Parses the value as milliseconds when no date format is given, otherwise with the given
     * format in the US locale.
     */
    public Date getDateValue( String s,
                              String attribute,
                              String dateFormat,
                              XMLStreamReader xmlStreamReader )
        throws XMLStreamException
    {
        // A null value, meaning the element was absent, gives a null date rather than an
        // exception.
        if ( s != null )
        {
            if ( dateFormat == null )
            {
                // Without a format the text is read as milliseconds since the epoch: "1000" gives
                // one second past it. Non-numeric text throws NumberFormatException, which is not
                // turned into an XMLStreamException here.
                return new Date( Long.valueOf( s ).longValue() );
            }
            else
            {
                // Locale.US fixes month and day names so parsing does not depend on the machine's
                // default locale.
                DateFormat dateParser = new SimpleDateFormat( dateFormat, Locale.US );

                try
                {
                    return dateParser.parse( s );
                }
                catch ( ParseException e )
                {
                    // The parse error is rethrown as an XMLStreamException with its message but
                    // without the reader's location.
                    throw new XMLStreamException( e.getMessage() );
                }
            }
        }
        return null;
    }

    /**
     * Parses the text as a double. In lenient mode a malformed value is swallowed and 0 returned,
     * so "abc" reads as 0.0; in strict mode it throws with the reader's location. Null also gives
     * 0.
     */
    public double getDoubleValue( String s, String attribute, XMLStreamReader xmlStreamReader, boolean strict )
        throws XMLStreamException
    {
        if ( s != null )
        {
            try
            {
                return Double.valueOf( s ).doubleValue();
            }
            catch ( NumberFormatException e )
            {
                if (strict) {
                    throw new XMLStreamException( "Unable to parse element '" + attribute
                        + "', must be a floating point number but was '" + s + "'",
                        xmlStreamReader.getLocation() );
                }
            }
        }
        return 0;
    }

    /**
     * Same as getDoubleValue but for float: "1.5" gives 1.5f, malformed text throws in strict mode
     * or gives 0 otherwise.
     */
    public float getFloatValue( String s, String attribute, XMLStreamReader xmlStreamReader, boolean strict )
        throws XMLStreamException
    {
        if ( s != null )
        {
            try
            {
                return Float.valueOf( s ).floatValue();
            }
            catch ( NumberFormatException e )
            {
                if (strict) {
                    throw new XMLStreamException( "Unable to parse element '" + attribute
                        + "', must be a floating point number but was '" + s + "'",
                        xmlStreamReader.getLocation() );
                }
            }
        }
        return 0;
    }

    /**
     * Integer.valueOf does not trim and rejects "3.0", " 5" and anything past 2147483647. Each of
     * these throws in strict mode and gives 0 in lenient mode, which is why callers trim the text
     * first.
     */
    public int getIntegerValue( String s, String attribute, XMLStreamReader xmlStreamReader, boolean strict )
        throws XMLStreamException
    {
        if ( s != null )
        {
            try
            {
                return Integer.valueOf( s ).intValue();
            }
            catch ( NumberFormatException e )
            {
                if (strict) {
                    throw new XMLStreamException(
                        "Unable to parse element '" + attribute + "', must be an integer but was '" +
                            s + "'",
                        xmlStreamReader.getLocation() );
                }
            }
        }
        return 0;
    }

    /**
     * Same rules as getIntegerValue over the long range; "1.0" still fails.
     */
    public long getLongValue( String s, String attribute, XMLStreamReader xmlStreamReader, boolean strict )
        throws XMLStreamException
    {
        if ( s != null )
        {
            try
            {
                return Long.valueOf( s ).longValue();
            }
            catch ( NumberFormatException e )
            {
                if ( strict )
                {
                    throw new XMLStreamException( "Unable to parse element '" + attribute
                        + "', must be a long integer but was '" + s + "'",
                        xmlStreamReader.getLocation() );
                }
            }
        }
        return 0;
    }

    /**
     * Passes the value through unchanged; a missing value throws only in strict mode and otherwise
     * comes back as null.
     */
    public String getRequiredAttributeValue( String s,
                                             String attribute,
                                             XMLStreamReader xmlStreamReader,
                                             boolean strict )
        throws XMLStreamException
    {
        if ( s == null )
        {
            if ( strict )
            {
                throw new XMLStreamException( "Missing required value for attribute '" + attribute + "'",
                    xmlStreamReader.getLocation() );
            }
        }

        return s;
    }

    /**
     * Short.valueOf accepts only -32768 to 32767, so "40000" fails like malformed text: an
     * exception in strict mode, 0 otherwise.
     */
    public short getShortValue( String s, String attribute, XMLStreamReader xmlStreamReader, boolean strict )
        throws XMLStreamException
    {
        if ( s != null )
        {
            try
            {
                return Short.valueOf( s ).shortValue();
            }
            catch ( NumberFormatException e )
            {
                if (strict) {
                    throw new XMLStreamException( "Unable to parse element '" + attribute
                        + "', must be a short integer but was '" + s + "'",
                        xmlStreamReader.getLocation() );
                }
            }
        }
        return 0;
    }

    /**
     * Null stays null so the converters can tell an absent value from an empty one; an all-blank
     * string trims to "".
     */
    public String getTrimmedValue( String s )
    {
        if ( s != null )
        {
            s = s.trim();
        }
        return s;
    }
    /**
     * Expects the reader on a user start tag. Each nextTag skips whitespace and stops on the next
     * child start tag or on the user end tag, which ends the loop. getElementText reads a
     * text-only child and leaves the reader on its end tag, so the following nextTag moves on
     * cleanly. A child element inside a text field makes getElementText throw.
     */
    private JdoUser parseJdoUser( String tagName, XMLStreamReader xmlStreamReader, boolean strict, String encoding )
        throws IOException, XMLStreamException
    {
        JdoUser jdoUser = new JdoUser();
        // The encoding declared by the document is copied onto every model object built from it.
        jdoUser.setModelEncoding( encoding );
        // Holds the element names already seen in this user; a new set per user lets each user
        // carry the same tags once.
        Set parsed = new HashSet();
        while ( xmlStreamReader.nextTag() == XMLStreamConstants.START_ELEMENT )
        {
            if ( xmlStreamReader.getLocalName().equals( "username" ) )
            {
                if ( parsed.contains( "username" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "username" );
                // String fields take trimmed text; an empty element gives "" rather than null.
                jdoUser.setUsername( getTrimmedValue( xmlStreamReader.getElementText() ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "password" ) )
            {
                if ( parsed.contains( "password" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "password" );
                jdoUser.setPassword( getTrimmedValue( xmlStreamReader.getElementText() ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "encodedPassword" ) )
            {
                if ( parsed.contains( "encodedPassword" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "encodedPassword" );
                jdoUser.setEncodedPassword( getTrimmedValue( xmlStreamReader.getElementText() ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "fullName" ) )
            {
                if ( parsed.contains( "fullName" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "fullName" );
                jdoUser.setFullName( getTrimmedValue( xmlStreamReader.getElementText() ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "email" ) )
            {
                if ( parsed.contains( "email" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "email" );
                jdoUser.setEmail( getTrimmedValue( xmlStreamReader.getElementText() ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "lastPasswordChange" ) )
            {
                if ( parsed.contains( "lastPasswordChange" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "lastPasswordChange" );
                // No format is passed, so the date must be epoch milliseconds; any other text
                // throws NumberFormatException in both modes.
                jdoUser.setLastPasswordChange( getDateValue( getTrimmedValue( xmlStreamReader.getElementText() ), "lastPasswordChange", null, xmlStreamReader ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "lastLoginDate" ) )
            {
                if ( parsed.contains( "lastLoginDate" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "lastLoginDate" );
                jdoUser.setLastLoginDate( getDateValue( getTrimmedValue( xmlStreamReader.getElementText() ), "lastLoginDate", null, xmlStreamReader ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "countFailedLoginAttempts" ) )
            {
                if ( parsed.contains( "countFailedLoginAttempts" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "countFailedLoginAttempts" );
                // The strict flag is passed on: in lenient mode a count of "abc" becomes 0.
                jdoUser.setCountFailedLoginAttempts( getIntegerValue( getTrimmedValue( xmlStreamReader.getElementText() ), "countFailedLoginAttempts", xmlStreamReader, strict ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "locked" ) )
            {
                if ( parsed.contains( "locked" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "locked" );
                // Boolean fields never fail to parse; any text other than "true" sets false.
                jdoUser.setLocked( getBooleanValue( getTrimmedValue( xmlStreamReader.getElementText() ), "locked", xmlStreamReader ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "permanent" ) )
            {
                if ( parsed.contains( "permanent" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "permanent" );
                jdoUser.setPermanent( getBooleanValue( getTrimmedValue( xmlStreamReader.getElementText() ), "permanent", xmlStreamReader ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "validated" ) )
            {
                if ( parsed.contains( "validated" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "validated" );
                jdoUser.setValidated( getBooleanValue( getTrimmedValue( xmlStreamReader.getElementText() ), "validated", xmlStreamReader ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "passwordChangeRequired" ) )
            {
                if ( parsed.contains( "passwordChangeRequired" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "passwordChangeRequired" );
                jdoUser.setPasswordChangeRequired( getBooleanValue( getTrimmedValue( xmlStreamReader.getElementText() ), "passwordChangeRequired", xmlStreamReader ) );
            }
            else if ( xmlStreamReader.getLocalName().equals( "previousEncodedPasswords" ) )
            {
                if ( parsed.contains( "previousEncodedPasswords" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "previousEncodedPasswords" );
                // The list is installed before it is filled, so an empty wrapper element yields an
                // empty list.
                List previousEncodedPasswords = new ArrayList();
                jdoUser.setPreviousEncodedPasswords( previousEncodedPasswords );
                // This loop consumes previousEncodedPassword children until the wrapper's end tag.
                // Any other child throws in both modes, and repeated entries are all kept in
                // document order.
                while ( xmlStreamReader.nextTag() == XMLStreamConstants.START_ELEMENT )
                {
                    if ( xmlStreamReader.getLocalName().equals( "previousEncodedPassword" ) )
                    {
                        previousEncodedPasswords.add( getTrimmedValue( xmlStreamReader.getElementText() ) );
                    }
                    else
                    {
                        throw new XMLStreamException( "Unrecognised tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );

                    }
                }
            }
            else if ( xmlStreamReader.getLocalName().equals( "accountCreationDate" ) )
            {
                if ( parsed.contains( "accountCreationDate" ) )
                {
                    throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                }
                parsed.add( "accountCreationDate" );
                jdoUser.setAccountCreationDate( getDateValue( getTrimmedValue( xmlStreamReader.getElementText() ), "accountCreationDate", null, xmlStreamReader ) );
            }
            else if ( strict )
            {
                throw new XMLStreamException("Unrecognised tag: '" + xmlStreamReader.getLocalName() + "'",
                       xmlStreamReader.getLocation() );
            }
            else
            {
                // In lenient mode the unknown element and its whole subtree are consumed and the
                // tree discarded, leaving the reader on its end tag so the outer loop carries on.
                buildDom( xmlStreamReader );
            }
        }
        return jdoUser;
    }

    /**
     * Steps through every event with next until the input ends, not just until the root closes.
     * The root tag only sets foundRoot; a users element is read wherever it appears. In lenient
     * mode unknown elements are not skipped as a whole: the loop steps into their children, so a
     * users element nested inside one is still read.
     */
    private UserDatabase parseUserDatabase( String tagName, XMLStreamReader xmlStreamReader, boolean strict, String encoding )
        throws IOException, XMLStreamException
    {
        UserDatabase userDatabase = new UserDatabase();
        userDatabase.setModelEncoding( encoding );
        // Holds the names of elements handled so far, so a second users element is rejected.
        Set parsed = new HashSet();
        boolean foundRoot = false;
        while( xmlStreamReader.hasNext() ) {
            int eventType = xmlStreamReader.next();
            if(eventType == XMLStreamConstants.START_ELEMENT) {
                // The root start tag only sets the flag; its children are reached on later passes
                // of the loop.
                if ( xmlStreamReader.getLocalName().equals( tagName ) )
                {
                    foundRoot = true;
                }
                else if ( xmlStreamReader.getLocalName().equals( "users" ) )
                {
                    if ( parsed.contains( "users" ) )
                    {
                        throw new XMLStreamException( "Duplicated tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                    }
                    parsed.add( "users" );
                    // A fresh list is set before any user is added, so an empty users element
                    // leaves an empty list.
                    List users = new ArrayList();
                    userDatabase.setUsers( users );
                    // Reads user elements until the users end tag; any other child throws in both
                    // modes.
                    while ( xmlStreamReader.nextTag() == XMLStreamConstants.START_ELEMENT )
                    {
                        if ( xmlStreamReader.getLocalName().equals( "user" ) )
                        {
                            // parseJdoUser returns with the reader on the user end tag, ready for
                            // the next nextTag.
                            userDatabase.addUser( parseJdoUser( "user", xmlStreamReader, strict, encoding ) );
                        }
                        else
                        {
                            throw new XMLStreamException( "Unrecognised tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );

                        }
                    }
                }
                else if ( strict )
                {
                    // Before the root tag has been seen, unknown elements are let through even in
                    // strict mode.
                    if ( foundRoot )
                    {
                        throw new XMLStreamException( "Unrecognised tag: '" + xmlStreamReader.getLocalName() + "'", xmlStreamReader.getLocation() );
                    }
                }
            }
        }
        return userDatabase;
    }

    /**
     * Builds a fresh factory per call. The caller's Reader is not closed here, so the caller keeps
     * ownership of it.
     */
    public UserDatabase read( Reader reader,
                           boolean strict )
        throws IOException, XMLStreamException
    {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // external entities are never resolved
        factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
        XMLStreamReader xmlStreamReader = factory.createXMLStreamReader(reader);

        // The encoding comes from the XML declaration; it is null when the document declares none.
        String encoding = xmlStreamReader.getCharacterEncodingScheme();

        // The root element must be named userDatabase for foundRoot to be set.
        UserDatabase value = parseUserDatabase( "userDatabase", xmlStreamReader, strict, encoding );
        resolveReferences( value );
        return value;
    }

    /**
     * Defaults to strict parsing, so unknown or malformed elements throw.
     */
    public UserDatabase read( Reader reader )
        throws IOException, XMLStreamException
    {
        return read( reader, true );
    }

    /**
     * Opens the file itself and passes its URL form as the system id, which the parser can use for
     * locations in error messages.
     */
    public UserDatabase read( String filePath,
                              boolean strict )
        throws IOException, XMLStreamException
    {
        File file = new File(filePath);
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // external entities are never resolved
        factory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
        // The finally block closes the stream reader first, then try-with-resources closes the
        // file stream, on success and on error alike.
        try ( FileInputStream inputStream = new FileInputStream( file ) )
        {
            XMLStreamReader xmlStreamReader = factory.createXMLStreamReader(file.toURL().toExternalForm(), inputStream);
            try
            {
                String encoding = xmlStreamReader.getCharacterEncodingScheme();

                UserDatabase value = parseUserDatabase( "userDatabase", xmlStreamReader, strict, encoding );
                resolveReferences( value );
                return value;
            }
            finally
            {
                xmlStreamReader.close();
            }
        }
    }

    /**
     * Defaults to strict parsing, as the Reader variant does.
     */
    public UserDatabase read( String filePath )
        throws IOException, XMLStreamException
    {
        return read( filePath, true );
    }
    private void resolveReferences( UserDatabase value )
    {
    }

}
