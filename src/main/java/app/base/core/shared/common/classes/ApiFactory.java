package app.base.core.shared.common.classes;

import android.app.Application;

/**
 * The application's API access for view models made outside AppComponent's factories.
 */
public class ApiFactory {
    public final Application application;

    public ApiFactory(Application application) {
        this.application = application;
    }
}
