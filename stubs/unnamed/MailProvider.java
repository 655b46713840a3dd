package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * STAND-IN for the mail provider (account sign-in and the mailbox API), which cannot be reached
 * here. No mail account can be signed in: signInIntent() gives none, and every read fails as
 * signed out.
 */
public final class MailProvider {
    private MailProvider() {
    }

    /** The account chooser of the provider; null, as no provider is present. */
    public static Intent signInIntent(Context context) {
        return null;
    }

    public static String accountEmail(Context context) throws IOException {
        throw new IOException("Not signed in to a mail account");
    }

    /** One page of a mailbox; query and scope narrow it, newestFirst and unreadOnly order and filter it. */
    public static MailPage listMessages(Context context, String mailbox, String query, String scope,
                                        boolean newestFirst, boolean unreadOnly, String pageToken) throws IOException {
        throw new IOException("Not signed in to a mail account");
    }

    public static EmailMessage getMessage(Context context, String id) throws IOException {
        throw new IOException("Not signed in to a mail account");
    }
}
