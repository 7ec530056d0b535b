package app.base.core.shared.common.classes;

/**
 * The signed-in user's API tokens, kept in the preferences.
 */
public class UserTokenStore {
    private static final UserTokenStore instance = new UserTokenStore();

    public static UserTokenStore getInstance() {
        return instance;
    }

    /**
     * Replaces the access and refresh tokens with the given value ("" signs the user out).
     */
    public void clearToken(String value) {
        AppPreferences.getInstance().setAccessToken(value);
        AppPreferences.getInstance().setRefreshToken(value);
    }
}
