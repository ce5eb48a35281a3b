// Stand-in for the Zendesk Support SDK (not served): the "new request" screen, showing identity, subject and tags as text; see README.
package zendesk.support.request;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

/**
 * Shows what a support request would be filed with: who it comes from (the identity given to
 * Zendesk), its subject and each tag. Nothing is sent.
 */
public class RequestActivity extends Activity {
    static final String EXTRA_SUBJECT = "zendesk.request.subject";
    static final String EXTRA_TAGS = "zendesk.request.tags";

    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        Identity identity = Zendesk.INSTANCE.getIdentity();
        if (identity instanceof AnonymousIdentity) {
            AnonymousIdentity who = (AnonymousIdentity) identity;
            addText(content, "From: " + who.getName() + " <" + who.getEmail() + ">");
        }
        addText(content, getIntent().getStringExtra(EXTRA_SUBJECT));
        ArrayList<String> tags = getIntent().getStringArrayListExtra(EXTRA_TAGS);
        if (tags != null) {
            for (String tag : tags) {
                addText(content, tag);
            }
        }
        setContentView(content);
    }

    private void addText(LinearLayout content, String text) {
        TextView view = new TextView(this);
        view.setText(text == null ? "" : text);
        content.addView(view);
    }
}
