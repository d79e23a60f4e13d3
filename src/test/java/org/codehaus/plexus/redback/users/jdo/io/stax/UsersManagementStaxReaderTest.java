/*
 * Exercises UsersManagementStaxReader through files, Readers and its value helpers, and sets out
 * how strict and lenient modes differ. In strict mode, unknown tags and non-integer counts are
 * rejected. In lenient mode, unknown elements inside a user are skipped, nested ones included, and
 * bad numbers become zero. Duplicated tags, unknown children of users, and unknown list entries
 * fail in both modes. File reads must leave no descriptor open, on success or on failure.
 */
package org.codehaus.plexus.redback.users.jdo.io.stax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Stream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.codehaus.plexus.redback.users.jdo.JdoUser;
import org.codehaus.plexus.redback.users.jdo.UserDatabase;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UsersManagementStaxReaderTest
{
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test instance per method, so each test gets its own reader.
     */
    private final UsersManagementStaxReader reader = new UsersManagementStaxReader();

    /**
     * For example, users("<user/>") gives "<userDatabase><users><user/></users></userDatabase>".
     */
    private static String users( String users )
    {
        return "<userDatabase><users>" + users + "</users></userDatabase>";
    }

    private UserDatabase read( String xml, boolean strict )
        throws Exception
    {
        return reader.read( new StringReader( xml ), strict );
    }

    private void assertFails( String xml, boolean strict, String message )
        throws Exception
    {
        // The lambda must throw XMLStreamException itself; any other exception type fails the
        // assertion.
        XMLStreamException e = assertThrows( XMLStreamException.class, () -> read( xml, strict ) );
        // Passes the actual message as failure text, so a mismatch shows what the reader reported.
        assertTrue( e.getMessage(), e.getMessage().contains( message ) );
    }

    private static XMLStreamReader streamOn( String xml )
        throws Exception
    {
        XMLStreamReader xmlStreamReader = XMLInputFactory.newInstance().createXMLStreamReader( new StringReader( xml ) );
        // Moves past the document start onto the root start element, which is where callers
        // continue from.
        xmlStreamReader.nextTag();
        return xmlStreamReader;
    }

    /**
     * Counts this process's open descriptors that point at file by reading the symbolic links
     * under /proc/self/fd, so this works only on Linux.
     */
    private static long openHandlesOn( File file )
        throws Exception
    {
        // Canonical form is needed because the descriptor links resolve to real paths, which a
        // temp path through a symlink would not equal.
        Path target = file.getCanonicalFile().toPath();
        try ( Stream<Path> fds = Files.list( Paths.get( "/proc/self/fd" ) ) )
        {
            return fds.filter( fd ->
            {
                try
                {
                    return Files.readSymbolicLink( fd ).equals( target );
                }
                catch ( IOException e )
                {
                    // A descriptor can close between listing and reading its link, the listing's
                    // own stream for instance, so such a failure counts as no match.
                    return false;
                }
            } ).count();
        }
    }

    @Test
    public void readsFileStrictly()
        throws Exception
    {
        File file = folder.newFile( "users.xml" );
        // Whitespace around " alice ", " 3 " and " b " checks trimming; the dates are millisecond
        // counts, so 1000 becomes new Date(1000).
        Files.write( file.toPath(), ( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + users(
            "<user><username> alice </username><password>pw</password><encodedPassword>enc</encodedPassword>"
                + "<fullName>Alice Smith</fullName><email>a@example.com</email>"
                + "<lastPasswordChange>1000</lastPasswordChange><lastLoginDate>2000</lastLoginDate>"
                + "<countFailedLoginAttempts> 3 </countFailedLoginAttempts><locked>true</locked>"
                + "<permanent>true</permanent><validated>true</validated>"
                + "<passwordChangeRequired>true</passwordChangeRequired>"
                + "<previousEncodedPasswords><previousEncodedPassword> b </previousEncodedPassword>"
                + "<previousEncodedPassword>a</previousEncodedPassword></previousEncodedPasswords>"
                + "<accountCreationDate>3000</accountCreationDate></user>"
                + "<user><username>bob</username></user>" ) ).getBytes( StandardCharsets.UTF_8 ) );

        UserDatabase database = reader.read( file.getPath() );

        // Taken from the XML declaration written at the top of the file.
        assertEquals( "UTF-8", database.getModelEncoding() );
        assertEquals( 2, database.getUsers().size() );
        JdoUser alice = (JdoUser) database.getUsers().get( 0 );
        assertEquals( "alice", alice.getUsername() );
        assertEquals( "pw", alice.getPassword() );
        assertEquals( "enc", alice.getEncodedPassword() );
        assertEquals( "Alice Smith", alice.getFullName() );
        assertEquals( "a@example.com", alice.getEmail() );
        assertEquals( new Date( 1000 ), alice.getLastPasswordChange() );
        assertEquals( new Date( 2000 ), alice.getLastLoginDate() );
        assertEquals( new Date( 3000 ), alice.getAccountCreationDate() );
        assertEquals( 3, alice.getCountFailedLoginAttempts() );
        assertTrue( alice.isLocked() );
        assertTrue( alice.isPermanent() );
        assertTrue( alice.isValidated() );
        assertTrue( alice.isPasswordChangeRequired() );
        // Document order is kept: "b" then "a", not sorted.
        assertEquals( Arrays.asList( "b", "a" ), alice.getPreviousEncodedPasswords() );
        assertEquals( "UTF-8", alice.getModelEncoding() );
        JdoUser bob = (JdoUser) database.getUsers().get( 1 );
        assertEquals( "bob", bob.getUsername() );
        // Absent elements leave nulls and false flags, as bob has only a username.
        assertNull( bob.getEmail() );
        assertNull( bob.getLastLoginDate() );
        assertFalse( bob.isLocked() );
        assertNull( bob.getPreviousEncodedPasswords() );
        // The file must be closed after a successful read.
        assertEquals( 0, openHandlesOn( file ) );

        Files.write( file.toPath(), users( "<user><nickname/></user>" ).getBytes( StandardCharsets.UTF_8 ) );
        // The lenient test skips nickname, so failing here shows that the one-argument read is
        // strict.
        assertThrows( XMLStreamException.class, () -> reader.read( file.getPath() ) );
        // The file must also be closed when parsing fails partway.
        assertEquals( 0, openHandlesOn( file ) );
    }

    @Test
    public void readsFromReader()
        throws Exception
    {
        UserDatabase database = reader.read( new StringReader(
            users( "<user><username>alice</username></user><user><username>bob</username></user>" ) ) );

        // A Reader gives no XML declaration, so no encoding is recorded.
        assertNull( database.getModelEncoding() );
        assertEquals( 2, database.getUsers().size() );
        assertEquals( "bob", ( (JdoUser) database.getUsers().get( 1 ) ).getUsername() );
    }

    @Test
    public void lenientReadPassesOverUnknownTagsInUser()
        throws Exception
    {
        // Mixes an unknown text tag, an empty tag, a nested unknown tree and a bad count inside
        // alice.
        UserDatabase database = read( users(
            "<user><username>alice</username><nickname>al</nickname><alias/><email>a@example.com</email>"
                + "<countFailedLoginAttempts>many</countFailedLoginAttempts><extra><a>1</a><b/></extra></user>"
                + "<user><username>bob</username></user>" ), false );

        assertEquals( 2, database.getUsers().size() );
        JdoUser alice = (JdoUser) database.getUsers().get( 0 );
        assertEquals( "a@example.com", alice.getEmail() );
        // The non-integer "many" falls back to 0 instead of failing.
        assertEquals( 0, alice.getCountFailedLoginAttempts() );
        // Bob still parses, so skipping fully consumes each unknown subtree, including the nested
        // extra.
        assertEquals( "bob", ( (JdoUser) database.getUsers().get( 1 ) ).getUsername() );
    }

    @Test
    public void buildDomBuildsTreeAndStopsOnEndTag()
        throws Exception
    {
        XMLStreamReader xmlStreamReader = streamOn( "<root><a x=\"1\" y=\"2\">dropped<b>leaf</b></a><c/></root>" );
        // Moves from root to the start of a, where buildDom must begin.
        xmlStreamReader.nextTag();

        Xpp3Dom a = reader.buildDom( xmlStreamReader );

        assertEquals( "a", a.getName() );
        assertEquals( "1", a.getAttribute( "x" ) );
        assertEquals( "2", a.getAttribute( "y" ) );
        // The text "dropped" beside a child element is not kept as a's value.
        assertNull( a.getValue() );
        assertEquals( 1, a.getChildCount() );
        assertEquals( "b", a.getChild( 0 ).getName() );
        assertEquals( "leaf", a.getChild( 0 ).getValue() );
        assertEquals( XMLStreamConstants.END_ELEMENT, xmlStreamReader.getEventType() );
        // The reader stops on a's end tag, not on sibling c, so a caller can continue with the
        // next element.
        assertEquals( "a", xmlStreamReader.getLocalName() );
    }

    @Test
    public void booleanDateAndTextHelpers()
        throws Exception
    {
        XMLStreamReader xmlStreamReader = streamOn( "<a/>" );
        // " TRUE " trims to "TRUE" and counts as true regardless of case; "yes" and null both give
        // false.
        assertTrue( reader.getBooleanValue( reader.getTrimmedValue( " TRUE " ), "b", xmlStreamReader ) );
        assertFalse( reader.getBooleanValue( "yes", "b", xmlStreamReader ) );
        assertFalse( reader.getBooleanValue( null, "b", xmlStreamReader ) );
        assertNull( reader.getTrimmedValue( null ) );
        // A missing character value gives 0.
        assertEquals( 0, reader.getCharacterValue( null, "c", xmlStreamReader ) );

        // With no format, the string is read as epoch milliseconds; 86400000 is exactly one day.
        assertEquals( new Date( 86400000L ), reader.getDateValue( "86400000", "d", null, xmlStreamReader ) );
        Locale defaultLocale = Locale.getDefault();
        // With a German default locale, "Jan" must still parse, so the date format does not follow
        // the default locale.
        Locale.setDefault( Locale.GERMANY );
        try
        {
            assertEquals( new Date( 1000L ),
                reader.getDateValue( "01 Jan 1970 00:00:01 GMT", "d", "dd MMM yyyy HH:mm:ss z", xmlStreamReader ) );
        }
        finally
        {
            // Restores the locale so later tests in the same JVM are unaffected.
            Locale.setDefault( defaultLocale );
        }
        // Text that does not match the given format throws instead of returning null.
        assertThrows( XMLStreamException.class,
            () -> reader.getDateValue( "not a date", "d", "dd MMM yyyy", xmlStreamReader ) );
    }

    @Test
    public void numberAndRequiredHelpersThrowWhenStrictAndGiveDefaultsWhenLenient()
        throws Exception
    {
        XMLStreamReader xmlStreamReader = streamOn( "<a/>" );
        assertEquals( 0, reader.getIntegerValue( "x", "n", xmlStreamReader, false ) );
        assertEquals( 0L, reader.getLongValue( "x", "n", xmlStreamReader, false ) );
        // 40000 exceeds the short maximum of 32767, so it is treated as a bad value like "x".
        assertEquals( 0, reader.getShortValue( "40000", "n", xmlStreamReader, false ) );
        assertEquals( 0f, reader.getFloatValue( "x", "n", xmlStreamReader, false ), 0f );
        assertEquals( 0d, reader.getDoubleValue( "x", "n", xmlStreamReader, false ), 0d );
        // A missing required attribute yields null when lenient and throws when strict.
        assertNull( reader.getRequiredAttributeValue( null, "r", xmlStreamReader, false ) );

        assertThrows( XMLStreamException.class, () -> reader.getIntegerValue( "x", "n", xmlStreamReader, true ) );
        assertThrows( XMLStreamException.class, () -> reader.getLongValue( "x", "n", xmlStreamReader, true ) );
        assertThrows( XMLStreamException.class, () -> reader.getShortValue( "40000", "n", xmlStreamReader, true ) );
        assertThrows( XMLStreamException.class, () -> reader.getFloatValue( "x", "n", xmlStreamReader, true ) );
        assertThrows( XMLStreamException.class, () -> reader.getDoubleValue( "x", "n", xmlStreamReader, true ) );
        assertThrows( XMLStreamException.class,
            () -> reader.getRequiredAttributeValue( null, "r", xmlStreamReader, true ) );
    }

    @Test
    public void strictReadRejectsUnknownTagAndBadCount()
        throws Exception
    {
        // The strict error message names the offending tag.
        assertFails( users( "<user><username>a</username><nickname>al</nickname></user>" ), true,
            "Unrecognised tag: 'nickname'" );
        assertFails( users( "<user><countFailedLoginAttempts>many</countFailedLoginAttempts></user>" ), true,
            "must be an integer but was 'many'" );
    }

    @Test
    public void duplicatesAndUnknownListChildrenFailInBothModes()
        throws Exception
    {
        for ( boolean strict : new boolean[] { true, false } )
        {
            assertFails( users( "<user><email>a</email><email>b</email></user>" ), strict, "Duplicated tag: 'email'" );
            // An unknown child of users fails even when lenient; skipping applies only inside a
            // user.
            assertFails( users( "<member/>" ), strict, "Unrecognised tag: 'member'" );
            // Entries inside previousEncodedPasswords are checked by name in both modes.
            assertFails( users( "<user><previousEncodedPasswords><other/></previousEncodedPasswords></user>" ), strict,
                "Unrecognised tag: 'other'" );
        }
    }
}
