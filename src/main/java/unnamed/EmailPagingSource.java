package unnamed;

import com.velvirel.text2speech.ui.readEmail.ReadEmailActivity;

import java.io.IOException;

/** Loads one page of the mailbox with the list's current search, scope, order and filter. */
public final class EmailPagingSource {
    private final ReadEmailActivity activity;

    public EmailPagingSource(ReadEmailActivity activity) {
        this.activity = activity;
    }

    public MailPage load(String pageToken) throws IOException {
        return MailProvider.listMessages(activity, activity.mailbox.providerName, activity.searchQuery,
                activity.scope.name(), activity.sortOrder == SortOrder.NEWEST,
                activity.statusFilter == StatusFilter.UNREAD, pageToken);
    }
}
