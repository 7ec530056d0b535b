/*
 * Extends AppPreferences without adding or overriding any member.
 */
package app.base.core.shared.common.classes;

public class AppSettings extends AppPreferences {
}
