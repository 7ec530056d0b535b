package app.shared.core.common.base.support;

import android.os.AsyncTask;

import com.sydevan.me.data.db.DbHelper;

import app.base.core.shared.common.classes.ConfigDbDto;

/**
 * Stores each config under its language in t_config, replacing the one stored before. A null
 * config is skipped.
 */
public class SaveConfigDataTask extends AsyncTask<SaveConfigParams, Void, Void> {
    @Override
    protected Void doInBackground(SaveConfigParams... params) {
        for (SaveConfigParams param : params) {
            if (param.configModel != null && param.language != null) {
                DbHelper.getInstance().configDao().insert(new ConfigDbDto(param.language, param.configModel));
            }
        }
        return null;
    }
}
