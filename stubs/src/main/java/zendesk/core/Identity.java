// Stand-in for the Zendesk Support SDK (not served): who the support requests come from; see README.
package zendesk.core;

public interface Identity {
}
