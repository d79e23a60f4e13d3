/*
 * Reads a users XML file, named by the first argument, with UsersManagementStaxReader. It prints
 * one line per user with all of that user's fields, then prints the database's model encoding. An
 * XMLStreamException prints its message and exits with status 1.
 */
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.codehaus.plexus.redback.users.jdo.JdoUser;
import org.codehaus.plexus.redback.users.jdo.UserDatabase;
import org.codehaus.plexus.redback.users.jdo.io.stax.UsersManagementStaxReader;

public class ReadUsers
{
    public static void main( String[] args )
        throws Exception
    {
        // Only an exact, case-sensitive second argument "lenient" turns strict off; for example
        // "Lenient", or no second argument, keeps strict parsing.
        boolean strict = !( args.length > 1 && args[1].equals( "lenient" ) );
        UserDatabase database;
        try
        {
            database = new UsersManagementStaxReader().read( args[0], strict );
        }
        catch ( XMLStreamException e )
        {
            System.out.println( e.getMessage() );
            System.exit( 1 );
            // Unreached after System.exit, but lets the compiler treat database as definitely
            // assigned below.
            return;
        }
        for ( Object o : database.getUsers() )
        {
            // getUsers returns a raw List, so each element needs a cast to reach the user getters.
            JdoUser user = (JdoUser) o;
            // May be null when the user has no such element; concatenation then prints "null".
            List previous = user.getPreviousEncodedPasswords();
            System.out.println( "username=" + user.getUsername() + " password=" + user.getPassword()
                + " encodedPassword=" + user.getEncodedPassword() + " fullName=" + user.getFullName()
                + " email=" + user.getEmail() + " lastPasswordChange=" + user.getLastPasswordChange()
                + " lastLoginDate=" + user.getLastLoginDate()
                + " countFailedLoginAttempts=" + user.getCountFailedLoginAttempts() + " locked=" + user.isLocked()
                + " permanent=" + user.isPermanent() + " validated=" + user.isValidated()
                + " passwordChangeRequired=" + user.isPasswordChangeRequired()
                + " previousEncodedPasswords=" + previous + " accountCreationDate=" + user.getAccountCreationDate() );
        }
        System.out.println( "modelEncoding=" + database.getModelEncoding() );
    }
}
