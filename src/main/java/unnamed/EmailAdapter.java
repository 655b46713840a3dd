/*
 * Binds the items list to item_email rows, using a Holder that looks up the four text views once
 * per inflated row. Callers replace items and call notifyDataSetChanged themselves, as
 * EmailLoadTask does. Each row's click hands its message to the AdapterClickHandler.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirel.text2speech.R;

import java.util.Collections;
import java.util.List;

/** Rows of the e-mail list (item_email): sender, subject, snippet and date; unread rows are bold. */
public final class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.Holder> {
    /**
     * The list starts empty, so no rows show until EmailLoadTask assigns a copy of the activity's
     * loaded list.
     */
    public List<EmailMessage> items = Collections.emptyList();
    private final AdapterClickHandler clickHandler;

    public EmailAdapter(AdapterClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EmailMessage message = items.get(position);
        holder.from.setText(message.from);
        holder.subject.setText(message.subject);
        holder.snippet.setText(message.snippet);
        // dateMs is epoch milliseconds, shown as a relative span such as "3 hours ago".
        holder.date.setText(DateUtils.getRelativeTimeSpanString(message.dateMs));
        // The typeface is set on both branches, so a recycled row that was bold for an unread
        // message returns to normal.
        holder.from.setTypeface(null, message.unread ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        holder.itemView.setOnClickListener(view -> clickHandler.onEmailClicked(message));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView from;
        final TextView subject;
        final TextView snippet;
        final TextView date;

        Holder(View itemView) {
            super(itemView);
            from = itemView.findViewById(R.id.emailFrom);
            subject = itemView.findViewById(R.id.emailSubject);
            snippet = itemView.findViewById(R.id.emailSnippet);
            date = itemView.findViewById(R.id.emailDate);
        }
    }
}
