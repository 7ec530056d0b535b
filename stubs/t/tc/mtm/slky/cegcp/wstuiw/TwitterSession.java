// Stand-in for Twitter Kit's TwitterCore (not served here), under the name and member names the app
// calls: j() = getInstance(), k() = getSessionManager(), a() = clearActiveSession(). Nothing signs
// in to Twitter here, so there is never an active session to clear.
package t.tc.mtm.slky.cegcp.wstuiw;

public class TwitterSession {

    private static final TwitterSession instance = new TwitterSession();

    private final SessionManager sessionManager = new SessionManager();

    public static TwitterSession j() {
        return instance;
    }

    public SessionManager k() {
        return sessionManager;
    }

    public static class SessionManager {
        public void a() {
        }
    }
}
