// Stand-in for RongCloud IMLib (not served): the notice left in place of a recalled message; see README.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Content type of a recall notice. The app only tests for it with instanceof.
 */
public class RecallNotificationMessage extends MessageContent {
}
