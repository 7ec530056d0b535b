/*
 * Writes home data on the AsyncTask background thread, in one transaction per model, and does
 * nothing after completion.
 */
package app.base.core.shared.common.classes;

import android.os.AsyncTask;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.db.entity.Home;
import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.HomeUIDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores home data as one t_home row and one t_home_widgets row per widget, in list order, keyed
 * by langCountry "language#country". The rows stored before under the same key are replaced.
 */
public class SaveHomeDataTask extends AsyncTask<HomeUIDataModel, Void, Void> {
    @Override
    protected Void doInBackground(HomeUIDataModel... models) {
        DbHelper db = DbHelper.getInstance();
        for (HomeUIDataModel model : models) {
            if (model == null) {
                continue;
            }
            // A null language becomes an empty string, so the key starts with "#"; a null country
            // is concatenated as the text null.
            String language = model.getLanguage() == null ? "" : model.getLanguage();
            String langCountry = language + "#" + model.getCountry();
            // Deletes and inserts run in one transaction, so a reader never sees the key with its
            // old rows removed and the new ones missing, and a failure leaves the old rows in
            // place.
            db.runInTransaction(() -> {
                db.homeDao().deleteByLangCountry(langCountry);
                db.homeWidgetDao().deleteByLangCountry(langCountry);

                Home home = new Home();
                home.setLanguage(language);
                home.setEtag(model.getEtag() == null ? "" : model.getEtag());
                home.setLastModified(model.getLastModified());
                home.setCountry(model.getCountry());
                home.setLangCountry(langCountry);
                home.setMenuId(model.getMenuId());
                home.setMenuTempId(model.getMenuTempId());
                // The row id returned by insert, cast to int, becomes each widget's homeId, so the
                // home row must be inserted before the widgets are built.
                int homeId = (int) db.homeDao().insert(home);

                List<HomeWidgets> widgets = new ArrayList<>();
                if (model.getData() != null) {
                    for (int i = 0; i < model.getData().size(); i++) {
                        HomeWidgets widget = new HomeWidgets();
                        widget.setHomeId(homeId);
                        // Sequence is the index in the model's list, for example 0, 1, 2 for three
                        // widgets, which keeps the list order.
                        widget.setSequence(i);
                        widget.setHomeWidget(model.getData().get(i));
                        widget.setLanguage(language);
                        widget.setLangCountry(langCountry);
                        widget.setMenuId(model.getMenuId());
                        widget.setMenuTempId(model.getMenuTempId());
                        widget.setCountry(model.getCountry());
                        widgets.add(widget);
                    }
                }
                // Runs even when data is null, with an empty list, so the old widgets stay
                // deleted.
                db.homeWidgetDao().insertAll(widgets);
            });
        }
        return null;
    }
}
