// Stand-in for the Zendesk Support SDK (not served): what the request screen is opened with; see README.
package zendesk.support.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class RequestUiConfig {

    public static class Builder {
        private String subject;
        private final ArrayList<String> tags = new ArrayList<>();

        public Builder withRequestSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withTags(String... tags) {
            this.tags.addAll(Arrays.asList(tags));
            return this;
        }

        /** Opens RequestActivity with the subject and tags. */
        public void show(Context context) {
            Intent intent = new Intent(context, RequestActivity.class);
            intent.putExtra(RequestActivity.EXTRA_SUBJECT, subject);
            intent.putStringArrayListExtra(RequestActivity.EXTRA_TAGS, tags);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
