/* Stand-in for the QuickSDK client library (not served by any registry): only the members this app calls or implements. */
package com.quicksdk.notifier;

/**
 * A switch ends in a new login, so the client hands this notifier on where a login notifier is taken.
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}
